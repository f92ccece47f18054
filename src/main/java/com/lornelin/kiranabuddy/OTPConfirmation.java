/*
 * Confirms a new registration with a one-time code. onCreate reads the sign-up fields from the
 * launching Intent, or from SignUPActivity's static fields when phone or email is missing. It then
 * makes a code, starts a 15-minute countdown, and sends the code by SMS through WebServiceSendOTP
 * and by email through the Emailforotp task. The Enter button refuses input once the countdown has
 * set counter to "Time's up!", and otherwise compares the typed code with generatedOtp on the
 * device. A match starts a chain: InsertCustomer creates the user, and only a returned id leads to
 * UpdateOtpFlag, whose "true" reply opens AddNewAddress and finishes this screen.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.bean.NewUsers;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceSendOTP;
import com.lornelin.webservice.WebServiceUpdateOtpflage;
import com.lornelin.webservice.WebServiceinsertCustomer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPConfirmation extends BaseActivity {

    /**
     * Static, so it refers to the view of the most recently created instance; each onCreate
     * reassigns it, and recivedSms writes through it.
     */
    static EditText editTextotp;
    Intent i;
    String strFirstName, strLastName, strEmail, strPhone, strPassword, otp, phone;
    /**
     * The code the Enter button currently accepts; it is replaced on every onCreate and every
     * Resend, so an earlier code stops matching as soon as a new one is made.
     */
    public static String generatedOtp;
    public static String custName, oTPFlag, emailid;
    ApplicationController appState;
    CountDownTimer countDownTimer;
    /**
     * 15 * 60 * 1000 = 900000 ms, which is the 900 seconds first shown in textViewtimer; the
     * one-second interval gives one onTick per second.
     */
    private final long startTime = 15 * 60 * 1000;
    private final long interval = 1 * 1000;
    TextView textViewtimer;
    /**
     * Set to "Time's up!" by onFinish and cleared by Resend; the Enter button compares it with
     * that exact text to decide whether the code has expired.
     */
    String counter;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Button btnOTPenter;
    private boolean timerStarted = false;
    Toolbar toolbar;
    TextView txtResend, tv, tv1;
    /**
     * JSON body {"CustId": id} built in InsertCustomer.onPostExecute; UpdateOtpFlag reads it, so
     * it must be set before that task starts.
     */
    JSONObject otpflageupdate;
    /**
     * Customer id placed in the updateOtp and checkotp URLs; checkotp overwrites it from the
     * server reply.
     */
    public String custid = "";
    String result_customer, encryptedPassword, otpresult;
    /**
     * Both flags are sent with the new user as "Y" by InsertCustomer.
     */
    String smsflag = "Y", emailflag = "Y";
    /**
     * Stored as false under "ISbILLING_ADDR" once registration succeeds.
     */
    boolean isBillingAddr = false;
    /**
     * Id returned by the insert call, copied into ApplicationController and the OTP flag body.
     */
    public String custamarid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);
        dismissProgress();

        Intent intent = getIntent();
        strFirstName = intent.getStringExtra("fName");
        strLastName = intent.getStringExtra("lName");
        strEmail = intent.getStringExtra("email");
        strPhone = intent.getStringExtra("phoneNumber");
        strPassword = intent.getStringExtra("pwd");
        Log.v("all reg details", strFirstName + "==" + strLastName + "==" + strEmail + "==" + strPhone);
        // The editor is kept in a field so that InsertCustomer.onPostExecute can store the login
        // after a successful insert.
        sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Supplies the network checks made before each send and receives the new customer's
        // details after the insert.
        appState = ((ApplicationController) this.getApplicationContext());

        // six-digit one-time code
        int randomPIN = new SecureRandom().nextInt(900000) + 100000;

        generatedOtp = String.valueOf(randomPIN);

        // start() only posts to the main thread's handler, so the first onTick runs after onCreate
        // has assigned textViewtimer below.
        countDownTimer = new CountDownTimerActivity(startTime, interval);
        countDownTimer.start();

        textViewtimer = (TextView) findViewById(R.id.textViewtimer);
        textViewtimer.setText(String.valueOf(900));
        // counter starts as "900", which is not "Time's up!", so codes are accepted until onFinish
        // runs.
        counter = textViewtimer.getText().toString();

        // If either extra is missing, both the phone and the email are replaced with
        // SignUPActivity's values, never just one of them. Both branches then send the code the
        // same way.
        if (strPhone == null || strEmail == null) {
            strPhone = SignUPActivity.phonenumber;
            strEmail = SignUPActivity.emailaddress;
            if (appState.getNetworkCheck()) {
                WebServiceSendOTP otp = new WebServiceSendOTP();
                // The email request blocks, so it runs on Emailforotp's background thread, while
                // sendOTP receives this activity as its context.
                new Emailforotp().execute(strEmail, generatedOtp);
                otp.sendOTP(this, strPhone, generatedOtp);
            } else {
                Toast.makeText(this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
            }
        } else {
            if (appState.getNetworkCheck()) {
                WebServiceSendOTP otp = new WebServiceSendOTP();
                new Emailforotp().execute(strEmail, generatedOtp);
                otp.sendOTP(this, strPhone, generatedOtp);
            } else {
                Toast.makeText(this, ""
                        + getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
            }
        }

        editTextotp = (EditText) findViewById(R.id.edtOTP);
        // The box is still empty at this point; the Enter handler reads it again when tapped.
        otp = editTextotp.getText().toString();

        btnOTPenter = (Button) findViewById(R.id.btnOTPenter);

        tv = (TextView) findViewById(R.id.textView1);
        tv1 = (TextView) findViewById(R.id.textView2);

        txtResend = (TextView) findViewById(R.id.txtResend);
        txtResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same range as the first code; replacing generatedOtp makes any code already
                // delivered stop matching.
                int randomPIN1 = new SecureRandom().nextInt(900000) + 100000;

                generatedOtp = String.valueOf(randomPIN1);

                Log.d("Resend", "Resend");

                // Cancelling and then starting again gives a full fresh 15 minutes, whether the
                // timer was still running or had already finished.
                countDownTimer.cancel();
                countDownTimer.start();
                timerStarted = false;
                editTextotp.setText("");
                // Clearing counter lifts the "Time's up!" block after an expired timer; onFinish
                // sets it again if the new countdown also runs out.
                counter = "";
                if (appState.getNetworkCheck()) {
                    new Emailforotp().execute(strEmail, generatedOtp);
                    WebServiceSendOTP otp = new WebServiceSendOTP();
                    otp.sendOTP(OTPConfirmation.this, strPhone, generatedOtp);
                } else {
                    Toast.makeText(OTPConfirmation.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnOTPenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (counter.equals("Time's up!")) {
                    UserAlert.showSingleActionAlert(OTPConfirmation.this, "Message Alert", getString(R.string.otp_time_over));
                } else {
                    otp = editTextotp.getText().toString();
                    // The length must be exactly 6: "12345" only shows the 6-digit hint, while
                    // "123456" goes on to the comparison.
                    if (otp.length() == 6) {
                        if (otp.equals(generatedOtp)) {

                            // Cancelling here stops onFinish from marking the code as expired
                            // while registration is still in progress.
                            countDownTimer.cancel();
                            timerStarted = false;

                            editTextotp.setText("");

                            // the customer is inserted first, so the OTP flag update names its new id
                            if (appState.getNetworkCheck()) {
                                new InsertCustomer().execute();
                            } else {
                                Toast.makeText(OTPConfirmation.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.otp_does_not_match,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.plz_enter_6_digit_otp
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Only fills the box with the given text; the user still has to tap Enter. Any exception, for
     * example before the view is set, is swallowed.
     */
    public void recivedSms(String message) {
        try {
            Log.e("otppp", "otp received");
            editTextotp.setText(message);
        } catch (Exception e) {
        }
    }

    /**
     * Inner class, so its callbacks write straight to the outer textViewtimer and counter.
     */
    public class CountDownTimerActivity extends CountDownTimer {
        public CountDownTimerActivity(long startTime, long interval) {

            super(startTime, interval);

        }

        @Override
        public void onFinish() {
            // The text and counter must hold the same literal, because the Enter button tests
            // counter for it.
            textViewtimer.setText("Time's up!");
            counter = textViewtimer.getText().toString();
            timerStarted = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value: 899500 ms remaining shows as 899.
            textViewtimer.setText("Seconds remaining: " + millisUntilFinished / 1000);
        }
    }

    /**
     * Sends a PUT carrying custid and the current code. On success it sends the code again by SMS
     * to phone and by email to emailid, through the same two paths that onCreate uses.
     */
    private void updateOtp() {
        // A new RequestQueue is created for each call.
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Utils.DOMAIN_NAME + Utils.UPDATE_OTP + "CustId=" + custid + "&otp="
                + generatedOtp;//pass otp
        // The progress indicator is closed in both the success listener and the error listener.
        showProgress();
        StringRequest putRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgress();
                        Log.d("updateOtpResponse", response);
                        if (appState.getNetworkCheck()) {
                            WebServiceSendOTP otp = new WebServiceSendOTP();
                            otp.sendOTP(OTPConfirmation.this, phone, generatedOtp);
                            new Emailforotp().execute(emailid, generatedOtp);
                        } else {
                            Toast.makeText(OTPConfirmation.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        }
        ) {
        };

        queue.add(putRequest);
    }

    /**
     * Asks the server to check otp against custid with a GET request. The literal reply "null"
     * means no match; any other reply is read as a JSON array of customers, and the loop keeps the
     * last element's CustId and CustFName.
     */
    private void checkotp() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Utils.DOMAIN_NAME + Utils.CHECK_OTP + "CustId=" + custid + "&otp=" + otp;
        Log.d("otp", "otp" + Utils.DOMAIN_NAME + Utils.CHECK_OTP + "CustId=" + custid);
        showProgress();
        StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgress();
                        Log.d("Response", response);
                        if (!response.equals("null")) {
                            countDownTimer.cancel();
                            timerStarted = false;
                            try {

                                JSONArray arr = new JSONArray(response);
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject customer = arr.getJSONObject(i);
                                    custid = customer.getString("CustId");
                                    custName = customer.getString("CustFName");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ApplicationController appState = ((ApplicationController) getApplicationContext());

                            appState.setCustId(custid);
                            appState.setUserName(custName);
                            i = new Intent(OTPConfirmation.this, AddNewAddress.class);
                            startActivity(i);
                            finish();
                        } else {
                            editTextotp.setText("");
                            Toast.makeText(getApplicationContext(), R.string.otp_does_not_match,
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        }
        ) {
        };

        queue.add(putRequest);
    }

    /**
     * Blocking GET, called from Emailforotp.doInBackground. It returns the response body, or null
     * if any step throws. The address is URL-encoded and the code, being digits only, is not. Only
     * a 30-second connect timeout is set.
     */
    public String emailAuthenticate(String email, String otpval) {
        String response = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.SendOTPtoCustomer + "EmailId=" + Uri.encode(email) + "&otp=" + otpval);
            Log.d("mailurl", "mailurl" + Utils.DOMAIN_NAME + Utils.SendOTPtoCustomer + "EmailId=" + Uri.encode(email));

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);
            Log.d("mailresult", "mailresult" + in);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If openConnection never ran, conn is null, and the resulting exception from
            // disconnect is caught here as well.
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Looks up emailid with a GET request. A reply longer than 3 characters counts as an existing
     * account, while "[]", which has length 2, does not. The request allows 60 seconds per attempt
     * with Volley's default retry count and backoff.
     */
    private void checkemail() {
        RequestQueue queue = Volley.newRequestQueue(this);
        String url = Utils.DOMAIN_NAME + Utils.CHECK_EMAIL + "Emailid=" + Uri.encode(emailid);

        StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        if (response != null && response.length() > 3) {
                            dismissProgress();
                            Toast.makeText(getApplicationContext(), R.string.email_already_exists,
                                    Toast.LENGTH_LONG).show();
                        } else if (!appState.getNetworkCheck()) {
                            Toast.makeText(OTPConfirmation.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                Toast.makeText(OTPConfirmation.this, "unable to connect to server," +
                        "please try again later ", Toast.LENGTH_LONG).show();
                VolleyLog.d("Error", "Error: " + error.getMessage());
            }
        });
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        putRequest.setRetryPolicy(policy);
        queue.add(putRequest);
    }


    /**
     * Ignores its parameters and reads the sign-up fields from the activity. The insert call
     * blocks, so it runs in doInBackground.
     */
    public class InsertCustomer extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                encryptedPassword = Utils.encrypt(strPassword, Utils.PASSWORD_ENCRYPTION_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NewUsers newusers = new NewUsers();
            newusers.setCustfname(strFirstName);
            newusers.setCustlname(strLastName);
            newusers.setEmailid(strEmail);
            newusers.setPhone(strPhone);
            newusers.setPassword(strPassword);
            newusers.setSmsflag(smsflag);
            newusers.setEmailflag(emailflag);
            // Adds the FCM id held in ApplicationController to the new user record.
            newusers.setFcm_Id(appState.getFCM_Id());

            WebServiceinsertCustomer insertCustomer = new WebServiceinsertCustomer();
            result_customer = insertCustomer.insertCustomer(newusers);
            System.out.println("response for insertiong" + result_customer);
            return result_customer;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d("InsertCustomerres", "InsertCustomerres" + result);
            // Success requires a result that is not null, "0" or "[]", and that result is then
            // used as the customer id. For example, "57" makes 57 the id, while "0" shows "unable
            // to register".
            if (result != null && !result.equals("0") && !result.equals("[]")) {
                custamarid = result;
                Log.v("custamaidddd", custamarid);
                appState.setCustId(custamarid);
                appState.setUserName(strFirstName);
                appState.setUserlName(strLastName);
                appState.setCustfname(strFirstName);
                appState.setCustlname(strLastName);
                appState.setCustEmail(strEmail);
                appState.setPhone(strPhone);

                // Stores the phone under "Name" and the password under "PWD", together with the
                // billing-address flag.
                editor.putString("Name", strPhone);
                editor.putString("PWD", strPassword);
                editor.putBoolean("ISbILLING_ADDR", isBillingAddr);
                // commit writes synchronously, so the values are saved before UpdateOtpFlag can
                // move on to the next screen.
                editor.commit();

                try {
                    otpflageupdate = new JSONObject();
                    otpflageupdate.put("CustId", custamarid);
                    // Started only here, after otpflageupdate is built, so its doInBackground
                    // always finds the id in place.
                    new UpdateOtpFlag().execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), "unable to register",
                        Toast.LENGTH_LONG).show();
            }


        }

    }

    /**
     * Sends otpflageupdate to the server. The progress indicator stays up from onPreExecute to
     * onPostExecute.
     */
    public class UpdateOtpFlag extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }

        @Override
        protected String doInBackground(String... params) {
            Log.v("flagupdate", otpflageupdate.toString());
            WebServiceUpdateOtpflage updateOtpflage = new WebServiceUpdateOtpflage();
            otpresult = updateOtpflage.updateotp(otpflageupdate.toString());
            Log.d("OTPUpdateResult", "OTPUpdateResult" + otpresult);

            return otpresult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            // Only "true", in any letter case, opens AddNewAddress. Null or any other reply leaves
            // the user here with the box cleared and the timer stopped.
            if (result != null && result.equalsIgnoreCase("true")) {

                Intent i = new Intent(OTPConfirmation.this, AddNewAddress.class);
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), R.string.plz_enter_correct_otp, Toast.LENGTH_LONG).show();

            }


        }

    }

    /**
     * Expects two arguments, the email in params[0] and the code in params[1]; fewer would throw
     * in doInBackground.
     */
    public class Emailforotp extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String res = emailAuthenticate(params[0], params[1]);
            Log.d("responsemail", "responsemail" + res);
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Confirms only when the reply is "true"; a null reply or any other result produces no
            // message.
            if (s != null && s.equalsIgnoreCase("true")) {
                Toast.makeText(getApplicationContext(), R.string.otp_sent_to_email_mobile,
                        Toast.LENGTH_SHORT).show();

            }


        }

    }

}
