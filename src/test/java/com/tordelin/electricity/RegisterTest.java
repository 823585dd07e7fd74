/*
 * Registers new users through the screen opened from the login screen. The name is checked with
 * the server when focus leaves the name field, and the answer is shown as text below the field.
 * One case checks a free name, sends the form, and logs in as the new user, who has no sockets.
 * The other checks that a taken name typed after a free one replaces the earlier answer.
 */
package com.tordelin.electricity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tordelin.electricity.activity.MainActivity;
import com.tordelin.electricity.activity.RegisterActivity;

import org.junit.Test;

/** Job 2: register a new user. */
public class RegisterTest extends AppTest {

	/**
	 * Focus goes to the name field, the name is set, and focus moves to the password field. Focus
	 * leaving the name field is what starts the name check.
	 */
	private RegisterActivity leaveNameField(String name) {
		// fromLogin opens the screen through the sign-up row of the login screen.
		RegisterActivity register = fromLogin(R.id.sign_up_layout, RegisterActivity.class);
		EditText account = register.findViewById(R.id.account);
		account.requestFocus();
		account.setText(name);
		register.findViewById(R.id.pwd).requestFocus();
		return register;
	}

	private static String nameMessage(RegisterActivity register) {
		return ((TextView) register.findViewById(R.id.account_msg)).getText().toString();
	}

	@Test
	public void newUserRegistersAndLogsIn() {
		RegisterActivity register = leaveNameField("carol");
		// The server's answer arrives asynchronously, so the test waits for the message text.
		await("name checked", () -> "The name can be used!".equals(nameMessage(register)));

		type(register, R.id.pwd, "carol123");
		type(register, R.id.email, "carol@example.com");
		click(register, R.id.register_btn);
		awaitToast("Register success!");
		// The register screen closes itself after the success toast.
		assertTrue(register.isFinishing());

		MainActivity main = LoginTest.logIn("carol", "carol123");
		// A newly registered user has no sockets, so the gallery is empty.
		assertEquals(0, ((android.widget.Gallery) main.findViewById(R.id.gallery)).getCount());
	}

	@Test
	public void takenNameIsRefusedAlsoAfterAFreeOne() {
		RegisterActivity register = leaveNameField("dave");
		await("name checked", () -> "The name can be used!".equals(nameMessage(register)));
		EditText account = register.findViewById(R.id.account);
		// Focus is moved back to the name field before the new text, so that leaving the field
		// again starts a second check.
		account.requestFocus();
		account.setText("alice");
		register.findViewById(R.id.pwd).requestFocus();
		// After a free name, the refused name must replace the earlier message and not leave it in
		// place.
		await("name refused", () -> "The name has been used!".equals(nameMessage(register)));
	}
}
