/*
 * Round-trips commands of the app protocol through its two singletons. ClientCMDHelper writes
 * client commands to a stream and reads server frames from one, passing each parsed command to a
 * listener. APPCommandFactory parses client and server frames and builds server frames. Devices
 * are also written and read back field by field. Broken frames must be refused with a
 * CommandException whose code tells a frame or checksum fault, -1, from a frame that passes the
 * checksum but is still refused, -2.
 */
package com.valrirex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrirex.protocol.app.ClientCMDHelper;
import com.valrirex.protocol.app.cmd.APPCommandFactory;
import com.valrirex.protocol.app.cmd.Command;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.app.cmd.client.CMD02_Login;
import com.valrirex.protocol.app.cmd.client.CMD08_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD58_ChangePwd;
import com.valrirex.protocol.app.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.valrirex.protocol.app.cmd.server.CMD09_ServerControlResult;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.common.algorithm.APPChecksumImpl;
import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.app.object.Power;
import com.valrirex.protocol.common.device.RawDevice;
import com.valrirex.protocol.common.device.entity.AirConditionDevice;
import com.valrirex.protocol.common.device.entity.AirPurifierDevice;
import com.valrirex.protocol.common.device.entity.IRDevice;
import com.valrirex.protocol.common.device.entity.LEDDevice;
import com.valrirex.protocol.common.device.entity.PlugDevice;
import com.valrirex.protocol.exception.CommandException;

import ixranex.bean.TransDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Job 13: the app protocol, both ways, through ClientCMDHelper and APPCommandFactory. */
public class AppProtocolTest {

	/**
	 * Both objects are process-wide singletons, so the listener set in listen replaces the one set
	 * by any earlier test.
	 */
	private final ClientCMDHelper helper = ClientCMDHelper.getInstance();
	private final APPCommandFactory factory = APPCommandFactory.getInstance();
	private final List<ServerCommand> received = new ArrayList<>();

	@Before
	public void listen() {
		// The listener keeps each server command the helper reads. It builds a TransDevice for
		// device type 1 and returns null for other types.
		helper.setCommandListener(new ClientCMDHelper.CommandListener() {
			@Override
			public void onReceiveCommand(ServerCommand command) {
				received.add(command);
			}

			@Override
			public CommonDevice parseDevice(String name, int type, String data) {
				return type == 1 ? new TransDevice() : null;
			}
		});
	}

