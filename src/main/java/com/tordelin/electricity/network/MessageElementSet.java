/*
 * Holds the int arg1 codes that CMDReceiveListenerImpl puts in each Message, so handlers can tell
 * which server reply arrived. For command replies the value is the command byte read as an
 * unsigned number, for example ARG1_0B = 11 = 0x0B and ARG1_8C = 140 = 0x8C, so no two command
 * codes collide. Negative values mark outcomes that have no command byte, such as photo transfers
 * and errors.
 */
package com.tordelin.electricity.network;

/**
 * 该类定义了与界面显示（Activity）有关的Handler的msg集合
 */
public class MessageElementSet {

	public final static int ARG1_1 = 1;
	public final static int ARG1_3 = 3;
	public final static int ARG1_5 = 5;
	public final static int ARG1_7 = 7;
	public final static int ARG1_9 = 9;
	public final static int ARG1_0B = 11;
	public final static int ARG1_0D = 13;
	public final static int ARG1_0F = 15;
	public final static int ARG1_11 = 17;
	public final static int ARG1_13 = 19;
	public final static int ARG1_15 = 21;
	public final static int ARG1_19 = 25;
	public final static int ARG1_21 = 33;
	public final static int ARG1_23 = 35;
	public final static int ARG1_25 = 37;
	
	public final static int ARG1_52 = 82;
	public final static int ARG1_53 = 83;
	public final static int ARG1_59 = 89;
	public final static int ARG1_61 = 97;
	public final static int ARG1_63 = 99;
	public final static int ARG1_65 = 101;
	public final static int ARG1_6B = 107;
	public final static int ARG1_67 = 103;
	public final static int ARG1_69 = 105;
	public final static int ARG1_6D = 109;
	public final static int ARG1_6E = 110;
	public final static int ARG1_70 = 112;
	public final static int ARG1_72 = 114;
	public final static int ARG1_74 = 116;
	public final static int ARG1_76 = 118;
	public final static int ARG1_78 = 120;
	public final static int ARG1_7A = 122;
	public final static int ARG1_7C = 124;
	public final static int ARG1_7E = 126;
	/**
	 * From 128 up the value cannot be a signed byte. The listener matches (byte) 0x80, which is
	 * -128, and sends 128.
	 */
	public final static int ARG1_80 = 128;
	public final static int ARG1_82 = 130;
	public final static int ARG1_84 = 132;
	public final static int ARG1_86 = 134;
	public final static int ARG1_88 = 136;
	public final static int ARG1_8A = 138;
	public final static int ARG1_8C = 140;
	public final static int ARG1_8E = 142;
	
	/**
	 * These follow the same rule, from 0x96 = 150 to 0x9C = 156 in steps of 2.
	 */
	public final static int ARG1_96 = 150;// downLoadBookcover
	public final static int ARG1_98 = 152;// upLoadBookcover
	public final static int ARG1_9A = 154;// downLoadDevicePhoto
	public final static int ARG1_9C = 156;// upLoadDevicePhoto
	
	/**
	 * Each transfer's success and failure sit on consecutive negatives, for example -16 and -17.
	 */
	public final static int ARG1_LOAD_PHOTO_SUCCESS = -16;// downLoadBookcover
	public final static int ARG1_LOAD_PHOTO_FAIL = -17;// downLoadBookcover
	public final static int ARG1_UPLOAD_PHOTO_SUCCESS = -18;// upLoadBookcover
	public final static int ARG1_UPLOAD_PHOTO_FAIL = -19;// upLoadBookcover
	public final static int ARG1_LOAD_DEVICE_PHOTO_SUCCESS = -32;// downLoadDevicePhoto
	public final static int ARG1_LOAD_DEVICE_PHOTO_FAIL = -33;// downLoadDevicePhoto
	public final static int ARG1_UPLOAD_DEVICE_PHOTO_SUCCESS = -34;// upLoadDevicePhoto
	public final static int ARG1_UPLOAD_DEVICE_PHOTO_FAIL = -35;// upLoadDevicePhoto

	public final static int ARG1_E1 = -1;
	public final static int ARG1_E2 = -2;

	public final static int ARG1_FB = 251;
	public final static int ARG1_FD = 253;
	/**
	 * This is 255, not -1, so it never equals ARG1_E1 even though the 0xFF byte reads as -1 when
	 * signed.
	 */
	public final static int ARG1_FF = 255;

}
