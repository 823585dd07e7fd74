/*
 * Base for device-client commands; it narrows readBytes and setParameter to return DClientCommand,
 * so DCommandFactory can chain both calls into a DClientCommand.
 */
package com.valrirex.protocol.device.cmd;

import com.valrirex.protocol.exception.CommandException;

public abstract class DClientCommand extends DCommand {

    @Override
    public abstract DClientCommand readBytes(byte[] data) throws CommandException;

    @Override
    public DClientCommand setParameter(byte protocolVer, byte[] serial, byte[] checkSum) throws CommandException {
        super.setParameter(protocolVer, serial, checkSum);
        return this;
    }
}
