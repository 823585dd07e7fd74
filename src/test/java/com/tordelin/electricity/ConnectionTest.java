/*
 * Robolectric tests of the rules PublicCmdHelper keeps for the app's cloud connection. The
 * CloudServer subclass from newCloud misbehaves on demand: it refuses password changes as busy,
 * drops control commands, or pushes a status change, and otherwise passes commands to the normal
 * handler. TIMEOUT is set by reflection to 1.5 s before each test and back to 90 s after it. count
 * reads the server's log of received commands.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tordelin.electricity.activity.LoginActivity;
import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.electricity.activity.ModifyPassActivity;
import com.tordelin.electricity.network.PublicCmdHelper;
import com.tordelin.stubs.CloudServer;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.cmd.client.CMD00_ConnectRequet;
import com.tordelin.util.GlobalData;
import com.valrirex.protocol.app.cmd.client.CMD08_ControlDevice;
import com.valrirex.protocol.app.cmd.client.CMD24_QueryTimer;
import com.valrirex.protocol.app.cmd.client.CMD58_ChangePwd;
import com.valrirex.protocol.app.cmd.client.CMDFC_IdleSucc;
import com.valrirex.protocol.app.cmd.server.CMD07_ServerRespondDeviceStatus;
import com.valrirex.protocol.app.cmd.server.CMDFF_ServerException;
import com.valrirex.protocol.common.device.RawDevice;

import ixranex.bean.TransDevice;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 12: the rules of the app's connection (PublicCmdHelper). The app's idle timeout (70 to 90
 * seconds) is shortened to 1.5 s here, so that a test can outlast it; the stand-in refuses or
 * ignores commands where a rule needs it.
 */
public class ConnectionTest extends AppTest {

	private static final String LAMP = "00A1B2C3D4E5F6";

	@Rule
	public TestName test = new TestName();

	/** How many CMD58 the stand-in refuses as busy (code 40), and how many CMD08 it ignores. */
	private int busy58, ignore08;

	/** Whether the stand-in, asked for a socket's timers, also reports the lamp switched off. */
	private boolean pushLampOff;

	@Override
	protected CloudServer newCloud() {
		return new CloudServer() {
			@Override
			protected void handle(Session s, ClientCommand c) throws IOException {
				// An all-zero lamp state is sent ahead of the normal timer reply, so the app gets
				// it without asking.
				if (c.CMDByte == CMD24_QueryTimer.Command && pushLampOff) {
					s.send(new CMD07_ServerRespondDeviceStatus(new RawDevice(0, 1, LAMP, null, "Lamp", null, null, true, 0, null, false, "000000000000000000")));
				}
				// busy58-- compares, then decrements. With busy58 = 2, the first two CMD58 get
				// code 40 and the third is handled; Integer.MAX_VALUE refuses every try.
				if (c.CMDByte == CMD58_ChangePwd.Command && busy58-- > 0) {
					s.send(new CMDFF_ServerException(c.CMDByte, 40, "busy"));
				} else if (c.CMDByte != CMD08_ControlDevice.Command || ignore08-- <= 0) {
					super.handle(s, c);
				}
			}
		};
	}

	@Override
	protected long pingMillis() {
		// TestName is filled in before AppTest's @Before reads pingMillis, so only tests named
		// pings get a ping every 300 ms.
		return test.getMethodName().startsWith("pings") ? 300 : 0;
	}

	private static void setTimeout(int millis) throws Exception {
		// setInt changes the private TIMEOUT of the shared singleton, so @After must put 90000
		// back for the next test.
		Field timeout = PublicCmdHelper.class.getDeclaredField("TIMEOUT");
		timeout.setAccessible(true);
		timeout.setInt(PublicCmdHelper.getInstance(), millis);
	}

	@Before
	public void shortTimeout() throws Exception {
		setTimeout(1500);
	}

	@After
	public void usualTimeout() throws Exception {
		setTimeout(90000);
		// The online-check timer is closed here because unansweredControlIsSentAgain opens it on
		// the singleton.
		PublicCmdHelper.getInstance().closeTimer2judgeDeviceOnline();
	}

