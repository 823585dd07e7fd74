/*
 * Rebuilds a concrete Device subclass from JSON by reading its numeric "category" and "type"
 * fields, plus "subType" for type 23, and writes any Device back to JSON. Category 0 covers most
 * types, category 1 knows only type 1, and any other pair throws a JsonParseException. Both
 * methods take their Gson instance from ProtocolUtils on each call.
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
import com.valrirex.protocol.app.object.device.YSLDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.device.Device;
import com.valrirex.protocol.common.device.entity.AirConditionDevice;
import com.valrirex.protocol.common.device.entity.AirPurifierDevice;
import com.valrirex.protocol.common.device.entity.FanDevice;
import com.valrirex.protocol.common.device.entity.IRDevice;
import com.valrirex.protocol.common.device.entity.LEDDevice;
import com.valrirex.protocol.common.device.entity.NHAirPurifierDevice;
import com.valrirex.protocol.common.device.entity.NuodeDevice;
import com.valrirex.protocol.common.device.entity.PlugDevice;
import com.valrirex.protocol.common.device.entity.PowerSocket;
import com.valrirex.protocol.common.device.entity.SocketDevice;
import com.valrirex.protocol.common.device.entity.SwitchDevice;

import java.lang.reflect.Type;

/**
 * Meant to be registered with Gson for the Device type, so a list of devices keeps each element's
 * concrete class.
 */
public class DeviceAdapter implements JsonDeserializer<Device>,JsonSerializer<Device>{

	@Override
	public Device deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		Gson gson = ProtocolUtils.getGsonInstance();
		JsonObject obj = json.getAsJsonObject();
		JsonElement type = obj.get("type");
		JsonElement categoryEl = obj.get("category");
		// Both "type" and "category" must be present as numbers; no default is applied when either
		// is missing.
		int typeID = gson.fromJson(type, Integer.class).intValue();
		int category = gson.fromJson(categoryEl, Integer.class).intValue();
		switch (category) {
		case 0:
			switch (typeID) {
			case 22:
				return gson.fromJson(json,FanDevice.class);
			case 23:
				// Type 23 is split further: subType 1 gives SocketDevice, 2 gives SwitchDevice,
				// and a missing or other subType gives YSLDevice. Every branch returns, so nothing
				// falls through from here.
				JsonElement sub = obj.get("subType");
				if(sub == null){
					return gson.fromJson(json,YSLDevice.class);
				} else {
					int subType = gson.fromJson(sub, Integer.class).intValue();
					switch (subType) {
					case 1:
						return gson.fromJson(json,SocketDevice.class);
					case 2:
						return gson.fromJson(json,SwitchDevice.class);
					default:
						return gson.fromJson(json,YSLDevice.class);
					}
				}
			// Types 0 and 7 share PlugDevice, the same class that category 1 with type 1 produces.
			case 0:
			case 7:
				return gson.fromJson(json,PlugDevice.class);
			case 4:
				return gson.fromJson(json,LEDDevice.class);
			case 20:
				return gson.fromJson(json,NuodeDevice.class);
			case 1:
				return gson.fromJson(json,PowerSocket.class);
			case 21:
				return gson.fromJson(json,IRDevice.class);
			case 5:
				return gson.fromJson(json,AirConditionDevice.class);
			case 24:
				return gson.fromJson(json, AirPurifierDevice.class);
			case 25:
				return gson.fromJson(json, NHAirPurifierDevice.class);
			default:
				break;
			}
		// An unmatched type in category 0 also reaches this switch, because the case above has no
		// break; type 1 is already taken there, so it continues to default and the throw.
		case 1:
			switch (typeID) {
			case 1:
				return gson.fromJson(json,PlugDevice.class);
			default:
				break;
			}
		default:
			break;
		}
		// The message reports only the type, not the category, so category 1 with type 5 reads
		// "Unkown type: 5".
		throw new JsonParseException("Unkown type: "+typeID);
	}

	@Override
	public JsonElement serialize(Device json, Type typeOfT,
			JsonSerializationContext context) {
		// Uses the runtime class of the device, so subclass fields are written too.
		Gson cleanG = ProtocolUtils.getCleanGsonInstance();
		return cleanG.toJsonTree(json);
	}

}
