/*
 * Carries a user-info change made of a modify type, the previous UserInfo and the new UserInfo,
 * and converts it to and from a command frame. writeBytes bundles the three into a CMD14_Object,
 * turns it into JSON with the shared Gson instance, and passes the command byte and that JSON to
 * Utils.getBytes. readBytes reads byte 0 as the command byte and restores all three fields from
 * the JSON that follows it.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.UserInfo;
import com.valrirex.protocol.app.object.other.CMD14_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD14_ModifyUserInfo extends ClientCommand {


    public static final byte Command = 0x14;

    /**
     * Holds the new user info; in the JSON it travels as the value field beside oldValue.
     */
    private UserInfo value;
    
    private UserInfo oldValue;
    
    private int modifyType;
    
    public UserInfo getValue() {
		return value;
	}

	public void setValue(UserInfo object) {
		this.value = object;
	}

	public UserInfo getOldValue() {
		return oldValue;
	}

	public void setOldValue(UserInfo oldValue) {
		this.oldValue = oldValue;
	}
	
	public int getModifyType() {
		return modifyType;
	}

	public void setModifyType(int modifyType) {
		this.modifyType = modifyType;
	}

	public CMD14_ModifyUserInfo() {
        CMDByte = Command;
    }

    /**
     * Takes modify type, old value and new value, the same order that writeBytes hands to
     * CMD14_Object.
     */
    public CMD14_ModifyUserInfo(int modifyType, UserInfo oldValue, UserInfo newValue) {
        CMDByte = Command;
        this.setModifyType(modifyType);
        this.setOldValue(oldValue);
        this.setValue(newValue);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        CMD14_Object temp = new CMD14_Object(getModifyType(),getOldValue(),getValue());

        String str = gson.toJson(temp);
        if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
            LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
        }
        return Utils.getBytes(CMDByte, str);
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        // Returns this instance after it has been overwritten from the frame, or null for a null
        // array.
        ClientCommand resultCMD = this;
        if (value == null) {
            resultCMD = null;
        } else {
            CMDByte = value[0];
            // An empty array has already failed at value[0]; a one-byte array gives an empty JSON
            // string here.
            String str = new String(value, 1, value.length - 1);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
                LogUtil.log(this.getClass().getName()+"Read JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
            }
            Gson gson = ProtocolUtils.getGsonInstance();

            // Gson rebuilds the nested UserInfo objects from the JSON, so the fields set below
            // point to new instances, not to the ones held before.
            CMD14_Object temp = gson.fromJson(str, CMD14_Object.class);
            this.setModifyType(temp.modifyType);
            this.setOldValue(temp.oldValue);
            this.setValue(temp.value);
                    
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("modifyType:").append(this.getModifyType());
        result.append(", oldValue:").append(this.getOldValue());
        result.append(", value:").append(this.getValue());
        return result.toString();
    }
}
