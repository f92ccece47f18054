/*
 * Checks that starting the app through Host lands on LoginActivity, then enters a ten-digit
 * username and a wrong password, clicks sign-in and expects the toast to show the
 * invalid-credentials string.
 */
package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashWithoutSavedSignInOpensLoginWhereAWrongPasswordIsRefused() {
		Activity screen = Host.start();
		assertTrue(screen instanceof LoginActivity);

		((EditText) screen.findViewById(R.id.edt_username)).setText("9876543210");
		((EditText) screen.findViewById(R.id.edt_password)).setText("wrong-password");
		// Clears any earlier toasts so that the toast read after the click can only come from this
		// sign-in attempt.
		ShadowToast.reset();
		screen.findViewById(R.id.buttonsignin).performClick();
		assertEquals(screen.getString(R.string.invalid_username_pwd), Host.toast());
	}
}
