/*
 * Represents a user-info query with no payload: writeBytes sends only the command byte, readBytes
 * keeps only the first byte it is given, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

public class CMD16_QueryUserInfo extends ClientCommand {


    public static final byte Command = 0x16;

    public CMD16_QueryUserInfo() {
        CMDByte = Command;
    }

    @Override
    public byte[] writeBytes() {
    	return new byte[] {CMDByte};
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        ClientCommand resultCMD = this;
        if (value == null) {
            resultCMD = null;
        } else {
            CMDByte = value[0];
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        return result.toString();
    }
}
