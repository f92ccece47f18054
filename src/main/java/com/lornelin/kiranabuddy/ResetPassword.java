/*
 * An activity that resets a password using a one-time code. It reads the expected code and the
 * phone number from its launching intent and starts a 15-minute countdown. When the user submits,
 * it checks the new password and the typed code, then hands a JSON body to the ResetPwd task,
 * which calls the reset web service off the UI thread. The timer, the submit handler and the
 * resend handler share the counter string, which the timer sets to "Time's up!" when it finishes
 * and which blocks submission until resend clears it.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.webservice.WebServiceResetPWD;
import com.lornelin.webservice.WebServiceSendOTP;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class ResetPassword extends BaseActivity {
    /**
     * pwd is what gets sent; newPassword is read from the same field just before the request.
     */
    public String newPassword, pwd;
    /**
     * otpGet is the code that submitForm compares against: it comes from the "OTP" intent extra,
     * and resend replaces it with generatedOtp.
     */
    String otpGet, phone;
    static EditText inputOTP;
    Button btnSubmit;
    private EditText inputPWD;
    ImageView showPwd;
    private TextInputLayout inputLayoutPwd, inputLayoutOTP;

    TextView otpTimer, resend;
    private boolean timerStarted = false;
    /**
     * Mirrors the timer text so the submit handler can detect expiry with a string compare instead
     * of timer state.
     */
    String counter;

    public static String generatedOtp;
    CountDownTimer countDownTimer;
    /**
     * 15 * 60 * 1000 = 900000 ms, so the countdown lasts 900 seconds and ticks once per second.
     */
    private final long startTime = 15 * 60 * 1000;
    private final long interval = 1 * 1000;
    Toolbar toolbar;
    TextView title;
    ApplicationController appState;
    /**
     * Tap parity for the show-password icon: odd counts reveal the text and even counts mask it.
     */
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        showPwd = (ImageView) findViewById(R.id.img_reset_show_pwd);
        appState = ((ApplicationController) getApplicationContext());
        dismissProgress();
        // six-digit OTP in the range 100000..999999
        int random = new SecureRandom().nextInt(900000) + 100000;

        // This code is kept in a static field; otpGet keeps the intent value until resend copies a
        // new code over it.
        generatedOtp = String.valueOf(random);
        countDownTimer = new CountDownTimerActivity(startTime, interval);
        countDownTimer.start();

        otpTimer = (TextView) findViewById(R.id.otptimer_reset_pwd);


        // Shows "900" before the first tick; counter captures that value, so submit is allowed
        // right away.
        otpTimer.setText(String.valueOf((int) (startTime / 1000)));
        counter = otpTimer.getText().toString();

        inputLayoutPwd = (TextInputLayout) findViewById(R.id.input_layout_pwd);
        inputLayoutOTP = (TextInputLayout) findViewById(R.id.input_layout_otp);
        inputPWD = (EditText) findViewById(R.id.input_pwd);
        resend = (TextView) findViewById(R.id.txtResend_reset_pwd);
        inputOTP = (EditText) findViewById(R.id.inputOTP);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        inputPWD.addTextChangedListener(new MyTextWatcher(inputPWD));
        inputOTP.addTextChangedListener(new MyTextWatcher(inputOTP));

        Intent i = getIntent();
        otpGet = i.getStringExtra("OTP");
        phone = i.getStringExtra("PHONE");

        Log.v("otp_forgot_pwd", phone);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Reset Password");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        showPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                count++;
                // The first tap makes count 1, which is odd, so the password becomes readable; the
                // second tap masks it again.
                if (count % 2 == 0) {
                    inputPWD.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    inputPWD.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });


         /*Submit button click on getting otp*/

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The counter holds this text only after onFinish has run and before a resend.
                // Clearing the field also fires the OTP watcher, which flags the empty field.
                if (counter.equals("Time's up!")) {
                    inputOTP.setText("");
                    UserAlert.showSingleActionAlert(ResetPassword.this, "Message Alert", getString(R.string.otp_time_over));
                } else {
                    submitForm();
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int random = new SecureRandom().nextInt(900000) + 100000;

                generatedOtp = String.valueOf(random);
                // The resent code becomes the expected one, so any code typed from the earlier
                // message now fails the equality check in submitForm.
                otpGet = generatedOtp;
                Log.d("Resend", "Resend");

                otpTimer.setVisibility(View.VISIBLE);

                // Cancelling before starting restarts the countdown from the full 900 seconds
                // rather than running a second timer alongside the first.
                countDownTimer.cancel();
                countDownTimer.start();
                timerStarted = false;

                // Clearing counter lifts the "Time's up!" block on submit, even if the new code is
                // never delivered because the network check fails.
                counter = "";

                if (appState.getNetworkCheck()) {
                    WebServiceSendOTP otp = new WebServiceSendOTP();
                    otp.sendOTP(ResetPassword.this, phone, generatedOtp);
                } else {
                    Toast.makeText(ResetPassword.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }//...onCreate...

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void recivedSms(String message) {
        try {
            // Any exception thrown while filling the field is swallowed, so this method never
            // propagates an error to its caller.
            inputOTP.setText(message);
        } catch (Exception e) {
        }
    }

    //............Toolbar back arrow click...............//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //................New password validate............//
    private boolean validateNewPassword() {
        // The empty check trims the text, but the length check below does not, so "  ab  " (six
        // characters with spaces) passes both checks.
        if (inputPWD.getText().toString().trim().isEmpty()) {
            inputLayoutPwd.setError(getString(R.string.err_msg_pwd));
            requestFocus(inputPWD);
            return false;
        } else if (inputPWD.getText().length() < 6) {
            // A short password only gets a toast; the field error is left as it was, and focus
            // does not move.
            Toast.makeText(this, R.string.pwd_should_be_6_chars, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            inputLayoutPwd.setErrorEnabled(false);
        }

        return true;
    }

    //................Validating otp is not empty..................//

    private boolean validateOtpNotEmpty() {
        if (inputOTP.getText().toString().trim().isEmpty()) {
            inputLayoutOTP.setError(getString(R.string.err_msg_otp));
            requestFocus(inputOTP);
            return false;
        } else {
            inputLayoutOTP.setErrorEnabled(false);
        }

        return true;
    }

    //...................Validating otp is not empty.................//
    private boolean validateOTP() {
        // This check is the same as validateOtpNotEmpty, except that on success it also hides the
        // countdown. Because the text watcher calls it on every OTP edit, typing any digit hides
        // the timer.
        if (inputOTP.getText().toString().trim().isEmpty()) {
            inputLayoutOTP.setError(getString(R.string.err_msg_otp));
            requestFocus(inputOTP);

            return false;
        } else {
            inputLayoutOTP.setErrorEnabled(false);
            otpTimer.setVisibility(View.GONE);
        }
        return true;
    }

    //............Requesting focus when validation failed..........//
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //.............Validating input and calling Async task to reset the password on the server........//
    private void submitForm() {
        // validate new password and otp
        if (!validateNewPassword()) {
            return;
        }
        if (!validateOtpNotEmpty()) {
            return;
        }

        // By this point the OTP is known to be non-empty, so this step's only effect is hiding the
        // timer.
        if (!validateOTP()) {
            return;
        }

        pwd = inputPWD.getText().toString();

        // The comparison is exact and untrimmed: if "123456" is expected, " 123456" is rejected. A
        // null otpGet rejects every input.
        if (otpGet == null || !otpGet.equals(inputOTP.getText().toString())) {
            Toast.makeText(this, R.string.plz_enter_correct_otp, Toast.LENGTH_SHORT).show();
            return;
        }

        if (appState.getNetworkCheck()) {
            newPassword = inputPWD.getText().toString();

            try {
                // The body sent to the service has the form {"Phone": <phone>, "Password": <new
                // password>}.
                JSONObject obj = new JSONObject();
                obj.put("Phone", phone);
                obj.put("Password", pwd);

                new ResetPwd().execute(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
        }
    }


    //........Class to monitor the user's interaction with the views................//

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // One watcher class serves both fields; it picks which validator to run from the id of
            // the view it was built with.
            switch (view.getId()) {
                case R.id.input_pwd:
                    validateNewPassword();
                    break;
                case R.id.inputOTP:
                    validateOTP();
                    break;
            }
        }
    }



    //.................Async task to reset the password on the server................//

    public class ResetPwd extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This runs on the UI thread before the request, so the progress indicator is up
            // before doInBackground begins.
            showProgress();

        }

        @Override
        protected String doInBackground(String... strings) {

            WebServiceResetPWD reset = new WebServiceResetPWD();
            // This blocking web-service call runs on the background thread; the raw response
            // string goes to onPostExecute.
            String res = reset.resetPwd(strings[0].toString());

            Log.d("Result", "Result" + res);

            return res;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            dismissProgress();

            // Only a response equal to "true", ignoring case, counts as success and closes the
            // screen. A null or any other response keeps the user here with a failure toast.
            if (str != null && str.equalsIgnoreCase("true")) {
                Toast.makeText(ResetPassword.this, R.string.pwd_updated_sucessfully, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ResetPassword.this, R.string.pwd_update_failed, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /*Timer class for otp validation*/
    public class CountDownTimerActivity extends CountDownTimer {

        public CountDownTimerActivity(long startTime, long interval) {
            super(startTime, interval);
        }


        @Override
        public void onFinish() {
            // Updating counter along with the label is what makes the submit handler refuse
            // further attempts.
            otpTimer.setText("Time's up!");
            counter = otpTimer.getText().toString();
            timerStarted = false;
            // Clearing the field triggers the OTP watcher, so the empty-code error appears and
            // focus moves to the field.
            inputOTP.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: at 899500 ms left, the label shows 899.
            otpTimer.setText("Seconds remaining: " + millisUntilFinished / 1000);
        }
    }

}//...........Main class.......//
