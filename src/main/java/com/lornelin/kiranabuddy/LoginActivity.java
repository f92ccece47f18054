/*
 * Runs the login screen: a user signs in with a username or phone and a password sent through
 * LoginCall, or with a Facebook or Google account whose email is passed to
 * WebServiceGoogleFBAuthenticate. A successful password login returns customer JSON, which
 * jsonParsing copies into the shared ApplicationController state and the CUST_ID preference. It
 * then opens either the shop list or the new-address screen, depending on Address1. The
 * forgot-password dialog checks the phone number with a Volley GET; for a known customer it
 * creates an OTP, sends it on a background thread and opens ResetPassword with the same OTP. The
 * Google client connects in onStart and disconnects in onStop, and results from both social
 * sign-ins arrive through onActivityResult.
 */
package com.lornelin.kiranabuddy;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceGoogleFBAuthenticate;
import com.lornelin.webservice.WebServiceLogin;
import com.lornelin.webservice.WebServiceSendOTP;
import com.lornelin.webservice.WebServiceUpdateFCMId;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the Google sign-in button and as the connection callback target
 * for the GoogleApiClient built with enableAutoManage in onCreate.
 */
public class LoginActivity extends BaseActivity implements OnClickListener, ConnectionCallbacks, OnConnectionFailedListener {
    EditText userName, password;
    Button btnSIGNIN, btnSIGNUP;
    /**
     * usernamestr and passwordstr are captured on the sign-in tap, sent by LoginCall and saved to
     * preferences by jsonParsing; phoneno is captured by the forgot-password dialog and read by
     * checkPhone and its OTP thread.
     */
    String usernamestr, passwordstr, userPhone, phoneno;
    String email;
    TextView tv, tv1, txtForgotPassword, txt_signup;
    /**
     * These are static, so values such as fbEmail and customarid outlive this activity instance
     * and carry over into the next login attempt unless they are overwritten.
     */
    public static String address2, address1 = "", fbEmail, customarid;
    String android_id;
    ApplicationController appState;
    Intent i;
    CallbackManager callbackManager;
    /**
     * otpFlag and stateId are filled from the login reply in jsonParsing; name is filled from the
     * Facebook profile in RequestData.
     */
    public static String name = "", stateId, otpFlag;
    LoginButton login;
    SharedPreferences sharedpreferences;
    double lat, lang;
    String cityName, cityId, areaName;
    SharedPreferences.Editor editor;
    public static String fontPath, fontPath1, latitude, longitude;
    /**
     * res holds the raw reply from WebServiceLogin, written on LoginCall's background thread; the
     * other strings are filled by jsonParsing before being copied into appState.
     */
    String res = null, FirstName, LastName, MiddleName, AreaName, AreaId, stateName, custAreaName, custAreaID, bFirstName, bLastName, bAreaName, bAreaId;
    /**
     * Request code for the Google sign-in intent, matched again in onActivityResult to tell its
     * result apart from Facebook's.
     */
    private static final int RC_SIGN_IN = 0;
    private GoogleApiClient mGoogleApiClient;
    public Dialog forgetpass;
    SignInButton signInButton;
    ImageView imgShowPwd;
    CheckBox chbox_showpassword;
    /**
     * Counts taps on the show-password icon; the parity of the count decides whether the password
     * field is masked.
     */
    int count = 0;
    Toolbar toolbar;
    String pwdUpdate;
    String response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissProgress();
        // Runtime permission requests exist only from API 23 onward, so older devices skip the SMS
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionForSms();
        }
        // Screens that change the password can return here with PWD_UPDATE set to "success"; any
        // other value, or no extra at all, shows no toast.
        pwdUpdate = getIntent().getStringExtra("PWD_UPDATE");
        if (pwdUpdate != null && pwdUpdate.equals("success")) {
            Toast.makeText(LoginActivity.this, "Password Updated Successfully", Toast.LENGTH_SHORT).show();
        }
        // The Facebook SDK is initialised before setContentView so that the LoginButton in the
        // layout can be inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.login);
        // The editor is kept as a field because jsonParsing and LoginCall both write through it
        // later.
        sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Add code to print out the key hash
        try {
            // Takes a SHA digest of each signing certificate of the named package and logs it in
            // Base64; if the lookup or the digest fails, the exception is swallowed and onCreate
            // continues.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.your-package-name",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("YourKeyHash :", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        btnSIGNIN = (Button) findViewById(R.id.buttonsignin);
        btnSIGNUP = (Button) findViewById(R.id.btnViewgosignup);
        chbox_showpassword = (CheckBox) findViewById(R.id.chbox_showpassword);
        imgShowPwd = (ImageView) findViewById(R.id.img_login_show_pwd);
        appState = ((ApplicationController) getApplicationContext());
        // On API levels above Gingerbread this permits every operation on the main thread,
        // including disk and network access.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The callback manager has to exist before registerCallback below, and onActivityResult
        // forwards every result to it.
        callbackManager = CallbackManager.Factory.create();
        login = (LoginButton) findViewById(R.id.login_button);
        login.setReadPermissions("public_profile email");
        // If a Facebook token already exists from an earlier session, the profile is fetched at
        // once without any tap.
        if (AccessToken.getCurrentAccessToken() != null) {
            RequestData();
        }

        login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (AccessToken.getCurrentAccessToken() != null) {

                }
            }
        });
        imgShowPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first tap makes the count 1 (odd), which shows plain text; the
                // second tap makes it 2 (even), which masks the password again.
                count++;
                if (count % 2 == 0) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
