/*
 * Turns raw frames of the app protocol into command objects, and turns command objects back into
 * frames. A frame has a 13-byte fixed part: two header bytes, a version byte at offset 2, a length
 * field from offset 3, a two-byte serial at offsets 7 and 8, and a checksum at offsets 9 to 12.
 * After it come one command byte at offset 13 and an optional gzip-compressed body. Each parse
 * method runs checkData (length, header, checksum), reads the version and serial, inflates the
 * body behind the command byte, and dispatches on that byte to a command class that reads the
 * bytes and takes the version and serial. getCommandByte runs the reverse path, filling the fixed
 * fields and computing the checksum last, through the single shared factory instance and its one
 * checksum algorithm.
 */
package com.valrirex.protocol.app.cmd;

import com.valrirex.protocol.app.cmd.client.CMD00_ConnectRequet;
import com.valrirex.protocol.app.cmd.client.CMD02_Login;
import com.valrirex.protocol.app.cmd.client.CMD04_GetAllDeviceList;
import com.valrirex.protocol.app.cmd.client.CMD06_QueryDeviceStatus;
import com.valrirex.protocol.app.cmd.client.CMD08_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD0A_Register;
import com.valrirex.protocol.app.cmd.client.CMD0C_AddMasterDevice;
import com.valrirex.protocol.app.cmd.client.CMD0E_AddSlaveDevice;
import com.valrirex.protocol.app.cmd.client.CMD10_DelDevice;
import com.valrirex.protocol.app.cmd.client.CMD12_ModifyDevice;
import com.valrirex.protocol.app.cmd.client.CMD14_ModifyUserInfo;
import com.valrirex.protocol.app.cmd.client.CMD16_QueryUserInfo;
import com.valrirex.protocol.app.cmd.client.CMD18_AddTimerTask;
import com.valrirex.protocol.app.cmd.client.CMD20_ModifyTimer;
import com.valrirex.protocol.app.cmd.client.CMD22_DelTimer;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD26_AddNormalDevice;
import com.valrirex.protocol.app.cmd.client.CMD28_DelNormalDevice;
import com.valrirex.protocol.app.cmd.client.CMD2A_SortNormalDevice;
import com.valrirex.protocol.app.cmd.client.CMD2C_QueryNormalDevice;
import com.valrirex.protocol.app.cmd.client.CMD2E_AddScene;
import com.valrirex.protocol.app.cmd.client.CMD30_DelScene;
import com.valrirex.protocol.app.cmd.client.CMD32_ModifyScene;
import com.valrirex.protocol.app.cmd.client.CMD34_QuerySceneList;
import com.valrirex.protocol.app.cmd.client.CMD36_AddSceneDevice;
import com.valrirex.protocol.app.cmd.client.CMD38_DelSceneDevice;
import com.valrirex.protocol.app.cmd.client.CMD3A_ModifySceneDevice;
import com.valrirex.protocol.app.cmd.client.CMD3C_QuerySceneModeDevices;
import com.valrirex.protocol.app.cmd.client.CMD50_Logout;
import com.valrirex.protocol.app.cmd.client.CMD53_JumpSucc;
import com.valrirex.protocol.app.cmd.client.CMD54_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD56_QueryDeviceStatus;
import com.valrirex.protocol.app.cmd.client.CMD58_ChangePwd;
import com.valrirex.protocol.app.cmd.client.CMD60_ForgetPwd;
import com.valrirex.protocol.app.cmd.client.CMD62_ForgetPassWithVerifySetup1;
import com.valrirex.protocol.app.cmd.client.CMD64_ForgetPassWithVerifySetup2;
import com.valrirex.protocol.app.cmd.client.CMD66_CheckUsername;
import com.valrirex.protocol.app.cmd.client.CMD68_RegisterWithVerifySetup1;
import com.valrirex.protocol.app.cmd.client.CMD6A_RegisterWithVerifySetup2;
import com.valrirex.protocol.app.cmd.client.CMD6C_ControlIRDeviceMode;
import com.valrirex.protocol.app.cmd.client.CMD6F_IRBingSetup2;
import com.valrirex.protocol.app.cmd.client.CMD71_VerifyCode;
import com.valrirex.protocol.app.cmd.client.CMD73_SetParameter;
import com.valrirex.protocol.app.cmd.client.CMD75_AddGroup;
import com.valrirex.protocol.app.cmd.client.CMD77_DelGroup;
import com.valrirex.protocol.app.cmd.client.CMD79_ModifyGroup;
import com.valrirex.protocol.app.cmd.client.CMD7B_GetAllGroupInfo;
import com.valrirex.protocol.app.cmd.client.CMD7D_AddDevice2Group;
import com.valrirex.protocol.app.cmd.client.CMD7F_DelDeviceFromGroup;
import com.valrirex.protocol.app.cmd.client.CMD81_ModifyGroupDevices;
import com.valrirex.protocol.app.cmd.client.CMD83_QueryGroupDevices;
import com.valrirex.protocol.app.cmd.client.CMD85_AddGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD87_DelGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD89_ModifyGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD8B_QueryGroupTimer;
import com.valrirex.protocol.app.cmd.client.CMD8D_ControlGroupDevice;
import com.valrirex.protocol.app.cmd.client.CMD8F_QueryListCount;
import com.valrirex.protocol.app.cmd.client.CMD91_QuerySubList;
import com.valrirex.protocol.app.cmd.client.CMD93_SetTriggerParameter;
import com.valrirex.protocol.app.cmd.client.CMD95_QueryTrigger;
import com.valrirex.protocol.app.cmd.client.CMD97_QueryHistoryRecord;
import com.valrirex.protocol.app.cmd.client.CMD99_SetCity;
import com.valrirex.protocol.app.cmd.client.CMD9B_QueryCityEnv;
import com.valrirex.protocol.app.cmd.client.CMDFC_IdleSucc;
import com.valrirex.protocol.app.cmd.client.CMDFE_Idle;
import com.valrirex.protocol.app.cmd.server.CMD01_ServerLoginPermit;
import com.valrirex.protocol.app.cmd.server.CMD03_ServerLoginRespond;
import com.valrirex.protocol.app.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.valrirex.protocol.app.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.valrirex.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.valrirex.protocol.app.cmd.server.CMD0B_ServerRegisterResult;
import com.valrirex.protocol.app.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD11_ServerDelDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD13_ServerModifyDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD15_ServerModifyUserResult;
import com.valrirex.protocol.app.cmd.server.CMD17_ServerQueryUserResult;
import com.valrirex.protocol.app.cmd.server.CMD19_ServerAddTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD21_ServerModifyTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD23_ServerDelTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD25_ServerQueryTimerResult;
import com.valrirex.protocol.app.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.valrirex.protocol.app.cmd.server.CMD2F_ServerAddSceneResult;
import com.valrirex.protocol.app.cmd.server.CMD31_ServerDelSceneResult;
import com.valrirex.protocol.app.cmd.server.CMD33_ServerModifySceneResult;
import com.valrirex.protocol.app.cmd.server.CMD35_ServerQuerySceneListResult;
import com.valrirex.protocol.app.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.valrirex.protocol.app.cmd.server.CMD51_ServerLogout;
import com.valrirex.protocol.app.cmd.server.CMD52_ServerJump;
import com.valrirex.protocol.app.cmd.server.CMD55_ServerControlResult;
import com.valrirex.protocol.app.cmd.server.CMD57_ServerQueryDeviceStatus;
import com.valrirex.protocol.app.cmd.server.CMD59_ServerChangePwdResponse;
import com.valrirex.protocol.app.cmd.server.CMD61_ServerForgetPwdResponse;
import com.valrirex.protocol.app.cmd.server.CMD63_ServerReturnValidateCode;
import com.valrirex.protocol.app.cmd.server.CMD65_ServerForgetPassSucc;
import com.valrirex.protocol.app.cmd.server.CMD67_ServerCheckUsernameAvailable;
import com.valrirex.protocol.app.cmd.server.CMD69_ServerReturnValidateCode;
import com.valrirex.protocol.app.cmd.server.CMD6B_ServerRegisterSucc;
import com.valrirex.protocol.app.cmd.server.CMD6D_ServerRespIRMode;
import com.valrirex.protocol.app.cmd.server.CMD6E_ServerIRBindSetup1;
import com.valrirex.protocol.app.cmd.server.CMD70_ServerBingSucc;
import com.valrirex.protocol.app.cmd.server.CMD72_ServerVerifyCodeSucc;
import com.valrirex.protocol.app.cmd.server.CMD74_ServerReturnParameter;
import com.valrirex.protocol.app.cmd.server.CMD76_ServerAddGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD78_ServerDelGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD7A_ServerModifyGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD7C_ServerReturnAllGroupInfo;
import com.valrirex.protocol.app.cmd.server.CMD7E_ServerAddDevice2GroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD80_ServerDelDeviceFromGroupSucc;
import com.valrirex.protocol.app.cmd.server.CMD82_ServerModifyGroupDevicesSucc;
import com.valrirex.protocol.app.cmd.server.CMD84_ServerRetrunGroupDevices;
import com.valrirex.protocol.app.cmd.server.CMD86_ServerAddGroupTimerSucc;
import com.valrirex.protocol.app.cmd.server.CMD88_ServerDelGroupTimerSucc;
import com.valrirex.protocol.app.cmd.server.CMD8A_ServerModifyGroupTImerSucc;
import com.valrirex.protocol.app.cmd.server.CMD8C_ServerReturnGroupTimer;
import com.valrirex.protocol.app.cmd.server.CMD8E_ServerControlGroupDeviceSucc;
import com.valrirex.protocol.app.cmd.server.CMD90_ServerRetrunListCount;
import com.valrirex.protocol.app.cmd.server.CMD92_ServerRetrunSubList;
import com.valrirex.protocol.app.cmd.server.CMD94_ServerSetTriggerSucc;
import com.valrirex.protocol.app.cmd.server.CMD96_ServerReturnTriggerList;
import com.valrirex.protocol.app.cmd.server.CMD98_ServerReturnHistoryRecord;
import com.valrirex.protocol.app.cmd.server.CMD9A_ServerSetCitySucc;
import com.valrirex.protocol.app.cmd.server.CMD9C_ServerReturnCityEnv;
import com.valrirex.protocol.app.cmd.server.CMDFB_ServerIdle;
import com.valrirex.protocol.app.cmd.server.CMDFD_ServerIdleSucc;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.common.CommandConstant;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.algorithm.APPChecksumImpl;
import com.valrirex.protocol.common.algorithm.ChecksumAlgorithm;
import com.valrirex.protocol.exception.CommandException;
import com.valrirex.protocol.exception.ErrorCode;
import com.valrirex.protocol.log.LogUtil;

