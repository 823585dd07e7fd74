/*
 * Sends and receives framed UDP-protocol commands through the shared UCommandFactory. sendCMD
 * stamps a serial on the outgoing command, has the factory build the frame and writes it to the
 * stream. Incoming bytes go to a DPacketHandler, either pushed in chunks through parseCMD(byte[])
 * or pulled from a stream through parseCMD(InputStream). Each packet the handler resolves reaches
 * packetListener, which parses it, records its serial and passes the command to the
 * CommandListener. The last received serial is shared state between these receive and send paths,
 * and every read or write of it that goes through a command holds lock.
 */
package com.valrirex.protocol.udp;

import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.handler.DPacketHandler;
import com.valrirex.protocol.common.handler.PacketHandler;
import com.valrirex.protocol.common.handler.PacketListener;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.DProtocolParseListener;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.log.LogUtil;
import com.valrirex.protocol.udp.cmd.UCommandFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCommandHelper {
	private static UCommandHelper instance;
	private PacketHandler handler;
	private CommandListener listener;
	private UCommandFactory commandFactory;
	private Object lock = new Object();
	/**
	 * Serial of the last received packet. While it is null, getSerial returns a new two-byte zero
	 * array. Outgoing commands without their own serial take this value, so a reply carries the
	 * serial of the packet it answers.
	 */
	private byte[] serial;
	
	private PacketListener packetListener = new PacketListener(){

		@Override
		public void onResolvedPacket(byte[] data) {
			DCommand c;
	    		try{
	    			c = commandFactory.parseCommand(data);
	    		}catch(Exception e){
	    			if(LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)){
	    				LogUtil.log(getClass().getSimpleName()+" read command fail", LogUtil.LOG_LEVEL_ERROR, e);
	    			}
	    			//如果解析出命令时出现异常，有可能是因为命令解析失败，则只将序列号设置为最近收到的序列号，防止序列号不对导致之后的处理出现异常情况
	    			if(commandFactory.checkData(data)){
		    			byte[] temp = commandFactory.getSerial(data);
			    		synchronized(lock){
			    			setSerial(temp);
			    		}
	    			}
	    			return;
	    		}
	    		
	    		// The serial is stored before the listener runs, so a reply sent from
	    		// onReceiveCommand already picks up this packet's serial.
	    		synchronized(lock){
	    			setSerial(c.serial);
	    		}
	    		
	    		if(LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)){
	    			LogUtil.log(getClass().getSimpleName()+" read "+c.getClass().getSimpleName()+" command success", LogUtil.LOG_LEVEL_PUBLISH);
	    			LogUtil.log(Utils.dumpObjectValue(c), LogUtil.LOG_LEVEL_PUBLISH);
	    		}
	    		
	    		if(listener!=null){
	    			listener.onReceiveCommand(c);
	    		}
		}
		
	};
	
	public static synchronized UCommandHelper getInstance(){
		if(instance == null){
			instance = new UCommandHelper();
			// Creating the singleton lowers the global LogUtil threshold to DUMP for every caller
			// in the process.
			LogUtil.Default_LogLevel = LogUtil.LOG_LEVEL_DUMP;
		}
		
		return instance;
	}
	
	public UCommandHelper(){
		this.commandFactory = UCommandFactory.getInstance();
		// Installs a parse listener that does nothing on the shared factory singleton. Any
		// listener set on it before is replaced.
		commandFactory.setListener(new DProtocolParseListener(){

			@Override
			public void doParse(Object factory, byte command, byte[] checksum, byte[] data) {
				
			}
			
		});
	}
	
	public void sendCMD(OutputStream out, DCommand command) throws IOException, CommandException {
        if(LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)){
        	LogUtil.log(getClass().getSimpleName()+"sending "+command.getClass().getSimpleName()+" command", LogUtil.LOG_LEVEL_PUBLISH);
        	LogUtil.log(Utils.dumpObjectValue(command), LogUtil.LOG_LEVEL_PUBLISH);
    	}
        
        // A command that arrives with a serial keeps it; only a null serial is filled from the
        // shared value.
        synchronized(lock){
        	if(command.serial == null){
        		command.serial = getSerial();
        	}
        }
        
        byte[] buffer = getCommandBytes(command);
        out.write(buffer);
        out.flush();
        
        if(LogUtil.debug(LogUtil.LOG_LEVEL_PUBLISH)){
        	LogUtil.log(getClass().getSimpleName()+"send "+command.getClass().getSimpleName()+" command successfully", LogUtil.LOG_LEVEL_PUBLISH);
    	}
        
    }
	
	public byte[] getCommandBytes(DCommand cmd) throws IOException, CommandException {
		// The factory writes the serial it is given into cmd.serial: a preset one is handed on,
		// otherwise the helper's current serial.
		return commandFactory.getCommandBytes(cmd, cmd.serial != null ? cmd.serial : getSerial());
	}	
	
	public void parseCMD(byte[] data) throws Exception{
		if(handler==null){
			// The handler is created once without a stream and then kept, so every later call
			// feeds the same handler.
			handler = new DPacketHandler(null);
			handler.setOnResolvedPacketListener(packetListener);
		}
		handler.resolve(data);
	}
	
	public void parseCMD(InputStream input) throws Exception{
		synchronized(lock){
			// Starting a new stream resets the serial to two zero bytes. The old handler is
			// destroyed before its replacement starts, so only one handler drives packetListener
			// at a time.
			setSerial(new byte[2]);
		}
		
		if(handler!=null){
			handler.destroy();
			handler=null;
		}
		
		handler = new DPacketHandler(input);
		handler.setOnResolvedPacketListener(packetListener);
		handler.startResolve();
	}
	
	public void setCommandListener(CommandListener l){
		this.listener = l;
	}
	
	private byte[] getSerial(){
		if(serial == null){
			return new byte[2];
		}else{
			// Returns the stored array itself, so a command that takes it shares the same array
			// object.
			return serial;
		}
	}
	
	private void setSerial(byte[] serial){
		this.serial = serial;
	}
	
	public static interface CommandListener{
		public void onReceiveCommand(DCommand command);
	}
}
