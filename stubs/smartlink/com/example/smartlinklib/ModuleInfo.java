package com.example.smartlinklib;

/**
 * STAND-IN for the vendor SmartLink library's answer from a socket: the socket's MAC. No socket
 * answers the stand-in (see SmartLinkManipulator), so nothing builds one here.
 */
public class ModuleInfo {

	private String mac;

	public String getMac() {
		return mac;
	}
}
