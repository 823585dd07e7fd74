/*
 * Converts between UDP frames and command objects. A frame holds the two header bytes, then the
 * version at offset 2, the total length at 3, the serial at 4-5, the checksum at 6-9, and from
 * offset 10 the command content, whose first byte is the command code. parseCommand first looks
 * the code up in the device table (01, 02). When that lookup fails with code -2, it tries the app
 * table (00). getCommandBytes fills these fields in order and writes the checksum last.
 */
package com.valrirex.protocol.udp.cmd;

import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Parameter;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.algorithm.ChecksumAlgorithm;
import com.valrirex.protocol.common.algorithm.UDPChecksumImpl;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.DProtocolParseListener;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.log.LogUtil;
import com.valrirex.protocol.udp.cmd.app.UCMD00_InitialDevice;
import com.valrirex.protocol.udp.cmd.device.UCMD01_DeviceIntialResult;
import com.valrirex.protocol.udp.cmd.device.UCMD02_DeviceBroadcast;

import java.io.IOException;

public class UCommandFactory {
	private static UCommandFactory instance;
	/**
	 * The same algorithm signs outgoing frames in getCommandBytes and recomputes checksums in
	 * checkChecksum.
	 */
	private ChecksumAlgorithm algorithm;
	private DProtocolParseListener listener;

	public UCommandFactory(){
		algorithm = new UDPChecksumImpl();
	}
	
	public static synchronized UCommandFactory getInstance(){
		if(instance == null){
			instance = new UCommandFactory();
		}
		
		return instance;
	}
	
	public DCommand parseCommand(byte[] data) throws CommandException{
		DCommand c;
		try {
			c = parseDeviceCommand(data);
		} catch (CommandException e1) {
			//-2上有可能是未支持设备的命令码，也有可能是手机端命令码，再尝试通过手机端命令码进行解析
			if(e1.getCode()==-2){
				c = parseAPPCommand(data);
			}else{
				// Other failures, such as -1 for a frame that fails checkData, are passed on
				// without trying the app table.
				throw e1;
			}
		}
		
		 return c;
	}
	
