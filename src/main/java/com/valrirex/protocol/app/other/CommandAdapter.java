/*
 * Turns JSON into a CommandObject whose concrete class is picked by the "CMDByte" field, and turns
 * any CommandObject back into JSON. deserialize reads that field as a byte and compares it with
 * the Command constants of the request and response command classes, parsing the whole object into
 * the matching CMDxx_Object subclass. A missing field or an unlisted code yields a plain
 * CommandObject. Both methods fetch their Gson instances from ProtocolUtils on each call, and the
 * adapter has no fields of its own.
 */
package com.valrirex.protocol.app.other;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.valrirex.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD34_QuerySceneList;
import com.valrirex.protocol.app.cmd.client.CMD3C_QuerySceneModeDevices;
import com.valrirex.protocol.app.cmd.client.CMD83_QueryGroupDevices;
import com.valrirex.protocol.app.cmd.client.CMD8B_QueryGroupTimer;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerQueryTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD35_ServerQuerySceneListResult;
import com.valrirex.protocol.app.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.valrirex.protocol.app.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.valrirex.protocol.app.cmd.server.CMD8C_ServerReturnGroupTimer;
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
 * Meant to be registered with Gson for the CommandObject type, so that one field in the JSON
 * decides which subclass is built.
 */
public class CommandAdapter implements JsonDeserializer<CommandObject>,JsonSerializer<CommandObject>{

	@Override
	public CommandObject deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// Two instances are used: the default one parses the listed subclasses, while the clean
		// one handles the plain CommandObject fallback and serialization.
		Gson gson = ProtocolUtils.getGsonInstance();
		Gson cleanG = ProtocolUtils.getCleanGsonInstance();
		// getAsJsonObject throws if the element is not a JSON object, so arrays or primitives fail
		// here before any dispatch.
		JsonObject obj = json.getAsJsonObject();
		// Only a missing key returns null here; a key present with a JSON null value takes the
		// second branch.
		JsonElement type = obj.get("CMDByte");
		CommandObject object;
		if(type == null){
			//1.JsonObject has no "CMDByte" node;
			object = cleanG.fromJson(json, CommandObject.class);
		}else{
			//2.JsonObject has "CMDByte" node;
			int commandId = gson.fromJson(type, Byte.class).byteValue();
			byte CMDByte = Utils.int2Byte(commandId);
			// Each case constant is the Command field of one command class, so adding a command
			// means adding its constant and object class as a new case. For example, a CMDByte
			// equal to CMD24_QueryTimer.Command gives a CMD24_Object.
			switch (CMDByte) {
			case CMD04_GetAllDeviceList.Command:
				object =  gson.fromJson(json, CMD04_Object.class);
				break;
			case CMD05_ServerRespondAllDeviceList.Command:
				object =  gson.fromJson(json, CMD05_Object.class);
				break;
			case CMD24_QueryTimer.Command:
				object =  gson.fromJson(json, CMD24_Object.class);
				break;
			case CMD25_ServerQueryTimerResult.Command:
				object =  gson.fromJson(json, CMD25_Object.class);
				break;
			case CMD34_QuerySceneList.Command:
				object =  gson.fromJson(json, CMD34_Object.class);
				break;
			case CMD35_ServerQuerySceneListResult.Command:
				object =  gson.fromJson(json, CMD35_Object.class);
				break;
			case CMD3C_QuerySceneModeDevices.Command:
				object =  gson.fromJson(json, CMD3C_Object.class);
				break;
			case CMD3D_ServerQuerySceneModeDevicesResult.Command:
				object =  gson.fromJson(json, CMD3D_Object.class);
				break;
			case CMD8B_QueryGroupTimer.Command:
				object =  gson.fromJson(json, CMD8B_Object.class);
				break;
			case CMD8C_ServerReturnGroupTimer.Command:
				object =  gson.fromJson(json, CMD8C_Object.class);
				break;
			case CMD83_QueryGroupDevices.Command:
				object =  gson.fromJson(json, CMD83_Object.class);
				break;
			case CMD84_ServerRetrunGroupDevices.Command:
				object =  gson.fromJson(json, CMD84_Object.class);
				break;
			// Unknown codes are not rejected; they come back as a base CommandObject, so callers
			// must check the runtime class before casting.
			default:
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
		// toJsonTree on an Object uses its runtime class, so the fields of a CMDxx_Object subclass
		// are written as well, not only the base fields.
		Gson cleanG = ProtocolUtils.getCleanGsonInstance();
		return cleanG.toJsonTree(json);
	}

}
