/*
 * Checks sign-in, sign-up and password flows through the real screens, reading Host's server Store
 * directly. The flows are sign-in from saved credentials at splash, password sign-in, Google and
 * Facebook sign-in, sign-up confirmed by OTP, forgot/reset password and change password. The
 * account the social buttons sign in as is set through the kiranabuddy.account system property,
 * which the @After method clears. Outcomes are read from the next started intent, the alert and
 * toast shadows, the app's MyPrefs preferences, and the Store's customer rows and outbox of texts
 * and mails.
 */
package com.lornelin.kiranabuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, sign-up and password jobs through the real screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

	@After
	public void forgetAccount() {
		// Clears the account property so that a social sign-in in one test cannot carry over into
		// the next.
		System.clearProperty("kiranabuddy.account");
	}

	@Test
	public void savedSignInOpensHomeAndUploadsTokenWhileARefusedOneIsClearedForLogin() {
		Activity home = Host.signIn("asha@example.com", "asha1234");
		assertTrue(home instanceof SliderHome_ShopList);
		// a first sign-in has no saved city or area, so home shows the customer's own
		assertEquals("Hyderabad|Ameerpet", text(home, R.id.toolbartitle) + "|" + text(home, R.id.txtDrawerLocation));
		// An outdated fcmId lets the test see whether a later automatic sign-in uploads this
		// device's token.
		final Store.Customer asha = store().customer("1");
		synchronized (store()) {
			asha.fcmId = "old-token";
		}
		// A fresh SplashScreen signs in with the credentials the first sign-in saved. When they
		// are accepted, it goes home with CITY and LOC.
		Intent next = Host.nextStarted(Robolectric.buildActivity(SplashScreen.class).setup().get());
		assertEquals(SliderHome_ShopList.class.getName(), next.getComponent().getClassName());
		assertTrue(next.hasExtra("CITY") && next.hasExtra("LOC"));
		// The token upload finishes later, so the test waits, reading under the lock, until the
		// Store's fcmId equals the Firebase token.
		Host.waitFor(() -> {
			synchronized (store()) {
				return FirebaseInstanceId.getInstance().getToken().equals(asha.fcmId);
			}
		});

		synchronized (store()) {
			// A password changed on the server makes the saved credentials fail. Splash then opens
			// login and removes Name and PWD from the preferences.
			asha.password = "changed-elsewhere";
		}
		next = Host.nextStarted(Robolectric.buildActivity(SplashScreen.class).setup().get());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(prefs().contains("Name") || prefs().contains("PWD"));
	}

	@Test
	public void splashOpensLoginWhenTheSignInReplyLacksAField() {
		Host.server();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Drains splash's own first intent, so the next check sees only what jsonParsing starts.
		Host.nextStarted(splash);
		// A reply with only CustId and Custfname must send the user to login, not home.
		splash.jsonParsing("{\"CustId\": \"1\", \"Custfname\": \"Asha\"}");
		assertEquals(LoginActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void passwordSignInChecksItsFieldsAndOpensTheAddressFormOrHome() {
		Activity login = Host.start();
		type(login, R.id.edt_username, "");
		login.findViewById(R.id.buttonsignin).performClick();
		// alertMessage reads the latest alert without dismissing it. An empty user draws the
		// email/phone alert, and a user with no password draws the password alert.
		assertEquals(login.getString(R.string.plz_enter_email_phone), alertMessage());
		type(login, R.id.edt_username, "ravi@example.com");
		login.findViewById(R.id.buttonsignin).performClick();
		assertEquals(login.getString(R.string.plz_enter_pwd), alertMessage());

		// a customer without an address fills the address form; nothing is saved for the next start
		type(login, R.id.edt_password, "ravi1234");
		login.findViewById(R.id.buttonsignin).performClick();
		assertEquals(AddNewAddress.class.getName(), Host.nextStarted(login).getComponent().getClassName());
		assertFalse(prefs().contains("Name"));

		// "98765 43210" with a space is accepted, and Name is saved as "9876543210", so the space
		// is gone by the time it is stored.
		Intent home = signInOn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "98765 43210", "asha1234");
		assertEquals(SliderHome_ShopList.class.getName(), home.getComponent().getClassName());
		assertEquals("9876543210", prefs().getString("Name", null));
		assertEquals("asha1234", prefs().getString("PWD", null));
	}

	@Test
	public void googleSignInOpensHomeForARegisteredEmailAndOffersSignUpForAnother() {
		Activity login = Host.start();
		// A registered email goes straight home, with the customer's city and area as extras.
		googleSignIn(login, "asha@example.com,Asha Rao");
		Intent home = Host.nextStarted(login);
		assertEquals(SliderHome_ShopList.class.getName(), home.getComponent().getClassName());
		assertEquals("Hyderabad", home.getStringExtra("CITY"));
		assertEquals("Ameerpet", home.getStringExtra("LOC"));

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Drops earlier alerts so that registerWhenAsked waits for the one this sign-in raises.
		ShadowAlertDialog.reset();
		googleSignIn(login, "nobody@example.com,No Body");
		assertEquals(SignUPActivity.class.getName(), registerWhenAsked("nobody@example.com", login).getComponent().getClassName());
	}

	@Test
	public void facebookSignInOpensAPrefilledSignUpForANewEmailAndTheAddressFormForARegisteredOne() {
		Activity login = Host.start();
		// The login button signs in as this account. An unknown email asks to register, and Yes
		// opens sign-up with the name and email already filled in.
		System.setProperty("kiranabuddy.account", "kiran@example.com,Kiran Das");
		login.findViewById(R.id.login_button).performClick();
		Activity signUp = Host.launch(registerWhenAsked("kiran@example.com", login));
		assertEquals("Kiran Das", text(signUp, R.id.edtcustfname));
		assertEquals("kiran@example.com", text(signUp, R.id.edtemailid));

		// "Yes" signed out of Facebook, so the login screen starts signed out
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.setProperty("kiranabuddy.account", "ravi@example.com,Ravi Kumar");
		login.findViewById(R.id.login_button).performClick();
		// Ravi is registered but has no address, so he goes to the address form.
		assertEquals(AddNewAddress.class.getName(), Host.nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void signUpConfirmsTheTextedOtpCreatesTheCustomerWhoCanThenSignIn() {
		Activity signUp = openSignUp();
		fillSignUp(signUp, "meena@example.com", "9000011111");
		signUp.findViewById(R.id.btnCREATEACCOUNT).performClick();
		Intent toOtp = Host.nextStarted(signUp);
		assertEquals(OTPConfirmation.class.getName(), toOtp.getComponent().getClassName());

		ShadowToast.reset();
		Activity otpScreen = Host.launch(toOtp);
		// The code is read from the outbox as the SMS to this phone, and the same code must also
		// have been mailed.
		String otp = otpsTextedTo("9000011111", 1).get(0);
		assertEquals(otpScreen.getString(R.string.otp_sent_to_email_mobile), Host.toast());
		assertTrue(mailed("meena@example.com", otp));

		ShadowToast.reset();
		// A wrong six-digit code draws the mismatch toast. The texted code creates the customer
		// and opens the address form.
		type(otpScreen, R.id.edtOTP, "012345");
		otpScreen.findViewById(R.id.btnOTPenter).performClick();
		assertEquals(otpScreen.getString(R.string.otp_does_not_match), Host.toast());
		type(otpScreen, R.id.edtOTP, otp);
		otpScreen.findViewById(R.id.btnOTPenter).performClick();
		assertEquals(AddNewAddress.class.getName(), Host.nextStarted(otpScreen).getComponent().getClassName());

		Store.Customer meena = store().customerByPhone("9000011111");
		// The stored customer is compared as one string: names, email, password, OTP flag Y and
		// this device's FCM token.
		assertEquals("Meena Iyer meena@example.com meena123 Y " + FirebaseInstanceId.getInstance().getToken(),
				meena.fname + " " + meena.lname + " " + meena.email + " " + meena.password + " " + meena.otpFlag + " " + meena.fcmId);
		assertEquals("9000011111", prefs().getString("Name", null));

		Intent next = signInOn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "meena@example.com", "meena123");
		assertEquals(AddNewAddress.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void signUpRefusesATakenEmailOrPhone() {
		// Each row gives an email, a phone and the field expected to show an error: first a taken
		// email, then a taken phone.
		Object[][] taken = {{"asha@example.com", "9000022222", R.id.edtemailid}, {"new@example.com", "9123456780", R.id.edtphone}};
		for (Object[] form : taken) {
			Activity signUp = openSignUp();
			fillSignUp(signUp, (String) form[0], (String) form[1]);
			final EditText field = (EditText) signUp.findViewById((Integer) form[2]);
			// The availability check runs while the field is typed, so its error appears before
			// Create is pressed. Create then only toasts and leaves the screen open.
			Host.waitFor(() -> field.getError() != null);
			ShadowToast.reset();
			signUp.findViewById(R.id.btnCREATEACCOUNT).performClick();
			assertEquals(signUp.getString(R.string.email_or_phone_already_exists), Host.toast());
			assertFalse(signUp.isFinishing());
		}
	}

	@Test
	public void signUpChecksEachTypedPhoneOnTheAppsOneRequestQueue() {
		Activity signUp = openSignUp();
		type(signUp, R.id.edtphone, "9000033330");
		// Takes the thread count after the first phone is typed. Two more phones must not add
		// dispatch threads.
		long threads = Host.volleyThreads();
		type(signUp, R.id.edtphone, "9000033331");
		type(signUp, R.id.edtphone, "9000033332");
		assertEquals(threads, Host.volleyThreads());
	}

	@Test
	public void forgotPasswordTextsAnOtpAndTheResentOneSetsTheNewPassword() {
		Activity login = Host.start();
		login.findViewById(R.id.textViewforget).performClick();
		// The forgot link opens a dialog, and an unregistered phone is refused there with a toast.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowToast.reset();
		((EditText) dialog.findViewById(R.id.editTextPasswordPhone)).setText("9000000000");
		dialog.findViewById(R.id.buttonsubmit).performClick();
		assertEquals(login.getString(R.string.plz_enter_registered_phone), Host.toast());

		((EditText) dialog.findViewById(R.id.editTextPasswordPhone)).setText("9876543210");
		dialog.findViewById(R.id.buttonsubmit).performClick();
		Activity reset = Host.launch(Host.nextStarted(login));
		assertTrue(reset instanceof ResetPassword);
		String first = otpsTextedTo("9876543210", 1).get(0);
		reset.findViewById(R.id.txtResend_reset_pwd).performClick();
		// Resend texts a second OTP that differs from the first. Only the latest one is accepted,
		// so the first is refused below.
		String resent = otpsTextedTo("9876543210", 2).get(1);
		assertNotEquals(first, resent);

		type(reset, R.id.input_pwd, "asha9999");
		type(reset, R.id.inputOTP, first);
		ShadowToast.reset();
		reset.findViewById(R.id.btnSubmit).performClick();
		assertEquals(reset.getString(R.string.plz_enter_correct_otp), Host.toast());
		type(reset, R.id.inputOTP, resent);
		ShadowToast.reset();
		reset.findViewById(R.id.btnSubmit).performClick();
		assertEquals(reset.getString(R.string.pwd_updated_sucessfully), Host.toast());
		// Success closes the reset screen. After that the old password fails, and the new one
		// signs in.
		assertTrue(reset.isFinishing());

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowToast.reset();
		type(login, R.id.edt_username, "9876543210");
		type(login, R.id.edt_password, "asha1234");
		login.findViewById(R.id.buttonsignin).performClick();
		assertEquals(login.getString(R.string.invalid_username_pwd), Host.toast());
		Intent home = signInOn(login, "9876543210", "asha9999");
		assertEquals(SliderHome_ShopList.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void resetPasswordOpenedWithoutATextedOtpKeepsThePassword() {
		// After the server reset, no OTP has been texted for this phone, so any code is refused
		// and the password stays asha1234.
		Host.server().reset();
		Activity reset = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ResetPassword.class).putExtra("PHONE", "9876543210"));
		type(reset, R.id.input_pwd, "asha9999");
		type(reset, R.id.inputOTP, "123456");
		reset.findViewById(R.id.btnSubmit).performClick();
		assertEquals(reset.getString(R.string.plz_enter_correct_otp), Host.toast());
		assertEquals("asha1234", store().customer("1").password);
	}

	@Test
	public void changePasswordFromTheDrawerChecksTheOldOneAndTheRulesThenOpensLogin() {
		SliderHome_ShopList home = (SliderHome_ShopList) Host.signIn("9876543210", "asha1234");
		ListView drawer = (ListView) home.findViewById(R.id.listDrawer);
		// Lays out the drawer, finds the change-password row by its string in the ArrayAdapter,
		// and clicks it by position.
		shadowOf(drawer).populateItems();
		@SuppressWarnings("unchecked")
		int row = ((android.widget.ArrayAdapter<String>) drawer.getAdapter()).getPosition(home.getString(R.string.home_menu_change_password));
		shadowOf(drawer).performItemClick(row);
		Activity change = Host.launch(Host.nextStarted(home));
		assertTrue(change instanceof ChangePassword);

		type(change, R.id.edt_oldpassword, "asha1234");
		type(change, R.id.edt_newpassword, "asha");
		change.findViewById(R.id.btn_update_password).performClick();
		assertEquals(change.getString(R.string.new_pwd_should_be_6_chars), alertMessage());

		// the new-password fields keep letters, digits and '_' only
		type(change, R.id.edt_newpassword, "asha@5678");
		type(change, R.id.edt_confirmpassword, "asha@5678");
		assertEquals("asha5678", text(change, R.id.edt_newpassword));
		type(change, R.id.edt_oldpassword, "wrong-old");
		ShadowToast.reset();
		change.findViewById(R.id.btn_update_password).performClick();
		// The rules pass, but the server refuses the wrong old password with a toast.
		assertEquals("Old password is incorrect", Host.toast());

		type(change, R.id.edt_oldpassword, "asha1234");
		change.findViewById(R.id.btn_update_password).performClick();
		// On success, ChangePassword starts login with PWD_UPDATE set to "success", and login
		// shows the toast once it is launched.
		Intent next = Host.nextStarted(change);
		assertEquals("success", next.getStringExtra("PWD_UPDATE"));
		ShadowToast.reset();
		assertTrue(Host.launch(next) instanceof LoginActivity);
		assertEquals("Password Updated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("asha5678", store().customer("1").password);
	}

	private static Store store() {
		return Host.server().store();
	}

	private static SharedPreferences prefs() {
		// The same preferences file where the app saves Name and PWD for the next start.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Types the user and password into a login screen, presses sign in and returns the screen it opens. */
	private static Intent signInOn(Activity login, String user, String password) {
		type(login, R.id.edt_username, user);
		type(login, R.id.edt_password, password);
		login.findViewById(R.id.buttonsignin).performClick();
		return Host.nextStarted(login);
	}

	/** Taps "Log in with Google" as the given account and hands Google's answer back to the screen. */
	private static void googleSignIn(Activity login, String account) {
		System.setProperty("kiranabuddy.account", account);
		login.findViewById(R.id.sign_in_button).performClick();
		final ShadowActivity shadow = shadowOf(login);
		final ShadowActivity.IntentForResult[] google = new ShadowActivity.IntentForResult[1];
		// Pulls started-for-result intents until one with request code 0 comes up, skipping any
		// others. The wait repeats until such an intent appears.
		Host.waitFor(() -> {
			do {
				google[0] = shadow.getNextStartedActivityForResult();
			} while (google[0] != null && google[0].requestCode != 0);
			return google[0] != null;
		});
		// Delivers RESULT_OK with an empty intent as Google's answer. The signed-in account comes
		// from the property set above.
		shadow.receiveResult(google[0].intent, Activity.RESULT_OK, new Intent());
	}

	/** Answers "Yes" to "Do you want to register with '<email>'" and returns the screen it opens. */
	private static Intent registerWhenAsked(String email, Activity login) {
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The email is carried in the dialog's title, not in its message.
		assertEquals("Do you want to register with '" + email + "'", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return Host.nextStarted(login);
	}

	private static Activity openSignUp() {
		Activity login = Host.start();
		login.findViewById(R.id.btnViewgosignup).performClick();
		return Host.launch(Host.nextStarted(login));
	}

	private static void fillSignUp(Activity signUp, String email, String phone) {
		type(signUp, R.id.edtcustfname, "Meena");
		type(signUp, R.id.edtcustlname, "Iyer");
		type(signUp, R.id.edtemailid, email);
		type(signUp, R.id.edtphone, phone);
		type(signUp, R.id.edtpassword, "meena123");
		type(signUp, R.id.edtconfirmpassword, "meena123");
	}

	/** The OTPs texted to the phone, as its owner reads them, once at least n have arrived. */
	private static List<String> otpsTextedTo(final String phone, final int n) {
		final List<String> otps = new ArrayList<String>();
		Host.waitFor(() -> {
			otps.clear();
			synchronized (store()) {
				for (Store.Message m : store().outbox) {
					// Takes the first standalone six-digit number in each SMS to this phone,
					// skipping mails and other phones. The list is rebuilt on every poll, in send
					// order.
					Matcher otp = Pattern.compile("\\b(\\d{6})\\b").matcher(m.text);
					if (m.kind.equals("sms") && m.to.equals(phone) && otp.find()) {
						otps.add(otp.group(1));
					}
				}
			}
			// Returns once at least n codes have arrived, so get(1) after waiting for 2 is the
			// second code sent.
			return otps.size() >= n;
		});
		return otps;
	}

	private static boolean mailed(String to, String otp) {
		synchronized (store()) {
			for (Store.Message m : store().outbox) {
				// True if any mail to the address contains the code anywhere in its text.
				if (m.kind.equals("mail") && m.to.equals(to) && m.text.contains(otp)) {
					return true;
				}
			}
		}
		return false;
	}
}