	/**
	 * 通过字节数据获得设备命令
	 * @param data
	 * @return
	 * @throws CommandException
	 */
	public UDeviceCommand parseDeviceCommand(byte[] data) throws CommandException{
		if(!checkData(data)){
			if(LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)){
    			LogUtil.log("Data is illeage, ignore!", LogUtil.LOG_LEVEL_ERROR);
    		}
			
    		if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)){
    			LogUtil.log("Ignored data is: \n"+Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
    		}
			throw new CommandException(-1, ErrorCode.getErrMsg(-1));
		}
		
		// Offset 2 holds the protocol version, which setParameter stores on the parsed command.
		byte ver = data[2];
		checkVersion(data, ver);
		
		byte[] serial = getSerial(data);
		byte[] checksum = getChecksum(data);
		
		byte[] cmdContent = getCommandContent(data);
		// A frame of exactly 10 bytes yields empty content and is rejected with -1, because it has
		// no command code byte.
		if(cmdContent.length < 1){
			throw new CommandException(-1, ErrorCode.getErrMsg(-1));
		}
		
		byte command = cmdContent[0];
		
		// The listener sees the raw frame before the code is matched, so it also runs for codes
		// that are then rejected.
		if(listener!=null){
			listener.doParse(this, command, checksum, data);
		}
		
		UDeviceCommand c;
		switch(command){
			case UCMD01_DeviceIntialResult.Command:
				c=new UCMD01_DeviceIntialResult().readBytes(cmdContent).setParameter(ver, serial, checksum);
				break;
			case UCMD02_DeviceBroadcast.Command:
				c=new UCMD02_DeviceBroadcast().readBytes(cmdContent).setParameter(ver, serial, checksum);
				break;
			default:
				// Code -2 marks an unknown command code. parseCommand treats it as the signal to
				// retry with parseAPPCommand.
				throw new CommandException(-2, ErrorCode.getErrMsg(-2));
		}
		
		return c;
	}
	
	/**
	 * 获得命令内容
	 * @param data
	 * @return
	 */
	private byte[] getCommandContent(byte[] data){
		// The subtracted sum is 10, the size of the fixed fields. For example, a 13-byte frame
		// gives 3 content bytes copied from offset 10.
		byte[] cmdContent = new byte[data.length-(5+2+1+2)];
		System.arraycopy(data, 10, cmdContent, 0, cmdContent.length);
		return cmdContent;
	}
	
	/**
	 * 获得数据校验和
	 * @param data
	 * @return 
	 */
	private byte[] getChecksum(byte[] data){
		// The four checksum bytes sit at offsets 6-9, between the serial and the content.
		byte[] checksum = new byte[4];
		System.arraycopy(data, 6, checksum, 0, checksum.length);
		return checksum;
	}
	
	/**
	 * 获得数据中的序列号
	 * @param data
	 * @return
	 */
	public byte[] getSerial(byte[] data){
		// The caller must ensure the frame is at least 6 bytes long. parseCommand and
		// UCommandHelper call checkData first, which requires 10 bytes.
		byte[] serial = new byte[2];
		System.arraycopy(data, 4, serial, 0, 2);//业务数据序列号
		return serial;
	}
	
	private void checkVersion(byte[] data, byte protocolVersion) throws CommandException{
		
	}
	
	public UAPPCommand parseAPPCommand(byte[] data) throws CommandException{
		if(!checkData(data)){
			if(LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)){
				LogUtil.log("Illegal data, ignore it!", LogUtil.LOG_LEVEL_ERROR);
    		}
			if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)){
				LogUtil.log("Ignored data is: \n"+Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
    		}
			
			throw new CommandException(-1, ErrorCode.getErrMsg(-1));
		}
		
		byte ver = data[2];
		checkVersion(data, ver);
		
		byte[] serial = getSerial(data);
		byte[] checksum = getChecksum(data);
		
		byte[] cmdContent = getCommandContent(data);
		if(cmdContent.length < 1){
			throw new CommandException(-1, ErrorCode.getErrMsg(-1));
		}
		
		byte command = cmdContent[0];
		
		if(listener!=null){
			listener.doParse(this, command, checksum, data);
		}
		
		UAPPCommand c;
		switch(command){
			case UCMD00_InitialDevice.Command:
				// The app table has only code 00. Any other code fails here with -2, and
				// parseCommand passes that on.
				c=new UCMD00_InitialDevice().readBytes(cmdContent).setParameter(ver, serial, checksum);
				break;
			default:
				throw new CommandException(-2, ErrorCode.getErrMsg(-2));
		}
		
		return c;
	}
	
	/**
	 * 通过相关参数生成命令数据字节数组
	 * @param cmd 命令
	 * @param serial 序列号
	 * @return 命令数据字节数组
	 * @throws CommandException 
	 * @throws IOException 
	 */
	public byte[] getCommandBytes(DCommand cmd, byte[] serial) throws IOException, CommandException{
		// The serial is passed to ProtocolUtils.checkParam together with 2, the width of the
		// serial field at offsets 4-5. After that the serial is written into cmd.serial, and
		// cmd.protocolVer is set to 0 before the frame is built.
		checkParam(serial);
		cmd.serial = serial;
		cmd.protocolVer = 0;
		
		byte[] commandContent = cmd.writeBytes();
		
		// The frame is the 10 fixed bytes plus the content that writeBytes returns. A new array
		// starts all zero, so offsets 6-9 stay zero until the checksum is filled in.
		byte[] data = new byte[10+commandContent.length];
		
		fillHeader(data);
		
		fillVer(data, cmd.getProtocolVer());
		
		// The total length includes the fixed fields, so 3 content bytes give 13. fillLength casts
		// it to a byte, which keeps only the low 8 bits.
		fillLength(data, data.length);
		
		fillSerNo(data, cmd.getSerial());
		
		fillCommand(data, commandContent);
		
		// The checksum is computed after every other field is filled but while offsets 6-9 are
		// still zero, with the serial as the second argument. The result is kept on cmd.checksum
		// and then written into offsets 6-9.
		cmd.checksum=algorithm.checksum(data, cmd.getSerial());
		
		fillCheckSum(data, cmd.checksum);
		
        return data;
	}
	/**
	 * 校验数据正确性
	 * @param checksum
	 * @param userData
	 * @param commandData
	 * @param key
	 * @return
	 */
	public boolean checkChecksum(byte[] checksum, byte[] userData, byte[] commandData, byte[] key){
		// Only the first checksum2.length bytes of the given checksum are compared.
		byte[] checksum2 = algorithm.checksum(userData, commandData, key);
		return Utils.bytesEquals(checksum2, 0, checksum, 0, checksum2.length);
	}
	
	/**
	 * 检查数据有效性
	 * @param data
	 * @return
	 */
	public boolean checkData(byte[] data){
		// Ten bytes is the minimum because the header, version, length, serial and checksum take
		// up offsets 0-9. Only the two header bytes are compared; the length byte and the checksum
		// are not checked here.
		if(data==null || data.length < 10){
    		if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)){
    			LogUtil.log("Data's length is illegal!", LogUtil.LOG_LEVEL_DUMP);
    		}
    		return false;
    	}
		
		if(data[0] != CommandConstant.UDP_PROTOCOL_HEADER[0] || data[1] != CommandConstant.UDP_PROTOCOL_HEADER[1]){
    		if(LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)){
    			LogUtil.log("Data's header is illegal for :\n"+Utils.byte2Hex(new byte[]{data[0],data[1]}), LogUtil.LOG_LEVEL_DUMP);
    		}
    		return false;
    	}
		
		return true;
	}
	
	/**
	 * 填充header
	 */
	private void fillHeader(byte[] data){
		System.arraycopy(CommandConstant.UDP_PROTOCOL_HEADER, 0, data, 0, CommandConstant.UDP_PROTOCOL_HEADER.length);
	}
	
	/**
	 * 填充版本号
	 */
	private void fillVer(byte[] data, byte ver){
		data[2]=ver;
	}
	
	/**
	 * 填充数据长度
	 */
	private void fillLength(byte[] data, int  length){
		data[3]=(byte) length;
	}
	
	/**
	 * 填充序列号
	 */
	private void fillSerNo(byte[] data, byte[] serial){
		// Copies serial.length bytes starting at offset 4, so the two-byte serial fills offsets
		// 4-5.
		System.arraycopy(serial, 0, data, 4, serial.length);
	} 
	
	/**
	 * 填充命令字节码
	 */
	private void fillCommand(byte[] data, byte[] commandContent){
		System.arraycopy(commandContent, 0, data, 10, commandContent.length);
	} 
	
	/**
	 * 填充校验码
	 */
	private void fillCheckSum(byte[] data, byte[] checksum){
		System.arraycopy(checksum, 0, data, 6, checksum.length);
	}
	
	
	private void checkParam(byte[] serial) throws CommandException{
		Parameter<byte[], Integer> p = new Parameter<byte[], Integer>("serial", serial, 2);
		ProtocolUtils.checkParam(p);
	}

	public void setListener(DProtocolParseListener listener) {
		// UCommandHelper installs its own listener here when it is constructed.
		this.listener = listener;
	}
}