// Callback registration
        login.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // Only a successful login fetches the profile; cancelling or an error leaves the
            // screen unchanged.
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (AccessToken.getCurrentAccessToken() != null) {

                    RequestData();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        // Taps are routed to this activity's onClick, which switches on the view id.
        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(this);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        userName = (EditText) findViewById(R.id.edt_username);
        password = (EditText) findViewById(R.id.edt_password);
        tv = (TextView) findViewById(R.id.textView1);
        tv1 = (TextView) findViewById(R.id.textViewgosignup);
        txtForgotPassword = (TextView) findViewById(R.id.textViewforget);
        fontPath = "fonts/leelawad.ttf";
        fontPath1 = "fonts/Khand-Semibold.ttf";
        txt_signup = (TextView) findViewById(R.id.textViewgosignup);
        // Replaces the default label on the Google button with custom text and a custom size.
        setGooglePlusButtonText(signInButton, "Log in with Google");

        try {
            // Asks Play services to update the security provider, then creates and initialises a
            // TLSv1.2 context with the default key and trust managers; any failure is only logged,
            // and the screen still loads.
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException
                | KeyManagementException e) {
            e.printStackTrace();
        }

        //Forgot password
        txtForgotPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new dialog is built on every tap, and checkPhone later dismisses whichever one
                // is stored in forgetpass.
                forgetpass = new Dialog(LoginActivity.this);
                forgetpass.setContentView(R.layout.forgot_password);
                forgetpass.setTitle("Forgot your Password? ");

                EditText forgetpas = (EditText) forgetpass.findViewById(R.id.editTextPasswordPhone);

                TextInputLayout forgetpasLayout = (TextInputLayout) forgetpass.findViewById(R.id.editTextPasswordPhonelay);
                Button forgetsubmit = (Button) forgetpass.findViewById(R.id.buttonsubmit);
                // The error message is shown before any input, so it works as a prompt rather than
                // a response to bad input.
                forgetpasLayout.setErrorEnabled(true);
                forgetpasLayout.setError("Please Enter Phone Number");

                forgetsubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        phoneno = forgetpas.getText().toString();
                        // Only the length is checked: "9876543210" passes, while an 11-digit
                        // number or a 9-digit number shows the toast instead.
                        if (phoneno.length() == 10) {
                            // The progress indicator shown here is dismissed by checkPhone's
                            // success or error callbacks.
                            showProgress();
                            checkPhone();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.plz_enter_valid_phone, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                forgetpass.show();
            }
        });
        //login button click

        btnSIGNIN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                usernamestr = userName.getText().toString();
                // Spaces are stripped from the username, so "98765 43210" is sent as "9876543210";
                // the password is sent exactly as typed.
                usernamestr = usernamestr.replace(" ", "");
                passwordstr = password.getText().toString();

                if (usernamestr == null || usernamestr.length() <= 0) {
                    UserAlert.showSingleActionAlert(LoginActivity.this, "Message Alert", getString(R.string.plz_enter_email_phone));
                } else if (passwordstr == null || passwordstr.length() <= 0) {
                    UserAlert.showSingleActionAlert(LoginActivity.this, "Message Alert", getString(R.string.plz_enter_pwd));
                } else {
                    // The login task starts only if the application's network check passes.
                    if (appState.getNetworkCheck()) {
                        new LoginCall().execute();
                    } else {
                        Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //navigate to sign up page
        btnSIGNUP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSignUP = new Intent(LoginActivity.this,
                        SignUPActivity.class);
                startActivity(intentSignUP);
                // This screen is finished, so going back from sign-up does not return here.
                finish();
            }
        });
    }

    /**
     * Fetches the signed-in Facebook user's profile and, if it has an email, authenticates that
     * email with the backend; without an email it sends the user to sign-up.
     */
    public void RequestData() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,
                                            GraphResponse response) {
                        // Reads the raw JSON from the GraphResponse rather than the parsed object
                        // argument; a null body skips all processing.
                        JSONObject json = response.getJSONObject();
                        try {
                            if (json != null) {
                                Log.d("jsonTesting", "jsonTesting" + json);
                                // The email is present only if the user granted the email
                                // permission; when it is missing, fbEmail keeps any earlier static
                                // value.
                                if (json.has("email")) {
                                    fbEmail = json.getString("email");
                                }
                                Log.d("textEmail", "textEmail" + fbEmail);


                                // getString throws if "name" is missing, and the catch below then
                                // skips the authentication and sign-up steps.
                                name = json.getString("name");

                                if (fbEmail != null) {
                                    // The authentication call runs in onPreExecute, on the main
                                    // thread; doInBackground does nothing, and onPostExecute only
                                    // logs the customer id and first name stored in appState.
                                    new AsyncTask<Void,Void,Void>(){
                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            appState.setCustEmail(fbEmail);
                                            WebServiceGoogleFBAuthenticate googleFBAuthenticate = new WebServiceGoogleFBAuthenticate();
                                            googleFBAuthenticate.getAuthenticated(LoginActivity.this, fbEmail);

                                        }

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                                    Log.d("custId#Testing","custId#Testing"+appState.getCustId());
                                                    Log.d("Custfname#Tesing","Custfname#Testing"+appState.getCustfname());
                                        }
                                    }.execute();

                                } else {

                                    // A profile without a usable email cannot be matched to an
                                    // account, so the user is sent to register instead.
                                    Intent i = new Intent(LoginActivity.this, SignUPActivity.class);
                                    startActivity(i);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Limits the Graph response to these fields; "email" appears only when the permission was
        // granted.
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        // Returns right away; the callback above runs when the Graph reply arrives.
        request.executeAsync();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here and disconnecting in onStop ties the Google client to the activity's
        // visible lifetime.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnect is called only when connected, so a stop before the connection completes does
        // nothing.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Toast.makeText(this, "User is connected!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "onConnectionFailed!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the Google button is handled here; the other buttons have their own listeners
            // set in onCreate.
            case R.id.sign_in_button:
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {

                        // signIn launches the Google account chooser from the task's worker
                        // thread, and the result comes back to onActivityResult.
                        signIn();

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);

                    }
                }.execute();


                break;
        }
    }

    private void signIn() {
        // The intent comes from the auto-managed client, and its result is returned with
        // RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Besides finishing, this ends the whole process, so no earlier activity is shown.
        System.exit(0);
    }


    /**
     * Expects one JSON object containing every key read below; a missing key throws, the outer
     * catch logs it, and all later steps are skipped, including navigation and the FCM update. The
     * method returns customarid as it stands at that point, which may be a value from an earlier
     * login.
     */
    public String jsonParsing(String res) {
        try {
            if (res != null) {
                JSONObject json_data = new JSONObject(res);
                customarid = json_data.getString("CustId");
                FirstName = json_data.getString("Custfname");
                LastName = json_data.getString("Custlname");
                MiddleName = json_data.getString("Custmname");
                email = json_data.getString("Emailid");
                userPhone = json_data.getString("Phone");
                custAreaID = json_data.getString("AreaId");
                custAreaName = json_data.getString("AreaName");
                otpFlag = json_data.getString("OTPFlag");
                address2 = json_data.getString("Address2");
                address1 = json_data.getString("Address1");
                cityId = json_data.getString("Cityid");
                cityName = json_data.getString("CityName");
                stateId = json_data.getString("Stateid");
                stateName = json_data.getString("StateName");

                // Shipping area fields are copied only when the address type is "S"; otherwise
                // AreaName and AreaId keep whatever values they held before.
                JSONObject objaddress = json_data.getJSONObject("address");
                if (objaddress.getString("Addrtype") != null && objaddress.getString("Addrtype").equals("S")) {
                    AreaName = objaddress.getString("AreaName");
                    AreaId = objaddress.getString("AreaId");

                }

                // Billing fields are copied only when the billing address type is "B".
                JSONObject objBilling = json_data.getJSONObject("BillingAddress");
                if (objBilling.getString("Addrtype") != null && objBilling.getString("Addrtype").equals("B")) {
                    bFirstName = objBilling.getString("Custfname");
                    bLastName = objBilling.getString("Custlname");
                    bAreaName = objBilling.getString("AreaName");
                    bAreaId = objBilling.getString("AreaId");
                }

                //puting datas to appstate
                appState.setCustId(customarid);
                appState.setCustfname(FirstName);
                appState.setCustmname(MiddleName);
                appState.setCustlname(LastName);
                appState.setUserName(FirstName);
                appState.setCustEmail(email);
                appState.setPhone(userPhone);
                appState.setAddress1(address1);
                appState.setAddress2(address2);
                appState.setCityName(cityName);
                appState.setCityId(cityId);
                // The shipping AreaId is used both as the customer area and the delivery id, while
                // the customer's own AreaId from the top level goes to customerAreaID and areaId.
                appState.setCustAreaId(AreaId);
                appState.setDeliveryavailableid(AreaId);
                appState.setCustAreaName(custAreaName);
                appState.setAreaName(custAreaName);
                appState.setShipArea(AreaName);
                appState.setStateName(stateName);
                appState.setStateId(stateId);
                // A fresh login resets the cart badge count to zero.
                appState.setCartCount(0);
                appState.setCustomerAreaID(custAreaID);
                appState.setAreaId(custAreaID);

                //billing values
                appState.setbAreaId(bAreaId);
                appState.setbAreaName(bAreaName);
                appState.setbFirstName(bFirstName);
                appState.setbLastName(bLastName);

                // commit writes synchronously, so CUST_ID is saved before the screen changes.
                editor.putString("CUST_ID", customarid);
                editor.commit();
                appState.setCustId(customarid);
                Log.v("customer_DTesdting", customarid);
                // A customer id of null or an empty string stops here, and the user stays on the
                // login screen.
                if (customarid != null && customarid.length() > 0) {
                    {
                        Log.d("otpFlagvalueTesting", "otpFlagvalueTesting" + otpFlag);
                        // org.json's getString returns the text "null" for a JSON null, so that
                        // value is treated like an empty Address1 and sends the user to add an
                        // address.
                        if (!address1.equals("") && !address1.equals("null")) {
                            appState.setCityId(cityId);
                            appState.setCityName(cityName);
                            appState.setUserName(FirstName);

                            // cityName is replaced with the CITY preference, which may be null,
                            // and the bundle carries the preference values instead of those from
                            // the reply.
                            cityName = sharedpreferences.getString("CITY", null);
                            areaName = sharedpreferences.getString("LOC", null);
                            appState.setLat(lat);
                            appState.setLang(lang);
                            // The credentials are stored only on this branch, after a login with a
                            // complete address.
                            editor.putString("Name", usernamestr);
                            editor.putString("PWD", passwordstr);
                            editor.commit();

                            Intent i = new Intent(LoginActivity.this, SliderHome_ShopList.class);
                            Bundle b = new Bundle();
                            b.putString("CITY", cityName);
                            b.putString("LOC", areaName);
                            i.putExtras(b);
                            startActivity(i);
                            finish();
                        } else {


                            // Reuses the activity's i field instead of a local intent.
                            i = new Intent(LoginActivity.this, AddNewAddress.class);
                            startActivity(i);
                            finish();
                        }
                    }

                }
            }
            //Update FCMId
            if (appState.getCustId() != null && appState.getFCM_Id() != null) {
                try {
                    final JSONObject obj = new JSONObject();
                    obj.put("CustId", appState.getCustId());
                    obj.put("FCM_Id", appState.getFCM_Id());

                    // The FCM update is posted on a plain thread so the main thread is not
                    // blocked; nothing waits for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WebServiceUpdateFCMId webServiceUpdateFCMId = new WebServiceUpdateFCMId();
                            String resfcm = webServiceUpdateFCMId.updateFCM(obj.toString());
                            Log.d("resfcmTesting", "resfcmTesting" + resfcm);
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customarid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success, the Google account email is stored and authenticated. On failure, the email
     * field left by an earlier password login is authenticated with an "Unable to login" toast. If
     * that field is null too, the user is sent to sign-up.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("SignInResultTesting", "SignInResulTesting" + result.isSuccess());
        if (result.isSuccess()) {
            Log.d("handleSignInResult", "handleSignInResult:" + result.isSuccess());
            GoogleSignInAccount acct = result.getSignInAccount();

            Log.d("getEmail", "getEmail:" + acct.getEmail());
            appState.setCustEmail(acct.getEmail());
            WebServiceGoogleFBAuthenticate googleFBAuthenticate = new WebServiceGoogleFBAuthenticate();
            googleFBAuthenticate.getAuthenticated(LoginActivity.this, acct.getEmail());
        } else if (email != null) {
            WebServiceGoogleFBAuthenticate googleFBAuthenticate = new WebServiceGoogleFBAuthenticate();
            googleFBAuthenticate.getAuthenticated(LoginActivity.this, email);
            Toast.makeText(getApplicationContext(), " Unable to login", Toast.LENGTH_SHORT).show();
        } else {
            Intent intentSignUP = new Intent(LoginActivity.this, SignUPActivity.class);
            startActivity(intentSignUP);
            finish();
        }
    }

    /**
     * Changes the first TextView child of the button and then returns; if there is no TextView
     * child, the button is left unchanged.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton,
                                           String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextSize(15);
                tv.setText(buttonText);
                // Returning stops the loop, so only one label is changed.
                return;
            }
        }
    }

    /**
     * Posts the username and password as JSON through WebServiceLogin off the main thread, then
     * sorts the raw reply on the main thread into a failure toast, a silent stop or a call to
     * jsonParsing.
     */
    public class LoginCall extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                final JSONObject obj = new JSONObject();

                obj.put("UserName", usernamestr);
                obj.put("Password", passwordstr);

                Log.v("username1", usernamestr);

                WebServiceLogin login = new WebServiceLogin();
                // The reply is also stored in the res field, so it persists after the task ends.
                res = login.getLogin(obj.toString());

                Log.v("resTesting", "resTesting" + res);
            } catch (JSONException e) {
                Log.v("resTesting11", "resTesting11" + res);
                e.printStackTrace();
                Log.v("resTesting12", "resTesting12" + res);
            }

            Log.v("resopssss_login", "resopssss_login" + res);

            return res;
        }

        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);

            Log.v("resulttt11", "resulttt11" + result);
            dismissProgress();
            Log.d("LoginResponseTesting", "LoginResponseTesting" + result);

            // A null reply or the literal text "null" clears every key in this preference file,
            // CUST_ID included, and empties the password box.
            if (result == null || result.equals("null")) {
                editor.clear();
                editor.commit();
                password.setText("");
                Toast.makeText(getApplicationContext(), R.string.server_response, Toast.LENGTH_SHORT).show();
            } else {
                // The reply is compared exactly, so a change in wording or case falls through to
                // JSON parsing.
                if (result.equals("Invalid login or password.")) {//invalid usernam or phone
                    editor.clear();
                    editor.commit();
                    password.setText("");
                    Toast.makeText(getApplicationContext(), R.string.invalid_username_pwd, Toast.LENGTH_SHORT).show();

                } else if (result.equals("ERROR") || result.equals("[]")) {
                } else {
                    Log.d("LoginResponseTesting11", result);
                    // Any other reply is treated as the customer JSON object; the password box is
                    // cleared whatever the parse outcome.
                    jsonParsing(result);
                    password.setText("");

                }
            }
        }
    }


    //Getting otp from server to reset password
    private void checkPhone() {

        // A new request queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(this);

        // Uri.encode escapes the phone text before it is added to the query string.
        String url = Utils.DOMAIN_NAME + Utils.CHECK_PHONE + "Phone=" + Uri.encode(phoneno);
        StringRequest putRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.d("Response_forgot", response);
                        // Replies of three characters or fewer, such as "[]", count as no match
                        // and go to the else branch.
                        if (response != null && response.length() > 3) {

                            try {
                                // The reply is an array of objects, each with a msg field; a
                                // CustId, when present, is stored in appState before the message
                                // is checked.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    final String mssg = jsonObject.getString("msg");
                                    if (jsonObject.has("CustId")) {
                                        String custId = jsonObject.getString("CustId");
                                        appState.setCustId(custId);
                                        Log.v("mssg34", mssg + custId);
                                    }
                                    // Only this exact message counts as a registered phone; any
                                    // other message is shown as a toast.
                                    if (mssg != null && mssg.equals("Phone Already Existed as Customer")) {

                                        // The same generated OTP is sent by SMS and passed to
                                        // ResetPassword, where the user's entry can be compared
                                        // with it.
                                        final String otp = Utils.Random();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Send the OTP in background
                                                WebServiceSendOTP otpObj = new WebServiceSendOTP();
                                                otpObj.sendOTP(LoginActivity.this, phoneno, otp);

                                            }
                                        }).start();

                                        // The reset screen opens immediately, without waiting for
                                        // the OTP send thread to finish.
                                        dismissProgress();
                                        Intent intent = new Intent(LoginActivity.this, ResetPassword.class);
                                        intent.putExtra("OTP", otp);
                                        intent.putExtra("PHONE", phoneno);
                                        startActivity(intent);
                                        forgetpass.dismiss();
                                    } else {
                                        dismissProgress();
                                        Toast.makeText(LoginActivity.this, mssg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else if (appState.getNetworkCheck()) {
                            dismissProgress();
                            Toast.makeText(getApplicationContext(), R.string.plz_enter_registered_phone, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        dismissProgress();
                        Toast.makeText(LoginActivity.this, "unable to connect to server,please try again later ", Toast.LENGTH_LONG).show();
                        VolleyLog.d("Error", "Error: " + error.getMessage());
                    }
                }
        ) {

        };
        // A 30000 ms timeout with one retry means a request can fail only after two attempts, with
        // the delay between them set by the default backoff multiplier.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        putRequest.setRetryPolicy(policy);
        queue.add(putRequest);

    }

    //Permission for Sms
    public void requestPermissionForSms() {

        // Both branches request READ_SMS with request code 1; the rationale branch shows an
        // explanatory toast first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_SMS)) {

            Toast.makeText(this, R.string.permssion_6, Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 1);
        }

    }
}
