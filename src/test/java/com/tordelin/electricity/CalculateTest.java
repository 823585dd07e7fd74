/*
 * Robolectric tests of the electricity screen opened from the main screen's measure button. They
 * read the meter values shown for the sample account's first socket, check the cost worked out
 * from a typed unit price, clear the meter through the server, and check that the price is
 * remembered.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tordelin.electricity.activity.CalculateActivity;
import com.tordelin.electricity.activity.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job 9: a socket's electricity, from the main screen's measure button. */
public class CalculateTest extends AppTest {

	private static String text(CalculateActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The main screen is paused before next builds the started screen; next also asserts that the
	 * intent names CalculateActivity.
	 */
	private static CalculateActivity measure(ActivityController<MainActivity> main) {
		click(main.get(), R.id.mesure_btn);
		main.pause();
		return next(main.get(), CalculateActivity.class);
	}

	@Test
	public void meterCostAndCleaning() {
		CalculateActivity calc = measure(LoginTest.openMain("alice", "alice123"));
		assertEquals("50H", text(calc, R.id.use_time_v));
		assertEquals("1000W", text(calc, R.id.power_v));
		assertEquals("150KWH", text(calc, R.id.electricity_v));

		type(calc, R.id.unit, "2");
		click(calc, R.id.calculate_btn);
		// 150 kWh: a low byte of 0x96, read unsigned as the display reads it
		assertEquals("$300.0", text(calc, R.id.calp));
		type(calc, R.id.unit, "2-1");
		click(calc, R.id.calculate_btn);
		// The price 2-1 is no number, so the earlier $300.0 is replaced by an empty field.
		assertEquals("a price that is no number gives no cost", "", text(calc, R.id.calp));

		click(calc, R.id.clean_btn);
		await("meter cleared", () -> "0KWH".equals(text(calc, R.id.electricity_v)));
		assertEquals("0H", text(calc, R.id.use_time_v));
		assertEquals("0W", text(calc, R.id.power_v));
		// Clearing resets only the meter: the stored state still starts with 01, so the socket
		// stays switched on.
		assertEquals("on/off kept", "010000000000000000", cloud.users.get("alice").sockets.get("00A1B2C3D4E5F6").getState());
	}

	@Test
	public void priceIsKeptForNextTime() {
		ActivityController<MainActivity> main = LoginTest.openMain("alice", "alice123");
		CalculateActivity calc = measure(main);
		type(calc, R.id.unit, "0.5");
		click(calc, R.id.calculate_btn);
		calc.finish();
		main.resume();

		CalculateActivity again = measure(main);
		assertEquals("0.5", text(again, R.id.unit));
	}
}
