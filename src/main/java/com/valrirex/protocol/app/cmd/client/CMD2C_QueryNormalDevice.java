/*
 * Represents a normal-device query with no payload: writeBytes sends only the command byte,
 * readBytes keeps only the first byte of its input, and toString returns an empty string.
 */
package com.valrirex.protocol.app.cmd.client;

import com.valrirex.protocol.app.cmd.ClientCommand;

public class CMD2C_QueryNormalDevice extends ClientCommand {


    public static final byte Command = 0x2C;

    public CMD2C_QueryNormalDevice() {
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
