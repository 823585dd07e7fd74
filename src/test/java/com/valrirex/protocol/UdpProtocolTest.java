/*
 * Checks the UDP protocol both ways in one test: a UCMD00 frame from the app-side UCommandHelper
 * is parsed by the UCommandFactory singleton with its ssid, password and host intact, and a UCMD01
 * answer built by the factory reaches the helper's listener. It ends by writing a command with
 * sendCMD to a stream, to show that a serial already set on the command is kept.
 */
package com.valrirex.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.udp.UCommandHelper;
import com.valrirex.protocol.udp.cmd.UCommandFactory;
import com.valrirex.protocol.udp.cmd.app.UCMD00_InitialDevice;
import com.valrirex.protocol.udp.cmd.device.UCMD01_DeviceIntialResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Job 15: the UDP protocol, the app's side (UCommandHelper) and the device's (UCommandFactory). */
public class UdpProtocolTest {

	@Test
	public void appAndDeviceUnderstandEachOther() throws Exception {
		UCommandHelper app = new UCommandHelper();
		List<DCommand> received = new ArrayList<>();
		app.setCommandListener(received::add);

		byte[] frame = app.getCommandBytes(new UCMD00_InitialDevice("HomeNet", "pass1234", "127.0.0.1", 327));
		UCMD00_InitialDevice init = (UCMD00_InitialDevice) UCommandFactory.getInstance().parseCommand(frame);
		assertEquals("HomeNet", init.getSsidString());
		assertEquals("pass1234", init.getPassString());
		assertEquals("127.0.0.1", init.getHostString());

		// The factory takes the serial {0, 9} as a separate argument, and the true result is read
		// back as 1.
		byte[] answer = UCommandFactory.getInstance().getCommandBytes(new UCMD01_DeviceIntialResult(true), new byte[] { 0, 9 });
		app.parseCMD(answer);
		assertTrue(received.get(0) instanceof UCMD01_DeviceIntialResult);
		assertEquals(1, ((UCMD01_DeviceIntialResult) received.get(0)).result);

		// Here the serial is set on the command itself and sendCMD is given none, so the parsed
		// frame must carry {0, 5}.
		UCMD01_DeviceIntialResult reply = new UCMD01_DeviceIntialResult(true);
		reply.serial = new byte[] { 0, 5 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		app.sendCMD(out, reply);
		assertArrayEquals("a preset serial is sent", new byte[] { 0, 5 }, UCommandFactory.getInstance().parseCommand(out.toByteArray()).getSerial());
	}
}