	/**
	 * The helper frames the command and writes it into memory; the bytes are what a server would
	 * receive.
	 */
	private byte[] sent(com.valrirex.protocol.app.cmd.ClientCommand command) throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		helper.sendCMD(os, command);
		return os.toByteArray();
	}

	@Test
	public void clientCommandIsReadByTheServerSide() throws Exception {
		// The factory reads the client frame back into a command, which is then cast to the login
		// type.
		Command command = factory.parse(sent(new CMD02_Login("alice", "secret", 8, 3)));

		CMD02_Login login = (CMD02_Login) command;
		assertEquals("alice", login.getName());
		assertEquals("secret", login.getPass());
		// The offset is passed as 8 and read back as a double, compared with no tolerance.
		assertEquals(8.0, login.getOffset(), 0);
		assertEquals(3, login.getAppid());
		assertTrue(factory.parse(sent(new CMD58_ChangePwd("alice", "new", "old"))) instanceof CMD58_ChangePwd);
	}

	@Test
	public void failedAddOfASocketIsReadWithItsResult() throws Exception {
		CMD0D_ServerAddMasterDeviceResult added = (CMD0D_ServerAddMasterDeviceResult) factory
				.parseServerCMD(factory.getCommandByte(new CMD0D_ServerAddMasterDeviceResult(false, null)));
		assertFalse(added.isResult());
	}

	@Test
	public void devicesKeepEveryFieldThroughWriteAndRead() throws Exception {
		List<Power> ways = Arrays.asList(new Power(0, true), new Power(1, false));
		// Each device is written to its wire form and read into a fresh instance, so every field
		// checked came through the bytes.
		IRDevice ir = (IRDevice) new IRDevice().read(new IRDevice("ir1", "p1", "TV", "hall", true, ways, "cool", "k1").write());
		assertTrue(ir.getPowerList().get(0).isOn());
		assertEquals(2, ir.getPowerList().size());
		assertEquals("k1", ir.getKey());
		LEDDevice led = (LEDDevice) new LEDDevice().read(new LEDDevice("l1", "p1", "Lamp", "hall", true, ways, 70).write());
		assertTrue(led.getPowerList().get(0).isOn());
		assertEquals(70, led.getBright());
		assertTrue(new AirConditionDevice().read(new AirConditionDevice("a1", "p1", "AC", "hall", true, true, 1, 2, 3, 24, 20, 5).write()).isOn());

		AirPurifierDevice air = new AirPurifierDevice();
		air.setTemperature(110);
		// Only the state part is written and read here, with a temperature of 110.
		assertEquals(110, new AirPurifierDevice().readState(air.writeState()).getTemperature());
		// The copy constructor is given a device with no name; the copy's name is still null.
		assertNull("an unset name stays unset in a copy", new PlugDevice(new PlugDevice()).getName());
	}

	@Test
	public void controlOfASocketIsAnsweredWithItsNewState() throws Exception {
		TransDevice socket = new TransDevice();
		socket.setId("00A1B2C3D4E5F6");
		socket.setType(1);
		// The socket's state is set on its public field, the field the answer is checked against.
		socket.state = 1;
		// Read on the server side, the device comes back as a TransDevice because the listener
		// maps type 1 to that class.
		CMD08_ControlDevice control = (CMD08_ControlDevice) factory.parseClientCMD(sent(new CMD08_ControlDevice(socket)));
		TransDevice asked = (TransDevice) control.getDevice();
		assertEquals("00A1B2C3D4E5F6", asked.getId());
		assertEquals(1, asked.state);

		// The state string carries the values that the assertions below read back as single bytes.
		RawDevice now = new RawDevice(0, 1, asked.getId(), null, "Lamp", null, null, true, 0, null, false, "01E80300000A0064F0");
		byte[] frame = factory.getCommandByte(new CMD09_ServerControlResult(now));
		try {
			// Two copies of the same frame are read from one stream. The helper keeps reading
			// until the stream runs out, which ends with the IllegalStateException caught below,
			// after both commands have reached the listener.
			helper.parseCMD(new ByteArrayInputStream(Utils.appendData(frame, frame)));
		} catch (IllegalStateException end) {
			// the stream has ended
		}
		assertEquals(2, received.size());
		TransDevice device = (TransDevice) ((CMD09_ServerControlResult) received.get(0)).getDevice();
		assertEquals("Lamp", device.getName());
		assertEquals(1, device.state);
		// From this state string the device's low_energy is 0xE8, high_energy is 0x03 and
		// high_currentv is 0xF0.
		assertEquals((byte) 0xE8, device.low_energy);
		assertEquals((byte) 0x03, device.high_energy);
		assertEquals((byte) 0xF0, device.high_currentv);
	}

	/**
	 * Fails if the frame is parsed; otherwise the exception's code must equal the expected one.
	 */
	private static void assertRefused(byte[] frame, int code) throws Exception {
		try {
			APPCommandFactory.getInstance().parseServerCMD(frame);
			fail("frame accepted");
		} catch (CommandException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void badFramesAreRefused() throws Exception {
		byte[] good = factory.getCommandByte(new CMDFF_ServerException(2, 3, "wrong password"));
		// Each case works on its own copy of the good frame, so one change does not leak into the
		// next.
		assertTrue(factory.parseServerCMD(good.clone()) instanceof CMDFF_ServerException);

		byte[] badChecksum = good.clone();
		// Flipping bits in the last byte breaks the checksum, and the frame is refused with code
		// -1.
		badChecksum[badChecksum.length - 1] ^= 0x55;
		assertRefused(badChecksum, -1);

		byte[] badHeader = good.clone();
		// A wrong first byte is refused with the same code, -1.
		badHeader[0] = (byte) 0xAB;
		assertRefused(badHeader, -1);

		byte[] unknown = good.clone();
		// Byte 13 is changed, and the checksum is computed again over the changed frame and
		// written back to bytes 9 to 12. The frame passes the checksum, so it is refused with code
		// -2 instead.
		unknown[13] = (byte) 0x5A;
		byte[] checksum = new APPChecksumImpl().checksum(unknown);
		System.arraycopy(checksum, 0, unknown, 9, 4);
		assertRefused(unknown, -2);
	}
}
