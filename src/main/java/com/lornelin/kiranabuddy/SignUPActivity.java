/*
 * Collects sign-up details, checks them on the device in a fixed order, and hands them to
 * OTPConfirmation when every check passes. onCreate wires the views and pre-fills first name and
 * email from LoginActivity's static fields. It attaches listeners so that a 10-character phone or
 * an email accepted by emailValidator fires checkphone or checkemail, whose Volley replies set
 * isPhoneexist and isEmailexist. The create-account click only reads those flags and never waits
 * for a reply, so a check still in flight leaves the flag at its last value, which starts as
 * false. The two eye icons each mask or unmask their own password field by tap parity.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUPActivity extends BaseActivity {

    EditText editTextFirstName, editTextEmailId, editTextLastName, editTextPassword, editConfirmPassword, editTextphonenumber;
    String encryptedPassword;
    Button btnCreateAccount;
    /**
     * Public static, and the click handler overwrites the first six of these from the fields on
     * every tap, before any check runs, so they hold the latest input even when validation stops
     * early.
     */
    public static String emailaddress, firstname, lastname, phonenumber, password, confirmpassword, userid;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Intent i;
    String generatedOtp, response, android_id, result, result_customer;
    public String custamarid;
    boolean isBillingAddr = false;
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    ImageView showPwd1, showPwd2;
    String res;
    ApplicationController appState;
    CheckBox chbox_showpassword1, chbox_showpassword2;
    String smsflag = "Y", emailflag = "Y";
    TextView tv;
    Toolbar toolbar;
    String CustId;
    String randomString;
    /**
     * Taps on each show-password icon; a tap's parity decides whether its own field is masked.
     */
    int count = 0, countConfirm = 0;
    /**
     * Written only by the replies to checkemail and checkphone; both start false, so sign-up can
     * go ahead before any check has answered.
     */
    boolean isEmailexist,isPhoneexist;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);
        dismissProgress();
        appState = (ApplicationController) getApplicationContext();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();

        generatedOtp = Utils.Random();
        Log.d("Android Id", "Android Id" + android_id);
        editTextFirstName = (EditText) findViewById(R.id.edtcustfname);

        // Pre-fills from LoginActivity's static name, and the email field below from its static
        // fbEmail.
        editTextFirstName.setText(LoginActivity.name);
        editTextLastName = (EditText) findViewById(R.id.edtcustlname);

        editTextEmailId = (EditText) findViewById(R.id.edtemailid);
        editTextEmailId.setText(LoginActivity.fbEmail);

        editTextphonenumber = (EditText) findViewById(R.id.edtphone);
        editTextPassword = (EditText) findViewById(R.id.edtpassword);
        editConfirmPassword = (EditText) findViewById(R.id.edtconfirmpassword);
        showPwd1 = (ImageView) findViewById(R.id.img_signup_show_pwd1);
        showPwd2 = (ImageView) findViewById(R.id.img_signup_show_pwd2);

        tv = (TextView) findViewById(R.id.textView1);
        btnCreateAccount = (Button) findViewById(R.id.btnCREATEACCOUNT);
        btnCreateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names are trimmed, but email, phone and passwords are taken as typed, so a
                // trailing space makes the email fail the pattern.
                firstname = editTextFirstName.getText().toString().trim();
                lastname = editTextLastName.getText().toString().trim();
                emailaddress = editTextEmailId.getText().toString();
                phonenumber = editTextphonenumber.getText().toString();
                password = editTextPassword.getText().toString();
                confirmpassword = editConfirmPassword.getText().toString();
                // Each check is nested inside the one before, so only the first failing rule gives
                // an alert: first name, last name, email, phone present, phone length, password
                // present, length, no spaces, confirmation present, length, match, network, then
                // uniqueness.
                if (firstname != "" && firstname.length() != 0) {
                    if (lastname != "" && lastname.length() != 0) {
                        if (emailaddress != "" && emailaddress.matches(emailPattern) && emailaddress.length() > 0) {

                            if (phonenumber.length() != 0) {
                                // Only the character count is tested here, for example 9876543210
                                // passes; this method does no digit check.
                                if (phonenumber.length() == 10) {
                                    if (password.length() != 0) {
                                       // Greater than 5 means a password needs at least 6
                                       // characters.
                                       if(password.length()>5)
                                        {
                                            // This local count shadows the field used by the first
                                            // eye icon; here it counts spaces, character code 32,
                                            // in the password.
                                            int count = 0;
                                            int ascii;
                                            for(int i=0;i<password.length();i++)
                                            {
                                                ascii = password.charAt(i);
                                                if(ascii==32)
                                                {
                                                    count++;
                                                    Log.d("ascii","ascii" + ascii);
                                                    // Every space sets the same error on the password
                                                    // field again; no alert is shown, and with count
                                                    // above 0 the click ends without further checks.
                                                    editTextPassword.setError(getString(R.string.pwd_doesnot_allow_spaces));
                                                }

                                            }
                                            if(count==0)
                                            {
                                                    if (confirmpassword.length() != 0) {
                                                       // Any confirmation that also passes the equality
                                                       // test below has at least 6 characters, because it
                                                       // must equal a password that already passed the
                                                       // length check above.
                                                       if(confirmpassword.length()>4)
                                                        {
                                                            if (password.equals(confirmpassword)) {

                                                                if (appState.getNetworkCheck()) {


                                                                   // The flags show only the latest server reply for
                                                                   // each field; editing a field to a value that starts
                                                                   // no new check leaves the old flag in place.
                                                                   if(!isEmailexist && !isPhoneexist)
                                                                   {
                                                                       // All fields, the password included, travel as
                                                                       // extras, and finish() takes this screen off the
                                                                       // back stack, so pressing back on the OTP screen
                                                                       // does not return here.
                                                                       Intent i = new Intent(SignUPActivity.this, OTPConfirmation.class);
                                                                       i.putExtra("fName",firstname);
                                                                       i.putExtra("lName",lastname);
                                                                       i.putExtra("email",emailaddress);
                                                                       i.putExtra("phoneNumber",phonenumber);
                                                                       i.putExtra("pwd",password);
                                                                       startActivity(i);
                                                                       finish();
                                                                   }

                                                                    else
                                                                   {
                                                                       Toast.makeText(getApplicationContext(),R.string.email_or_phone_already_exists,Toast.LENGTH_LONG).show();
                                                                   }

                                                                } else {
                                                                   UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                                                           getString(R.string.plz_check_network_connection));
                                                                }
                                                            } else {
                                                                UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                                                        getString(R.string.pwds_does_not_match));
                                                            }

                                                        }
                                                        else
                                                        {
                                                            UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                                                    getString(R.string.confirm_pwd_6_chars));

                                                        }

                                                    } else {
                                                        UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                                                getString(R.string.plz_enter_confirm_pwd));
                                                    }

                                            }

                                        }

                                        else
                                       {
                                           UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                                   getString(R.string.pwd_should_be_6_chars));

                                       }

                                    }

                                    else {

                                        UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                                getString(R.string.plz_enter_pwd));
                                    }

                                } else {
                                    UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                            getString(R.string.plz_enter_10_digit_phone));
                                }

                            } else {
                                UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                        getString(R.string.plz_enter_phone));
                            }
                        } else {
                            UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                    getString(R.string.plz_enter_email));

                        }

                    } else {
                        UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                                getString(R.string.plz_enter_last_name));

                    }
                } else {
                    UserAlert. showSingleActionAlert(SignUPActivity.this, "Message Alert",
                            getString(R.string.plz_enter_first_name));

                }
            }
        });



       // Tap 1 makes count odd and shows the password, tap 2 makes it even and masks it again, and
       // so on.
       showPwd1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

                count++;
                if(count%2==0)
                {
                    editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
               else
                {
                    editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
           }
       });

        // Same rule as the first icon, with its own counter.
        showPwd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                countConfirm++;
                if(countConfirm%2==0)
                {
                    editConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    editConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // The server is asked only when the text is exactly 10 characters long, so every edit that
        // lands on 10 characters sends a new request, while shorter or longer text sends none.
        editTextphonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone =s.toString();

                Log.v("phone_number",phone);
                if(s.length()==10)
                {
                    checkphone(phone);
                }
            }
        });

        editTextEmailId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0
                        && emailValidator(s)) {

                    checkemail(s.toString());
                }
            }
        });

    }


    private boolean emailValidator(CharSequence email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }
    /**
     * Sends, on the app's one request queue, a GET that sets isEmailexist from the
     * reply. With no network, it only shows a toast.
     */
    private void checkemail(String strEmail) {


        if (appState.getNetworkCheck()) {
            String url=Utils.DOMAIN_NAME + Utils.CHECK_EMAIL+"Emailid="+strEmail;
            Log.v("email_exist_url",url);
            StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("ResponseEmailexist", response);
                            // Any reply longer than 3 characters counts as "already exists"; a
                            // shorter one, such as a 2-character empty JSON array, clears the
                            // flag.
                            if(response!=null && response.length()>3)
                            {
                              isEmailexist=true;
                              editTextEmailId.setError(getString(R.string.email_already_exists));
                            }
                            else
                            {
                                isEmailexist=false;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the flag keeps its previous value and the user only sees
                            // a toast.
                            dismissProgress();
                            Toast.makeText(SignUPActivity.this,"unable to connect to server,please try again later ",Toast.LENGTH_LONG).show();

                            VolleyLog.d("Error", "Error: " + error.getMessage());
                        }
                    }


            ) {

            };

            // Timeout of 60 seconds for each attempt, with Volley's default retry count and
            // backoff multiplier.
            int socketTimeout = 60000;//60 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            putRequest.setRetryPolicy(policy);
            // The request goes on the application's shared queue, so this method returns at once
            // and the reply arrives later on the main thread.
            appState.addToRequestQueue(putRequest);
        }

        else {
            Toast.makeText(SignUPActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();

        }



    }

    /**
     * Follows the same flow as checkemail, but for the phone number: it sets isPhoneexist, marks
     * the phone field, and uses a 30-second timeout.
     */
    private void checkphone(String s) {

        if (appState.getNetworkCheck()) {
            String url=Utils.DOMAIN_NAME + Utils.CHECK_PHONE+"Phone="+s   ;
            Log.v("phone_exit_url",url);
            StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            Log.d("ResponsePhoneExist", response);
                            // Same rule as the email check: a reply longer than 3 characters means
                            // the phone is already registered.
                            if(response!=null && response.length()>3)
                            {
                                isPhoneexist=true;
                                editTextphonenumber.setError(getString(R.string.phone_already_exists));
                            }
                            else
                            {

                                isPhoneexist=false;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgress();
                            Toast.makeText(SignUPActivity.this,"unable to connect to server,please try again later ",Toast.LENGTH_LONG).show();

                            VolleyLog.d("Error", "Error: " + error.getMessage());
                        }
                    }


            ) {

            };

            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            putRequest.setRetryPolicy(policy);
            appState.addToRequestQueue(putRequest);
        }

        else {
            Toast.makeText(SignUPActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();

        }
    }




    /**
     * The toolbar's up arrow goes to onBackPressed; other items are handled by the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