import java.io.IOException;

/**
 * Holds no per-frame state. Every parse call builds its own buffers and its own command object, so
 * the only thing shared between calls on the instance is the checksum algorithm.
 */
public class APPCommandFactory {
	
	/**
	 * Used both to verify incoming frames in checkSum and to stamp outgoing frames in
	 * fillCheckSum. Sender and receiver therefore check against this one implementation, and
	 * replacing it changes the checksum of every frame in both directions.
	 */
	private ChecksumAlgorithm algorithm = new APPChecksumImpl();
	
	/**
	 * Set on the first call to getInstance and kept afterwards. The field is private and only
	 * touched inside the synchronized block, so every read and write of it happens under the class
	 * lock.
	 */
	private static APPCommandFactory instance;
	
	/**
	 * Lazily creates the shared factory. The whole check-and-create runs under the class lock, so
	 * two threads calling at the same moment still get the same object. The lock is taken on every
	 * call, including after the instance exists.
	 */
	public static APPCommandFactory getInstance(){
		synchronized(APPCommandFactory.class){
			if (instance == null) {
				instance = new APPCommandFactory();
			}
			return instance;
		}
	}

	/**
	 * Decodes a frame whose command byte may come from either direction, covering the
	 * client-package and server-package command sets in one switch. Unlike parseClientCMD and
	 * parseServerCMD, this method does not throw when a frame fails checkData. checkData logs the
	 * reason, the switch is skipped, and null is returned, so callers have to test the result. An
	 * unknown command byte on a valid frame still throws CommandException with code -2.
	 */
	public Command parse(byte[] data) throws Exception {
		Command command = null;
		// checkData rejects null and any array shorter than 14 bytes, so the reads of data[2],
		// data[7], data[8] and data[13] below cannot run past the end.
		if(checkData(data)){
			// The version byte is passed through unchanged to whatever command is built, via
			// setVerAndSerNum.
			byte protocolVer = data[2];
			checkVersion(protocolVer);
			// The serial comes from offsets 7 and 8. It is read only after checkData has passed,
			// so both bytes are known to exist.
			short serial = getSerial(data);

			// The command byte travels uncompressed. The command classes receive it as cmdData[0],
			// followed by the inflated body, which is the same layout writeBytes produces before
			// getCommandByte compresses the part after the first byte.
			byte[] cmdData = new byte[]{data[13]};
			// A frame of exactly 14 bytes carries only the command byte and skips decompression.
			// For example, a 40-byte frame hands the 26 bytes from offset 14 to unGZip, and
			// cmdData ends up as 1 byte plus however many bytes the inflated body has.
			if(data.length > 14){
				byte[] tempData = Utils.subData(data,14, data.length - 14);
				tempData = Utils.unGZip(tempData);
				cmdData = Utils.appendData(cmdData, tempData);
			}
			// Same value as data[13], since cmdData was seeded with that byte before anything was
			// appended.
			byte cmd = cmdData[0];
			// Each case builds a fresh command and lets readBytes fill it from cmdData. It then
			// casts the result back to that class so setVerAndSerNum can be chained, and stores
			// what that call returns. Codes with no case, such as 0x1A to 0x1F or 0x3E to 0x4F,
			// fall to default. Client-package classes sit on even codes and server-package classes
			// on odd codes only below 0x52; above that the pattern shifts, so parity alone does
			// not tell the direction.
			switch(cmd){
				// Java bytes are signed, so a label of 0x80 or above needs the byte cast. Without
				// it, 0xFF is the int 255, which is not a valid case label in a switch on byte and
				// would not compile.
				case (byte) 0xFF:
					command = ((CMDFF_ServerException)new CMDFF_ServerException().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				// The cast on 0x00 changes nothing, because 0 already fits in a byte. Plain
				// literals from 0x01 to 0x7F likewise match without a cast.
				case (byte) 0x00:
					// A client-package class is handled here as well, which is what lets this
					// method decode frames travelling in either direction.
					command = ((CMD00_ConnectRequet)new CMD00_ConnectRequet().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x01:
					command = ((CMD01_ServerLoginPermit)new CMD01_ServerLoginPermit().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x02:
					command = ((CMD02_Login)new CMD02_Login().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x03:
					command = ((CMD03_ServerLoginRespond)new CMD03_ServerLoginRespond().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x04:
					command = ((CMD04_GetAllDeviceList)new CMD04_GetAllDeviceList().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x05:
					command = ((CMD05_ServerRespondAllDeviceList)new CMD05_ServerRespondAllDeviceList().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x06:
					command = ((CMD06_QueryDeviceStatus)new CMD06_QueryDeviceStatus().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x07:
					command = ((CMD07_ServerRespondDeviceStatus)new CMD07_ServerRespondDeviceStatus().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x08:
					// 0x08 and the later 0x54 both map to device-control classes, and 0x06 and
					// 0x56 both to device-status classes. Each code builds only its own class, so
					// the two pairs stay separate on the wire.
					command = ((CMD08_ControlDevice)new CMD08_ControlDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x09:
					command = ((CMD09_ServerControlResult)new CMD09_ServerControlResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x0A:
					command = ((CMD0A_Register)new CMD0A_Register().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x0B:
					command = ((CMD0B_ServerRegisterResult)new CMD0B_ServerRegisterResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x0C:
					command = ((CMD0C_AddMasterDevice)new CMD0C_AddMasterDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x0D:
					command = ((CMD0D_ServerAddMasterDeviceResult)new CMD0D_ServerAddMasterDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x0E:
					command = ((CMD0E_AddSlaveDevice)new CMD0E_AddSlaveDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x0F:
					command = ((CMD0F_ServerAddSlaveDeviceResult)new CMD0F_ServerAddSlaveDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x10:
					command = ((CMD10_DelDevice)new CMD10_DelDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x11:
					command = ((CMD11_ServerDelDeviceResult)new CMD11_ServerDelDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x12:
					command = ((CMD12_ModifyDevice)new CMD12_ModifyDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x13:
					command = ((CMD13_ServerModifyDeviceResult)new CMD13_ServerModifyDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x14:
					command = ((CMD14_ModifyUserInfo)new CMD14_ModifyUserInfo().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x15:
					command = ((CMD15_ServerModifyUserResult)new CMD15_ServerModifyUserResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x16:
					command = ((CMD16_QueryUserInfo)new CMD16_QueryUserInfo().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x17:
					command = ((CMD17_ServerQueryUserResult)new CMD17_ServerQueryUserResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x18:
					command = ((CMD18_AddTimerTask)new CMD18_AddTimerTask().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x19:
					command = ((CMD19_ServerAddTimerResult)new CMD19_ServerAddTimerResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				// The codes jump from 0x19 to 0x20. A frame carrying any byte in between reaches
				// default and throws code -2.
				case 0x20:
					command = ((CMD20_ModifyTimer)new CMD20_ModifyTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x21:
					command = ((CMD21_ServerModifyTimerResult)new CMD21_ServerModifyTimerResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x22:
					command = ((CMD22_DelTimer)new CMD22_DelTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x23:
					command = ((CMD23_ServerDelTimerResult)new CMD23_ServerDelTimerResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x24:
					command = ((CMD24_QueryTimer)new CMD24_QueryTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x25:
					command = ((CMD25_ServerQueryTimerResult)new CMD25_ServerQueryTimerResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x26:
					command = ((CMD26_AddNormalDevice)new CMD26_AddNormalDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x27:
					command = ((CMD27_ServerAddNormalDeviceResult)new CMD27_ServerAddNormalDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x28:
					command = ((CMD28_DelNormalDevice)new CMD28_DelNormalDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x29:
					command = ((CMD29_ServerDelNormalDeviceResult)new CMD29_ServerDelNormalDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x2A:
					command = ((CMD2A_SortNormalDevice)new CMD2A_SortNormalDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x2B:
					command = ((CMD2B_ServerSortNormalDeviceResult)new CMD2B_ServerSortNormalDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x2C:
					command = ((CMD2C_QueryNormalDevice)new CMD2C_QueryNormalDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x2D:
					command = ((CMD2D_ServerQueryNormalDevices)new CMD2D_ServerQueryNormalDevices().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x2E:
					command = ((CMD2E_AddScene)new CMD2E_AddScene().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x2F:
					command = ((CMD2F_ServerAddSceneResult)new CMD2F_ServerAddSceneResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x30:
					command = ((CMD30_DelScene)new CMD30_DelScene().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x31:
					command = ((CMD31_ServerDelSceneResult)new CMD31_ServerDelSceneResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x32:
					command = ((CMD32_ModifyScene)new CMD32_ModifyScene().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x33:
					command = ((CMD33_ServerModifySceneResult)new CMD33_ServerModifySceneResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x34:
					command = ((CMD34_QuerySceneList)new CMD34_QuerySceneList().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x35:
					command = ((CMD35_ServerQuerySceneListResult)new CMD35_ServerQuerySceneListResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x36:
					command = ((CMD36_AddSceneDevice)new CMD36_AddSceneDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x37:
					command = ((CMD37_ServerAddSceneDeviceResult)new CMD37_ServerAddSceneDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x38:
					command = ((CMD38_DelSceneDevice)new CMD38_DelSceneDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x39:
					command = ((CMD39_ServerDelSceneDeviceResult)new CMD39_ServerDelSceneDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x3A:
					command = ((CMD3A_ModifySceneDevice)new CMD3A_ModifySceneDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x3B:
					command = ((CMD3B_ServerModifySceneDeviceResult)new CMD3B_ServerModifySceneDeviceResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x3C:
					command = ((CMD3C_QuerySceneModeDevices)new CMD3C_QuerySceneModeDevices().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x3D:
					command = ((CMD3D_ServerQuerySceneModeDevicesResult)new CMD3D_ServerQuerySceneModeDevicesResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				// After 0x3D the codes resume at 0x50. Bytes 0x3E to 0x4F have no case.
				case 0x50:
					command = ((CMD50_Logout)new CMD50_Logout().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x51:
					command = ((CMD51_ServerLogout)new CMD51_ServerLogout().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				// 0x52 builds a class from the server package on an even code. 0x53, on the next
				// line, builds a client-package class on an odd code, the first break in the
				// even/odd split used below 0x50.
				case 0x52:
					command = ((CMD52_ServerJump)new CMD52_ServerJump().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x53:
					command = ((CMD53_JumpSucc)new CMD53_JumpSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x54:
					command = ((CMD54_ControlDevice)new CMD54_ControlDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x55:
					command = ((CMD55_ServerControlResult)new CMD55_ServerControlResult().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x56:
					command = ((CMD56_QueryDeviceStatus)new CMD56_QueryDeviceStatus().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x57:
					command = ((CMD57_ServerQueryDeviceStatus)new CMD57_ServerQueryDeviceStatus().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x58:
					command = ((CMD58_ChangePwd)new CMD58_ChangePwd().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x59:
					command = ((CMD59_ServerChangePwdResponse)new CMD59_ServerChangePwdResponse().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x60:
					command = ((CMD60_ForgetPwd)new CMD60_ForgetPwd().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x61:
					command = ((CMD61_ServerForgetPwdResponse)new CMD61_ServerForgetPwdResponse().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x62:
					command = ((CMD62_ForgetPassWithVerifySetup1)new CMD62_ForgetPassWithVerifySetup1().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x63:
					command = ((CMD63_ServerReturnValidateCode)new CMD63_ServerReturnValidateCode().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x64:
					command = ((CMD64_ForgetPassWithVerifySetup2)new CMD64_ForgetPassWithVerifySetup2().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x65:
					command = ((CMD65_ServerForgetPassSucc)new CMD65_ServerForgetPassSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x66:
					command = ((CMD66_CheckUsername)new CMD66_CheckUsername().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x67:
					command = ((CMD67_ServerCheckUsernameAvailable)new CMD67_ServerCheckUsernameAvailable().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x68:
					command = ((CMD68_RegisterWithVerifySetup1)new CMD68_RegisterWithVerifySetup1().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x69:
					command = ((CMD69_ServerReturnValidateCode)new CMD69_ServerReturnValidateCode().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x6A:
					command = ((CMD6A_RegisterWithVerifySetup2)new CMD6A_RegisterWithVerifySetup2().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x6B:
					command = ((CMD6B_ServerRegisterSucc)new CMD6B_ServerRegisterSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x6C:
					command = ((CMD6C_ControlIRDeviceMode)new CMD6C_ControlIRDeviceMode().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x6D:
					command = ((CMD6D_ServerRespIRMode)new CMD6D_ServerRespIRMode().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				// 0x6E is a server-package class and 0x6F a client-package one. From here up to
				// 0x9C, client codes are odd and server codes even, the reverse of the range below
				// 0x50.
				case 0x6E:
					command = ((CMD6E_ServerIRBindSetup1)new CMD6E_ServerIRBindSetup1().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x6F:
					command = ((CMD6F_IRBingSetup2)new CMD6F_IRBingSetup2().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x70:
					command = ((CMD70_ServerBingSucc)new CMD70_ServerBingSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x71:
					command = ((CMD71_VerifyCode)new CMD71_VerifyCode().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x72:
					command = ((CMD72_ServerVerifyCodeSucc)new CMD72_ServerVerifyCodeSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x73:
					command = ((CMD73_SetParameter)new CMD73_SetParameter().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x74:
					command = ((CMD74_ServerReturnParameter)new CMD74_ServerReturnParameter().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x75:
					command = ((CMD75_AddGroup)new CMD75_AddGroup().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case 0x76:
					command = ((CMD76_ServerAddGroupSucc)new CMD76_ServerAddGroupSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x77:
					command = ((CMD77_DelGroup)new CMD77_DelGroup().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x78:
					command = ((CMD78_ServerDelGroupSucc)new CMD78_ServerDelGroupSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x79:
					command = ((CMD79_ModifyGroup)new CMD79_ModifyGroup().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x7A:
					command = ((CMD7A_ServerModifyGroupSucc)new CMD7A_ServerModifyGroupSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x7B:
					command = ((CMD7B_GetAllGroupInfo)new CMD7B_GetAllGroupInfo().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x7C:
					command = ((CMD7C_ServerReturnAllGroupInfo)new CMD7C_ServerReturnAllGroupInfo().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x7D:
					command = ((CMD7D_AddDevice2Group)new CMD7D_AddDevice2Group().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x7E:
					command = ((CMD7E_ServerAddDevice2GroupSucc)new CMD7E_ServerAddDevice2GroupSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case 0x7F:
					command = ((CMD7F_DelDeviceFromGroup)new CMD7F_DelDeviceFromGroup().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				// From 0x80 onwards every label carries the byte cast, because these values exceed
				// the signed byte maximum of 0x7F.
				case (byte) 0x80:
					command = ((CMD80_ServerDelDeviceFromGroupSucc)new CMD80_ServerDelDeviceFromGroupSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case (byte) 0x81:
					command = ((CMD81_ModifyGroupDevices)new CMD81_ModifyGroupDevices().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x82:
					command = ((CMD82_ServerModifyGroupDevicesSucc)new CMD82_ServerModifyGroupDevicesSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x83:
					command = ((CMD83_QueryGroupDevices)new CMD83_QueryGroupDevices().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x84:
					command = ((CMD84_ServerRetrunGroupDevices)new CMD84_ServerRetrunGroupDevices().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x85:
					command = ((CMD85_AddGroupTimer)new CMD85_AddGroupTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x86:
					command = ((CMD86_ServerAddGroupTimerSucc)new CMD86_ServerAddGroupTimerSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x87:
					command = ((CMD87_DelGroupTimer)new CMD87_DelGroupTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x88:
					command = ((CMD88_ServerDelGroupTimerSucc)new CMD88_ServerDelGroupTimerSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x89:
					command = ((CMD89_ModifyGroupTimer)new CMD89_ModifyGroupTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x8A:
					command = ((CMD8A_ServerModifyGroupTImerSucc)new CMD8A_ServerModifyGroupTImerSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x8B:
					command = ((CMD8B_QueryGroupTimer)new CMD8B_QueryGroupTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x8C:
					command = ((CMD8C_ServerReturnGroupTimer)new CMD8C_ServerReturnGroupTimer().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x8D:
					command = ((CMD8D_ControlGroupDevice)new CMD8D_ControlGroupDevice().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x8E:
					command = ((CMD8E_ServerControlGroupDeviceSucc)new CMD8E_ServerControlGroupDeviceSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x8F:
					command = ((CMD8F_QueryListCount)new CMD8F_QueryListCount().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case (byte) 0x90:
					command = ((CMD90_ServerRetrunListCount)new CMD90_ServerRetrunListCount().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x91:
					command = ((CMD91_QuerySubList)new CMD91_QuerySubList().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x92:
					command = ((CMD92_ServerRetrunSubList)new CMD92_ServerRetrunSubList().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x93:
					command = ((CMD93_SetTriggerParameter)new CMD93_SetTriggerParameter().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x94:
					command = ((CMD94_ServerSetTriggerSucc)new CMD94_ServerSetTriggerSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x95:
					command = ((CMD95_QueryTrigger)new CMD95_QueryTrigger().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x96:
					command = ((CMD96_ServerReturnTriggerList)new CMD96_ServerReturnTriggerList().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x97:
					command = ((CMD97_QueryHistoryRecord)new CMD97_QueryHistoryRecord().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x98:
					command = ((CMD98_ServerReturnHistoryRecord)new CMD98_ServerReturnHistoryRecord().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x99:
					command = ((CMD99_SetCity)new CMD99_SetCity().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x9A:
					command = ((CMD9A_ServerSetCitySucc)new CMD9A_ServerSetCitySucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x9B:
					command = ((CMD9B_QueryCityEnv)new CMD9B_QueryCityEnv().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0x9C:
					// After 0x9C the next handled byte is 0xFB. Anything from 0x9D to 0xFA reaches
					// default.
					command = ((CMD9C_ServerReturnCityEnv)new CMD9C_ServerReturnCityEnv().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				// 0xFB and 0xFD build server-package classes, while 0xFC and 0xFE build
				// client-package classes. 0xFF, at the top of the switch, is also server-side.
				case (byte) 0xFB:
					command = ((CMDFB_ServerIdle)new CMDFB_ServerIdle().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0xFC:
					command = ((CMDFC_IdleSucc)new CMDFC_IdleSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				case (byte) 0xFD:
					command = ((CMDFD_ServerIdleSucc)new CMDFD_ServerIdleSucc().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);
					break;
				case (byte) 0xFE:
					command = ((CMDFE_Idle)new CMDFE_Idle().readBytes(cmdData)).setVerAndSerNum(protocolVer, serial);;
					break;
				// Reached for any command byte with no case. The DUMP-level message converts the
				// whole frame to hex, and the guard around it means that conversion only happens
				// when that level is enabled.
				default:
					if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
						LogUtil.log("Parse error, unkonwn command!", LogUtil.LOG_LEVEL_ERROR);
					}
					if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
						LogUtil.log("Unable to parse command from the bytes: \n"+ Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
					}
					if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
						LogUtil.log("Parse error, unkonwn command!", LogUtil.LOG_LEVEL_ERROR);
					}
					if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
						LogUtil.log("Unable to parse command from the bytes: \n"+ Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
					}
					// Code -2 marks an unknown command. Code -1, used by the other two parse
					// methods, marks a frame that failed checkData. ErrorCode supplies the message
					// text for each.
					int code = -2;
					throw new CommandException(code, ErrorCode.getErrMsg(code));
			}

		}
		// When checkData fails, the switch is skipped and command is still null here.
		return command;
	}

	/**
	 * Decodes a frame that must carry a client-package command, so the result can be typed as
	 * ClientCommand. It differs from parse in two ways. A frame failing checkData throws
	 * CommandException with code -1 instead of yielding null. Any server-package byte, such as
	 * 0x01, 0x52 or 0xFF, has no case here and throws code -2.
	 */
	public ClientCommand parseClientCMD(byte[] data) throws Exception {
		// checkData has already logged the specific reason (short or null array, bad header, or
		// checksum mismatch). This adds a generic line before throwing.
		if (!checkData(data)) {
			if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
				LogUtil.log("Illegal data, ignore it!", LogUtil.LOG_LEVEL_ERROR);
			}
			int code = -1;
			throw new CommandException(code, ErrorCode.getErrMsg(code));
		}
		// Same field positions as in parse: version at offset 2 and serial at offsets 7 and 8.
		// Both reads are within bounds because checkData required at least 14 bytes.
		byte ver = data[2];
		checkVersion(ver);
		short serial = getSerial(data);

		// The command byte is taken raw from offset 13. Anything after it is gzip data, and it is
		// inflated and appended only when the frame is longer than 14 bytes.
		byte[] cmdData = new byte[]{data[13]};
		if(data.length > 14){
			byte[] tempData = Utils.subData(data,14, data.length - 14);
			tempData = Utils.unGZip(tempData);
			cmdData = Utils.appendData(cmdData, tempData);
		}
		ClientCommand command = null;
		byte cmd = cmdData[0];
		// Only client-package classes are listed, each assignable to ClientCommand. This switch
		// and the one in parse are separate lists, so a client code added to one is not known to
		// the other.
		switch (cmd) {
			// No byte cast is needed for labels up to 0x7F, because these literals already fit in
			// a signed byte.
			case 0x00:
				command = ((CMD00_ConnectRequet)new CMD00_ConnectRequet().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x02:
				command = ((CMD02_Login)new CMD02_Login().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x04:
				command = ((CMD04_GetAllDeviceList)new CMD04_GetAllDeviceList().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x06:
				command = ((CMD06_QueryDeviceStatus)new CMD06_QueryDeviceStatus().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x08:
				command = ((CMD08_ControlDevice)new CMD08_ControlDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x0A:
				command = ((CMD0A_Register)new CMD0A_Register().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x0C:
				command = ((CMD0C_AddMasterDevice)new CMD0C_AddMasterDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x0E:
				command = ((CMD0E_AddSlaveDevice)new CMD0E_AddSlaveDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x10:
				command = ((CMD10_DelDevice)new CMD10_DelDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x12:
				command = ((CMD12_ModifyDevice)new CMD12_ModifyDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x14:
				command = ((CMD14_ModifyUserInfo)new CMD14_ModifyUserInfo().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x16:
				command = ((CMD16_QueryUserInfo)new CMD16_QueryUserInfo().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x18:
				command = ((CMD18_AddTimerTask)new CMD18_AddTimerTask().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// As in parse, the codes jump from 0x19 to 0x20, and 0x1A to 0x1F throw code -2.
			case 0x20:
				command = ((CMD20_ModifyTimer)new CMD20_ModifyTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x22:
				command = ((CMD22_DelTimer)new CMD22_DelTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x24:
				command = ((CMD24_QueryTimer)new CMD24_QueryTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x26:
				command = ((CMD26_AddNormalDevice)new CMD26_AddNormalDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x28:
				command = ((CMD28_DelNormalDevice)new CMD28_DelNormalDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x2A:
				command = ((CMD2A_SortNormalDevice)new CMD2A_SortNormalDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x2C:
				command = ((CMD2C_QueryNormalDevice)new CMD2C_QueryNormalDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x2E:
				command = ((CMD2E_AddScene)new CMD2E_AddScene().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x30:
				command = ((CMD30_DelScene)new CMD30_DelScene().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x32:
				command = ((CMD32_ModifyScene)new CMD32_ModifyScene().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x34:
				command = ((CMD34_QuerySceneList)new CMD34_QuerySceneList().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x36:
				command = ((CMD36_AddSceneDevice)new CMD36_AddSceneDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x38:
				command = ((CMD38_DelSceneDevice)new CMD38_DelSceneDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x3A:
				command = ((CMD3A_ModifySceneDevice)new CMD3A_ModifySceneDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x3C:
				command = ((CMD3C_QuerySceneModeDevices)new CMD3C_QuerySceneModeDevices().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x50:
				command = ((CMD50_Logout)new CMD50_Logout().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// 0x53 is the only odd client code below 0x6F. Its server partner 0x52 is even and is
			// rejected by this method.
			case 0x53:
				command = ((CMD53_JumpSucc)new CMD53_JumpSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x54:
				command = ((CMD54_ControlDevice)new CMD54_ControlDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x56:
				command = ((CMD56_QueryDeviceStatus)new CMD56_QueryDeviceStatus().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x58:
				command = ((CMD58_ChangePwd)new CMD58_ChangePwd().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x60:
				command = ((CMD60_ForgetPwd)new CMD60_ForgetPwd().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x62:
				command = ((CMD62_ForgetPassWithVerifySetup1)new CMD62_ForgetPassWithVerifySetup1().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x64:
				command = ((CMD64_ForgetPassWithVerifySetup2)new CMD64_ForgetPassWithVerifySetup2().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x66:
				command = ((CMD66_CheckUsername)new CMD66_CheckUsername().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x68:
				command = ((CMD68_RegisterWithVerifySetup1)new CMD68_RegisterWithVerifySetup1().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x6A:
				command = ((CMD6A_RegisterWithVerifySetup2)new CMD6A_RegisterWithVerifySetup2().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x6C:
				command = ((CMD6C_ControlIRDeviceMode)new CMD6C_ControlIRDeviceMode().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// From 0x6F up to 0x9B, client codes are odd. The parity flips after the
			// server-package code 0x6E.
			case 0x6F:
				command = ((CMD6F_IRBingSetup2)new CMD6F_IRBingSetup2().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x71:
				command = ((CMD71_VerifyCode)new CMD71_VerifyCode().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x73:
				command = ((CMD73_SetParameter)new CMD73_SetParameter().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x75:
				command = ((CMD75_AddGroup)new CMD75_AddGroup().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x77:
				command = ((CMD77_DelGroup)new CMD77_DelGroup().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x79:
				command = ((CMD79_ModifyGroup)new CMD79_ModifyGroup().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x7B:
				command = ((CMD7B_GetAllGroupInfo)new CMD7B_GetAllGroupInfo().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x7D:
				command = ((CMD7D_AddDevice2Group)new CMD7D_AddDevice2Group().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x7F:
				command = ((CMD7F_DelDeviceFromGroup)new CMD7F_DelDeviceFromGroup().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// Labels from 0x80 up carry the byte cast, for the signed-byte reason given in parse.
			case (byte) 0x81:
				command = ((CMD81_ModifyGroupDevices)new CMD81_ModifyGroupDevices().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x83:
				command = ((CMD83_QueryGroupDevices)new CMD83_QueryGroupDevices().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x85:
				command = ((CMD85_AddGroupTimer)new CMD85_AddGroupTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x87:
				command = ((CMD87_DelGroupTimer)new CMD87_DelGroupTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x89:
				command = ((CMD89_ModifyGroupTimer)new CMD89_ModifyGroupTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x8B:
				command = ((CMD8B_QueryGroupTimer)new CMD8B_QueryGroupTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x8D:
				command = ((CMD8D_ControlGroupDevice)new CMD8D_ControlGroupDevice().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x8F:
				command = ((CMD8F_QueryListCount)new CMD8F_QueryListCount().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x91:
				command = ((CMD91_QuerySubList)new CMD91_QuerySubList().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x93:
				command = ((CMD93_SetTriggerParameter)new CMD93_SetTriggerParameter().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x95:
				command = ((CMD95_QueryTrigger)new CMD95_QueryTrigger().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x97:
				command = ((CMD97_QueryHistoryRecord)new CMD97_QueryHistoryRecord().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x99:
				command = ((CMD99_SetCity)new CMD99_SetCity().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x9B:
				command = ((CMD9B_QueryCityEnv)new CMD9B_QueryCityEnv().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// The idle codes 0xFC and 0xFE are even again, and are the only client codes above
			// 0x9B.
			case (byte) 0xFC:
				command = ((CMDFC_IdleSucc)new CMDFC_IdleSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0xFE:
				command = ((CMDFE_Idle)new CMDFE_Idle().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// Any server-package code, or any byte with no class at all, ends here.
			default:
				if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
					LogUtil.log("Parse error, unkonwn command!", LogUtil.LOG_LEVEL_ERROR);
				}
				if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
					LogUtil.log("Unable to parse command from the bytes: \n"+ Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
				}
				// The same -2 code as parse, so callers cannot tell from the code alone whether
				// the byte belonged to the other direction or to no command at all.
				int code = -2;
				throw new CommandException(code, ErrorCode.getErrMsg(code));
				
		}
		// Always non-null on return unless setVerAndSerNum itself returned null, because a failed
		// frame throws before the switch and default throws inside it.
		return command;
	}

	private void checkVersion(byte protocolVer) throws CommandException {
	}

	/**
	 * Server-side counterpart of parseClientCMD, returning ServerCommand. It declares
	 * CommandException and IOException rather than Exception. Validation, field reads and body
	 * inflation match the other two parse methods, and a failed checkData throws code -1.
	 */
	public ServerCommand parseServerCMD(byte[] data) throws CommandException, IOException {
		if (!checkData(data)) {
			if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
				LogUtil.log("Illegal data, ignore it!", LogUtil.LOG_LEVEL_ERROR);
			}
			int code = -1;
			throw new CommandException(code, ErrorCode.getErrMsg(code));
		}
		// Version at offset 2 and serial at offsets 7 and 8, read only after checkData has
		// confirmed at least 14 bytes.
		byte ver = data[2];
		checkVersion(ver);
		short serial = getSerial(data);

		// The command byte stays uncompressed at offset 13. The gzip body from offset 14 is
		// inflated only when present, so a 14-byte frame yields a one-byte cmdData.
		byte[] cmdData = new byte[]{data[13]};
		if(data.length > 14){
			byte[] tempData = Utils.subData(data,14, data.length - 14);
			tempData = Utils.unGZip(tempData);
			cmdData = Utils.appendData(cmdData, tempData);
		}
		ServerCommand command = null;
		byte cmd = cmdData[0];
		// Only server-package classes are listed, each assignable to ServerCommand. A
		// client-package byte such as 0x00 or 0xFE has no case here and throws code -2.
		switch (cmd) {
			// 0xFF is listed first, as in parse. The order of case labels does not affect which
			// one matches.
			case (byte) 0xFF:
				command = ((CMDFF_ServerException)new CMDFF_ServerException().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x01:
				command = ((CMD01_ServerLoginPermit)new CMD01_ServerLoginPermit().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x03:
				command = ((CMD03_ServerLoginRespond)new CMD03_ServerLoginRespond().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x05:
				command = ((CMD05_ServerRespondAllDeviceList)new CMD05_ServerRespondAllDeviceList().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x07:
				command = ((CMD07_ServerRespondDeviceStatus)new CMD07_ServerRespondDeviceStatus().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x09:
				command = ((CMD09_ServerControlResult)new CMD09_ServerControlResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x0B:
				command = ((CMD0B_ServerRegisterResult)new CMD0B_ServerRegisterResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x0D:
				command = ((CMD0D_ServerAddMasterDeviceResult)new CMD0D_ServerAddMasterDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x0F:
				command = ((CMD0F_ServerAddSlaveDeviceResult)new CMD0F_ServerAddSlaveDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x11:
				command = ((CMD11_ServerDelDeviceResult)new CMD11_ServerDelDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x13:
				command = ((CMD13_ServerModifyDeviceResult)new CMD13_ServerModifyDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x15:
				command = ((CMD15_ServerModifyUserResult)new CMD15_ServerModifyUserResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x17:
				command = ((CMD17_ServerQueryUserResult)new CMD17_ServerQueryUserResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x19:
				command = ((CMD19_ServerAddTimerResult)new CMD19_ServerAddTimerResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x21:
				command = ((CMD21_ServerModifyTimerResult)new CMD21_ServerModifyTimerResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x23:
				command = ((CMD23_ServerDelTimerResult)new CMD23_ServerDelTimerResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x25:
				command = ((CMD25_ServerQueryTimerResult)new CMD25_ServerQueryTimerResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x27:
				command = ((CMD27_ServerAddNormalDeviceResult)new CMD27_ServerAddNormalDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x29:
				command = ((CMD29_ServerDelNormalDeviceResult)new CMD29_ServerDelNormalDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x2B:
				command = ((CMD2B_ServerSortNormalDeviceResult)new CMD2B_ServerSortNormalDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x2D:
				command = ((CMD2D_ServerQueryNormalDevices)new CMD2D_ServerQueryNormalDevices().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x2F:
				command = ((CMD2F_ServerAddSceneResult)new CMD2F_ServerAddSceneResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x31:
				command = ((CMD31_ServerDelSceneResult)new CMD31_ServerDelSceneResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x33:
				command = ((CMD33_ServerModifySceneResult)new CMD33_ServerModifySceneResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x35:
				command = ((CMD35_ServerQuerySceneListResult)new CMD35_ServerQuerySceneListResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x37:
				command = ((CMD37_ServerAddSceneDeviceResult)new CMD37_ServerAddSceneDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x39:
				command = ((CMD39_ServerDelSceneDeviceResult)new CMD39_ServerDelSceneDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x3B:
				command = ((CMD3B_ServerModifySceneDeviceResult)new CMD3B_ServerModifySceneDeviceResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x3D:
				command = ((CMD3D_ServerQuerySceneModeDevicesResult)new CMD3D_ServerQuerySceneModeDevicesResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x51:
				command = ((CMD51_ServerLogout)new CMD51_ServerLogout().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// 0x52 is the only even server code below 0x6E. Its partner 0x53 belongs to the client
			// package and is rejected here.
			case 0x52:
				command = ((CMD52_ServerJump)new CMD52_ServerJump().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x55:
				command = ((CMD55_ServerControlResult)new CMD55_ServerControlResult().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x57:
				command = ((CMD57_ServerQueryDeviceStatus)new CMD57_ServerQueryDeviceStatus().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x59:
				command = ((CMD59_ServerChangePwdResponse)new CMD59_ServerChangePwdResponse().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x61:
				command = ((CMD61_ServerForgetPwdResponse)new CMD61_ServerForgetPwdResponse().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x63:
				command = ((CMD63_ServerReturnValidateCode)new CMD63_ServerReturnValidateCode().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x65:
				command = ((CMD65_ServerForgetPassSucc)new CMD65_ServerForgetPassSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x67:
				command = ((CMD67_ServerCheckUsernameAvailable)new CMD67_ServerCheckUsernameAvailable().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x69:
				command = ((CMD69_ServerReturnValidateCode)new CMD69_ServerReturnValidateCode().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x6B:
				command = ((CMD6B_ServerRegisterSucc)new CMD6B_ServerRegisterSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x6D:
				command = ((CMD6D_ServerRespIRMode)new CMD6D_ServerRespIRMode().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// From 0x6E up to 0x9C, server codes are even. The parity flips at this point.
			case 0x6E:
				command = ((CMD6E_ServerIRBindSetup1)new CMD6E_ServerIRBindSetup1().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x70:
				command = ((CMD70_ServerBingSucc)new CMD70_ServerBingSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x72:
				command = ((CMD72_ServerVerifyCodeSucc)new CMD72_ServerVerifyCodeSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x74:
				command = ((CMD74_ServerReturnParameter)new CMD74_ServerReturnParameter().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x76:
				command = ((CMD76_ServerAddGroupSucc)new CMD76_ServerAddGroupSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x78:
				command = ((CMD78_ServerDelGroupSucc)new CMD78_ServerDelGroupSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x7A:
				command = ((CMD7A_ServerModifyGroupSucc)new CMD7A_ServerModifyGroupSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x7C:
				command = ((CMD7C_ServerReturnAllGroupInfo)new CMD7C_ServerReturnAllGroupInfo().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case 0x7E:
				command = ((CMD7E_ServerAddDevice2GroupSucc)new CMD7E_ServerAddDevice2GroupSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// Labels from 0x80 up need the byte cast, because these values do not fit a signed
			// byte as plain literals.
			case (byte) 0x80:
				command = ((CMD80_ServerDelDeviceFromGroupSucc)new CMD80_ServerDelDeviceFromGroupSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x82:
				command = ((CMD82_ServerModifyGroupDevicesSucc)new CMD82_ServerModifyGroupDevicesSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x84:
				command = ((CMD84_ServerRetrunGroupDevices)new CMD84_ServerRetrunGroupDevices().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x86:
				command = ((CMD86_ServerAddGroupTimerSucc)new CMD86_ServerAddGroupTimerSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x88:
				command = ((CMD88_ServerDelGroupTimerSucc)new CMD88_ServerDelGroupTimerSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x8A:
				command = ((CMD8A_ServerModifyGroupTImerSucc)new CMD8A_ServerModifyGroupTImerSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x8C:
				command = ((CMD8C_ServerReturnGroupTimer)new CMD8C_ServerReturnGroupTimer().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x8E:
				command = ((CMD8E_ServerControlGroupDeviceSucc)new CMD8E_ServerControlGroupDeviceSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x90:
				command = ((CMD90_ServerRetrunListCount)new CMD90_ServerRetrunListCount().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x92:
				command = ((CMD92_ServerRetrunSubList)new CMD92_ServerRetrunSubList().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x94:
				command = ((CMD94_ServerSetTriggerSucc)new CMD94_ServerSetTriggerSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x96:
				command = ((CMD96_ServerReturnTriggerList)new CMD96_ServerReturnTriggerList().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x98:
				command = ((CMD98_ServerReturnHistoryRecord)new CMD98_ServerReturnHistoryRecord().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x9A:
				command = ((CMD9A_ServerSetCitySucc)new CMD9A_ServerSetCitySucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0x9C:
				command = ((CMD9C_ServerReturnCityEnv)new CMD9C_ServerReturnCityEnv().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// 0xFB, 0xFD and 0xFF are the odd server codes at the top of the range.
			case (byte) 0xFB:
				command = ((CMDFB_ServerIdle)new CMDFB_ServerIdle().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			case (byte) 0xFD:
				command = ((CMDFD_ServerIdleSucc)new CMDFD_ServerIdleSucc().readBytes(cmdData)).setVerAndSerNum(ver, serial);
				break;
			// Any client-package code, or any byte with no class, ends here. The hex dump is built
			// only when the DUMP level is on.
			default:
				if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
					LogUtil.log("Parse error, unkonwn command!", LogUtil.LOG_LEVEL_ERROR);
				}
				if (LogUtil.debug(LogUtil.LOG_LEVEL_DUMP)) {
					LogUtil.log("Unable to parse command from the bytes: \n " + Utils.byte2Hex(data), LogUtil.LOG_LEVEL_DUMP);
				}
				// Same -2 code as the other parse methods for an unrecognised command byte.
				int code = -2;
				throw new CommandException(code, ErrorCode.getErrMsg(code));
				
		}
		return command;
	}
	
	/**
	 * Compares the four checksum bytes stored at offsets 9 to 12 with the algorithm's result for
	 * the frame. The stored bytes are saved before the algorithm runs. The finally block restores
	 * them whichever path leaves the method, so data ends up holding the checksum it arrived with,
	 * whatever checksum does with the array.
	 */
	private boolean checkSum(byte[] data){
		boolean result = false;
		// Four bytes fill the gap between the serial, which ends at offset 8, and the command byte
		// at offset 13.
		byte[] checkSum = new byte[4];
		System.arraycopy(data, 9, checkSum, 0, checkSum.length);
		// The algorithm is given the whole frame, including the offsets where the received
		// checksum sits.
		byte[] check = algorithm.checksum(data);
		try {
			// Compares one position per byte the algorithm returns and stops at the first
			// difference. The return inside the try still runs the finally block before the method
			// exits.
			for (int i = 0; i < check.length; i++) {
				if (check[i] != checkSum[i]) {
					return false;
				}
			}
			// Reached only when every returned byte matched its saved counterpart.
			result = true;
		} finally {
			// put the received checksum bytes back into the frame
			System.arraycopy(checkSum, 0, data, 9, checkSum.length);
		}
		return result;
	}
	
	/**
	 * Reads the two serial bytes at offsets 7 and 8 and decodes them with Utils.readShort, the
	 * counterpart of the Utils.writeShort call in fillSerNum. It is public and does no length
	 * check of its own. An array shorter than 9 bytes throws ArrayIndexOutOfBoundsException, so
	 * callers outside the parse methods should run checkData first.
	 */
	public short getSerial(byte[] data){
		byte[] SerData = new byte[2];
		for(int i =0; i < SerData.length; i++){
			SerData[i] = data[i + 7];
		}
		// The two bytes are passed to Utils.readShort in wire order, so byte order and sign follow
		// whatever that helper defines. fillSerNum writes with the matching helper.
		return Utils.readShort(SerData);
	}

	/**
	 * Runs three checks in order, logging on failure and never throwing. The array must be
	 * non-null and at least 14 bytes, its first two bytes must equal APP_PROTOCOL_HEADER, and the
	 * stored checksum must match. The order matters: the length test protects the header reads and
	 * the copy from offsets 9 to 12 inside checkSum. The checksum is computed only for frames with
	 * the expected header.
	 */
	public boolean checkData(byte[] data){
		boolean result = false;
		// 14 is the 13-byte fixed part plus the command byte. A 13-byte array is rejected even
		// though it holds every fixed field, because all parse paths read data[13].
		if(data != null && data.length >= 14){
			// Both header bytes are compared position by position with the constant. If either
			// differs, the pair is logged in hex and the checksum is never computed.
			if(data[0] == CommandConstant.APP_PROTOCOL_HEADER[0] && data[1] == CommandConstant.APP_PROTOCOL_HEADER[1]){
				// checkSum copies the received checksum back into data before returning, so the
				// caller's array keeps the bytes it came in with after this check.
				if (!checkSum(data)) {
					if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
						LogUtil.log("Check data's checksum fail!", LogUtil.LOG_LEVEL_ERROR);
					}
				} else {
					result = true;
				}
			} else {
				if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
					LogUtil.log("Data's header is illegal for :\n"
							+ Utils.byte2Hex(new byte[] { data[0], data[1] }),
							LogUtil.LOG_LEVEL_ERROR);
				}
			}
		} else {
			if (LogUtil.debug(LogUtil.LOG_LEVEL_ERROR)) {
				LogUtil.log("Data's length is illegal!", LogUtil.LOG_LEVEL_ERROR);
			}
		}
		// True only when all three checks passed. Every failure path leaves result at false.
		return result;
	}
	
	/**
	 * Builds a complete outgoing frame from a command, reversing the parse methods. writeBytes
	 * supplies the command byte plus body, the body after the first byte is gzip-compressed, and
	 * the fixed fields are written around it. Version and serial are taken from the command
	 * through getProtocolVer and getSerNum, so the frame carries whatever those return at the time
	 * of the call.
	 */
	public byte[] getCommandByte(Command cmd) throws IOException {
		byte[] cmdData = cmd.writeBytes();
		// A one-byte result is left uncompressed, giving a 14-byte frame with no body. This
		// matches the parse side, which inflates only when a frame is longer than 14 bytes.
		if(cmdData.length > 1){
			// The command byte is kept outside the compressed data, so the receiver can read it at
			// offset 13 before inflating anything.
			byte[] commandByte = new byte[]{cmdData[0]};
			byte[] tempData = Utils.subData(cmdData,1, cmdData.length - 1);
			tempData = Utils.gZip(tempData);
			cmdData = Utils.appendData(commandByte, tempData);
		}
		// The length field holds the size of the whole frame, fixed part included. For example, a
		// 1-byte command gives 1 + 13 = 14. A command byte plus a body that compresses to 30 bytes
		// gives 31 + 13 = 44.
		int length = cmdData.length + 13;
		// A new Java array starts zeroed, so offsets 9 to 12 are zero while the other fields are
		// being written and until fillCheckSum replaces them.
		byte[] data = new byte[length];
		// Each fill step writes its own offsets and none overlaps another, so the order of the
		// header, version, length, serial and command steps does not matter among themselves.
		fillHeader(data);
		fillVer(data, cmd.getProtocolVer());
		fillLength(data, length);
		fillSerNum(data, cmd.getSerNum());
		fillCommand(data, cmdData);
		// This must come last. The checksum is computed over the array as filled by the steps
		// above, and any field changed afterwards would no longer match on the receiving side.
		fillCheckSum(data);
		
		return data;
	}

	/**
	 * Computes the checksum over the finished frame and writes the result from offset 9. checkSum
	 * reads the four bytes back from that same slot when the frame is received.
	 */
	private void fillCheckSum(byte[] data) {
		byte[] checkSum = algorithm.checksum(data);
		System.arraycopy(checkSum, 0, data, 9, checkSum.length);
	}

	/**
	 * Copies the command byte and compressed body from offset 13, right after the fixed part.
	 * getCommandByte sized data as this length plus 13, so the copy fills the array exactly to its
	 * end.
	 */
	private void fillCommand(byte[] data, byte[] temp) {
		System.arraycopy(temp, 0, data, 13, temp.length);
	}

	/**
	 * Fills offsets 0 and 1, the two header bytes that checkData compares first on receipt.
	 */
	private void fillHeader(byte[] data) {
		data[0] = CommandConstant.APP_PROTOCOL_HEADER[0];
		data[1] = data[0];
	}
	
	/**
	 * The version goes at offset 2, where all three parse methods read it back.
	 */
	private void fillVer(byte[] data, byte ver){
		data[2] = ver;
	}

	/**
	 * Writes the total frame length from offset 3 using Utils.writeInt. The serial written by
	 * fillSerNum begins at offset 7, right after this field.
	 */
	private void fillLength(byte[] data, int length) {
		byte[] temp = Utils.writeInt(length);
		System.arraycopy(temp, 0, data, 3, temp.length);
	}

	/**
	 * Writes the serial at offsets 7 and 8 using Utils.writeShort, mirroring the Utils.readShort
	 * decode in getSerial.
	 */
	private void fillSerNum(byte[] data, short serNum){
		byte[] temp = Utils.writeShort(serNum);
		System.arraycopy(temp, 0, data, 7, temp.length);
	}
}
