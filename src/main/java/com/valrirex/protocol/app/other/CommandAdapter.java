package com.valrirex.protocol.app.other;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valrirex.protocol.app.object.other.CMD04_Object;
import com.valrirex.protocol.app.object.other.CMD05_Object;
import com.valrirex.protocol.app.object.other.CMD24_Object;
import com.valrirex.protocol.app.object.other.CMD25_Object;
import com.valrirex.protocol.app.object.other.CMD34_Object;
import com.valrirex.protocol.app.object.other.CMD35_Object;
import com.valrirex.protocol.app.object.other.CMD3C_Object;
import com.valrirex.protocol.app.object.other.CMD3D_Object;
import com.valrirex.protocol.app.object.other.CMD83_Object;
import com.valrirex.protocol.app.object.other.CMD84_Object;
import com.valrirex.protocol.app.object.other.CMD8B_Object;
import com.valrirex.protocol.app.object.other.CMD8C_Object;
import com.valrirex.protocol.app.object.other.CommandObject;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;

import java.lang.reflect.Type;

/**
 * Gson adapter that picks the concrete CommandObject subclass from the "CMDByte" field, so callers
 * can deserialize to the base type and get the matching command object.
 */
public class CommandAdapter implements JsonDeserializer<CommandObject>,JsonSerializer<CommandObject>{

	@Override
	public CommandObject deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Gson gson = ProtocolUtils.getGsonInstance();
		Gson cleanG = ProtocolUtils.getCleanGsonInstance();
		JsonObject obj = json.getAsJsonObject();
		JsonElement type = obj.get("CMDByte");
		CommandObject object;
		if(type == null){
			//1.JsonObject has no "CMDByte" node;
			object = cleanG.fromJson(json, CommandObject.class);
		}else{
			//2.JsonObject has "CMDByte" node;
			int commandId = gson.fromJson(type, Byte.class).byteValue();
			byte CMDByte = Utils.int2Byte(commandId);
			// Case labels are signed bytes, so -117 matches 0x8B, -116 matches 0x8C, -125 matches
			// 0x83 and -124 matches 0x84, in line with the class names.
			switch (CMDByte) {
			case 4:
				object =  gson.fromJson(json, CMD04_Object.class);
				break;
			case 5:
				object =  gson.fromJson(json, CMD05_Object.class);
				break;
			case 36:
				object =  gson.fromJson(json, CMD24_Object.class);
				break;
			case 37:
				object =  gson.fromJson(json, CMD25_Object.class);
				break;
			case 52:
				object =  gson.fromJson(json, CMD34_Object.class);
				break;
			case 53:
				object =  gson.fromJson(json, CMD35_Object.class);
				break;
			case 60:
				object =  gson.fromJson(json, CMD3C_Object.class);
				break;
			case 61:
				object =  gson.fromJson(json, CMD3D_Object.class);
				break;
			case -117:
				object =  gson.fromJson(json, CMD8B_Object.class);
				break;
			case -116:
				object =  gson.fromJson(json, CMD8C_Object.class);
				break;
			case -125:
				object =  gson.fromJson(json, CMD83_Object.class);
				break;
			case -124:
				object =  gson.fromJson(json, CMD84_Object.class);
				break;
			default:
				// Unknown command bytes fall back to the base type through the clean Gson
				// instance, the same path as a missing "CMDByte".
				object =  cleanG.fromJson(json, CommandObject.class);
				break;
			}
		}
		return object;
	}

	/**
	 * JsonObject Serializer.
	 * 
	 * @param json the object to serialize
	 * @param typeOfT not used.
	 */
	@Override
	public JsonElement serialize(CommandObject json, Type typeOfT,
			JsonSerializationContext context) {
		// Uses the clean instance rather than the context, so the base-type adapter is not
		// reentered for every nested CommandObject.
		Gson cleanG = ProtocolUtils.getCleanGsonInstance();
		return cleanG.toJsonTree(json);
	}

}