	private int count(byte command) {
		// Streams while holding received's monitor, so the read doesn't overlap code that appends
		// under that lock.
		synchronized (cloud.received) {
			return (int) cloud.received.stream().filter(c -> c.CMDByte == command).count();
		}
	}

	@Test
	public void pingsKeepTheSessionPastTheTimeout() {
		MainActivity main = LoginTest.logIn("alice", "alice123");
		long loggedIn = System.currentTimeMillis();
		// 3000 ms at one ping per 300 ms is about ten pings, and at least five answers (CMDFC) are
		// required.
		await("twice the timeout", () -> System.currentTimeMillis() - loggedIn > 3000);
		assertTrue(PublicCmdHelper.getInstance().isConnected());
		assertTrue("each ping answered", count(CMDFC_IdleSucc.Command) >= 5);

		click(main, R.id.open_btn);
		await("the session still works", () -> MainScreenTest.shownButton(main) == R.drawable.close_btn);
	}

	@Test
	public void silenceEndsTheSessionAndReconnectIsOffered() {
		LoginTest.logIn("alice", "alice123");
		// With no pings, 1.5 s of silence makes the app drop the session and show this dialog.
		await("the connection given up", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Can't connect to the server".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(!PublicCmdHelper.getInstance().isConnected());

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reconnect", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first CMD00 was the login, so a second one shows that Reconnect connected again.
		await("connected again", () -> count(CMD00_ConnectRequet.Command) == 2);
	}

	private ModifyPassActivity changePassword() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		click(main.get(), R.id.setting_layout);
		click(main.get(), R.id.pwd_layout);
		main.pause();
		ModifyPassActivity modify = next(main.get(), ModifyPassActivity.class);
		type(modify, R.id.oldpass, "alice123");
		type(modify, R.id.newpass, "wonderland");
		click(modify, R.id.submit);
		return modify;
	}

	@Test
	public void busyCommandIsSentAgain() throws Exception {
		// The 90 s timeout is restored so that the session lasts through the retries.
		setTimeout(90000);
		busy58 = 2;
		changePassword();
		awaitToast("success");
		assertEquals(3, count(CMD58_ChangePwd.Command));
		assertEquals("wonderland", cloud.users.get("alice").pass);
	}

	@Test
	public void busyCommandIsReportedAfterFourMoreTries() throws Exception {
		setTimeout(90000);
		busy58 = Integer.MAX_VALUE;
		changePassword();
		await("given up", 30, () -> "Unknown error".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// One send plus four retries makes five, after which the app reports Unknown error and the
		// old password stays.
		assertEquals(5, count(CMD58_ChangePwd.Command));
		assertEquals("alice123", cloud.users.get("alice").pass);
	}

	@Test
	public void statusPushedByTheServerReplacesTheAppsCopy() throws Exception {
		setTimeout(90000);
		pushLampOff = true;
		LoginTest.logIn("alice", "alice123");
		await("the lamp's copy switched off", () -> GlobalData.getInfos().stream()
				.anyMatch(d -> LAMP.equals(d.getId()) && ((TransDevice) d).state == 0));
	}

	@Test
	public void unansweredControlIsSentAgain() throws Exception {
		setTimeout(90000);
		ignore08 = 1;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Logs in by hand so that the online-check timer is open before login.
		PublicCmdHelper.getInstance().openTimer2judgeDeviceOnline();
		type(login, R.id.account, "alice");
		type(login, R.id.pwd, "alice123");
		click(login, R.id.login_btn);
		await("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = next(login, MainActivity.class);

		click(main, R.id.open_btn);
		await("the lamp switched off after a second try", 15, () -> MainScreenTest.shownButton(main) == R.drawable.close_btn);
		// Two CMD08 means exactly one resend after the dropped first one, and the lamp's stored
		// state then starts with 00.
		assertEquals(2, count(CMD08_ControlDevice.Command));
		assertTrue(cloud.users.get("alice").sockets.get(LAMP).getState().startsWith("00"));
	}
}
