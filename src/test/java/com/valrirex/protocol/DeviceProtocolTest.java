/*
 * Checks the device protocol end to end in one test: frames built by DCommandFactory are parsed by
 * DClientCMDHelper into commands handed to a listener, and frames from the helper are parsed and
 * checksum-checked by the factory. The start frame gives the device KEY, and the device then signs
 * its own frames with it. Later steps cover a heartbeat, a frame that arrives in two pieces, a
 * 200-byte host field and a frame with one flipped bit.
 */
package com.valrirex.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrirex.protocol.device.DClientCMDHelper;
import com.valrirex.protocol.device.cmd.DCommand;
import com.valrirex.protocol.device.cmd.DCommandFactory;
import com.valrirex.protocol.device.cmd.client.DCMD04_DeviceDisconnect;
import com.valrirex.protocol.device.cmd.server.DCMD00_ServerStartConnect;
import com.valrirex.protocol.device.cmd.server.DCMD0F_ServerConfigDevice;
import com.valrirex.protocol.device.cmd.server.DCMDFF_ServerHeartbeatCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Job 14: the device protocol, the device's side (DClientCMDHelper) and the server's (DCommandFactory). */
public class DeviceProtocolTest {

	/**
	 * The key the start frame hands the device; the server also builds its later frames with it.
	 */
	private static final byte[] KEY = { 0x11, 0x22, 0x33, 0x44 };
	/**
	 * The serial the server puts on its frames; the device's reply must carry it back, as
	 * read.getSerial() shows.
	 */
	private static final byte[] SERIAL = { 0x00, 0x07 };

	@Test
	public void framesAreSignedWithTheKeyTheServerGave() throws Exception {
		DClientCMDHelper device = new DClientCMDHelper();
		DCommandFactory server = new DCommandFactory();
		// Each command the helper parses is appended here in order of arrival, and the index
		// checks below rely on that order.
		List<DCommand> received = new ArrayList<>();
		device.setCommandListener(received::add);

		// The start frame carries KEY and the server number bytes {0, 3}, which getServerNoInt
		// reads back as 3.
		device.parseCMD(server.getCommandBytes(new DCMD00_ServerStartConnect(KEY, new byte[] { 0, 3 }), SERIAL, new byte[4]));
		DCMD00_ServerStartConnect start = (DCMD00_ServerStartConnect) received.get(0);
		assertArrayEquals(KEY, start.getKey());
		assertEquals("the server number", 3, start.getServerNoInt());

		byte[] up = device.getCommandBytes(new DCMD04_DeviceDisconnect());
		DCommand read = server.parseDeviceClientCommand(up);
		assertTrue(read instanceof DCMD04_DeviceDisconnect);
		assertArrayEquals(SERIAL, read.getSerial());
		// The checksum checks out with KEY but not with four zero bytes, which shows the device
		// took its key from the start frame.
		assertTrue(server.checkChecksum(read.getChecksum(), up.clone(), SERIAL, KEY));
		assertTrue(!server.checkChecksum(read.getChecksum(), up.clone(), SERIAL, new byte[4]));

		byte[] heartbeat = server.getCommandBytes(new DCMDFF_ServerHeartbeatCommand(), SERIAL, KEY);
		device.parseCMD(heartbeat);
		assertEquals(2, received.size());
		assertTrue(received.get(1) instanceof DCMDFF_ServerHeartbeatCommand);
		// Fed in two pieces, the heartbeat adds exactly one command, so the helper joins the
		// pieces instead of dropping or doubling them.
		device.parseCMD(Arrays.copyOfRange(heartbeat, 0, 5));
		device.parseCMD(Arrays.copyOfRange(heartbeat, 5, heartbeat.length));
		assertEquals("a frame that comes in two parts is read whole", 3, received.size());

		// Twenty copies of the 10-character host make 200 ASCII bytes.
		String host = String.join("", Collections.nCopies(20, "cloud.home"));
		device.parseCMD(server.getCommandBytes(new DCMD0F_ServerConfigDevice(host, 327), SERIAL, KEY));
		assertEquals("a host of 200 bytes", host, new String(((DCMD0F_ServerConfigDevice) received.get(3)).host));

		byte[] forged = heartbeat.clone();
		// One bit of byte 6 of a valid heartbeat is flipped, so the count must stay at 4: the
		// start, two heartbeats and the config.
		forged[6] ^= 0x01;
		device.parseCMD(forged);
		assertEquals("a frame with a bad checksum is dropped", 4, received.size());
	}
}
