/*
 * Decides where the app starts by replaying a stored sign-in. onCreate subscribes to a messaging
 * topic, records the current FCM token in the shared ApplicationController and reads the saved
 * Name and PWD preferences. If both are non-empty it runs LoginCall; otherwise it opens
 * LoginActivity. LoginCall posts the credentials off the main thread and hands a usable reply to
 * jsonParsing, which copies the customer profile into the ApplicationController, stores CUST_ID,
 * opens the shop list or the login screen, and sends the token to the server on a background
 * thread. A rejected reply wipes the saved preferences before falling back to LoginActivity.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;

import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceLogin;
import com.lornelin.webservice.WebServiceUpdateFCMId;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends BaseActivity {
    ApplicationController appState;

    /**
     * customarid is set from the reply's CustId in jsonParsing and returned by it; being static,
     * it stays readable from other classes after this activity finishes.
     */
    public static String customarid, custid;


    String fcmToken;
    /**
     * address1 starts as an empty string and is overwritten by jsonParsing, which compares it
     * against "" and "null" to decide whether the profile has an address.
     */
    public static String address1 = "", address2, latitude, longitude, stateId, state, SMSFlag, EmailFlag, otpFlag, cityId;
    String FirstName, LastName, MiddleName, usernamestr, passwordstr, email, phoneno, userPhone, AreaId, AreaName;
    String strCustomerName, strCustomerLastName, strAreaID, strAddress1, strShipAddress, custAreaID, custAreaName;
    Intent i;

    JSONArray jarr;
    Double lat, lang;

    String cityName, stateName,areaName;

    String bFirstName, bLastName, bAreaName, bAreaId;

    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Empty defaults mean the checks in onCreate see "" rather than null when nothing has been
     * loaded.
     */
    String names = "",pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        appState = (ApplicationController) getApplicationContext();
        // The topic subscription happens before any branching, so every launch subscribes whether
        // or not a stored login exists.
        FirebaseMessaging.getInstance().subscribeToTopic("topic");
        // getToken can return null when no token has been issued yet; the server update in
        // jsonParsing then does not run, because it requires a non-null getFCM_Id.
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("fcmToken", "fcmToken" + fcmToken);
        appState.setFCM_Id(fcmToken);
        sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
        // This one editor is shared: LoginCall clears all preferences through it and jsonParsing
        // stores CUST_ID through it.
        editor = sharedpreferences.edit();
        if (sharedpreferences.contains("Name")) {
            Log.d("Shared","Shared");
            names = sharedpreferences.getString("Name", "");
            Log.d("Shared","Shared" + names);
            pwd = sharedpreferences.getString("PWD", "");
            Log.d("Sharedpwd","Sharedpwd");
            // Both Name and PWD must be non-empty before a silent login is tried; a missing PWD
            // key reads as "" and leads to LoginActivity.
            if (names!=null&&!names.equals("")&&names.length()>0) {

                if (pwd!= null && !pwd.equals("") && pwd.length() > 0) {


                    // LoginCall reads names and pwd from the fields, so both must be assigned
                    // before execute is called.
                    new LoginCall().execute();
                }
                else{

                    i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    // finish takes the splash off the back stack, so Back from the login screen
                    // does not return here.
                    finish();

                }

            }
            else{

                i = new Intent(this, LoginActivity.class);
                startActivity(i);
                finish();

            }
        } else {
            i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Compares the runtime READ_SMS check result with PERMISSION_GRANTED and returns true only on
     * a match.
     */
    public boolean checkPermissionForSms() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            return false;
        }
    }


    /**
     * Splits the stored-credential login into three phases: progress is shown on the UI thread,
     * the network call runs in doInBackground, and routing happens in onPostExecute.
     */
    public class LoginCall extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            // res stays null if building the JSON throws, and onPostExecute treats null like a
            // failed login.
            String res = null;

            try {
                JSONObject obj = new JSONObject();
                obj.put("UserName", names);
                obj.put("Password", pwd);


                WebServiceLogin login = new WebServiceLogin();
                // The body sent here carries only the UserName and Password keys; the raw reply
                // goes unchanged to onPostExecute.
                res = login.getLogin(obj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("result","result" + result);

            // null, "ERROR" and an empty JSON array count as failure, and clearing every
            // preference means the next launch finds no Name key and opens LoginActivity directly.
            if (result != null && !result.equals("ERROR") && !result.equals("[]")) {
                // The text "null", the invalid-credentials message and an empty string are also
                // rejections; any other reply is handed to jsonParsing as a customer object.
                if (!result.equals("null") && !result.equals("Invalid login or password.") && result.length() > 0) {
                    jsonParsing(result);
                } else {
                    editor.clear();
                    editor.commit();
                    i = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                editor.clear();
                editor.commit();
                i = new Intent(SplashScreen.this, LoginActivity.class);

                startActivity(i);
                finish();

            }
        }
    }

    /**
     * getString and getJSONObject throw on any missing key, so a reply lacking one field jumps to
     * the catch at the end and skips both the routing and the FCM update. The return value is
     * customarid, which keeps its earlier value if parsing stops before CustId is read.
     */
    public String jsonParsing(String res) {
        try {
            if (res != null) {
                JSONObject json_data = new JSONObject(res);
                customarid = json_data.getString("CustId");
                FirstName = json_data.getString("Custfname");
                MiddleName = json_data.getString("Custmname");
                LastName = json_data.getString("Custlname");
                email = json_data.getString("Emailid");
                userPhone = json_data.getString("Phone");
                otpFlag = json_data.getString("OTPFlag");
                address1 = json_data.getString("Address1");
                address2 = json_data.getString("Address2");
                custAreaID = json_data.getString("AreaId");
                custAreaName = json_data.getString("AreaName");
                cityId = json_data.getString("Cityid");
                cityName = json_data.getString("CityName");
                stateId = json_data.getString("Stateid");
                stateName = json_data.getString("StateName");
                JSONObject objaddress = json_data.getJSONObject("address");

                // Only an address of type S fills AreaName and AreaId; otherwise they keep earlier
                // values (null on a fresh activity), and those still feed setCustAreaId,
                // setDeliveryavailableid and setShipArea below.
                if (objaddress.getString("Addrtype") != null && objaddress.getString("Addrtype").equals("S")) {

                    AreaName = objaddress.getString("AreaName");
                    AreaId = objaddress.getString("AreaId");
                }

                JSONObject objBilling = json_data.getJSONObject("BillingAddress");

                // In the same way, the billing name and area are copied only when the billing
                // Addrtype is B; otherwise the b* fields pass their previous values to the
                // controller.
                if (objBilling.getString("Addrtype") != null && objBilling.getString("Addrtype").equals("B")) {

                    bFirstName = objBilling.getString("Custfname");
                    bLastName = objBilling.getString("Custlname");
                    bAreaName = objBilling.getString("AreaName");
                    bAreaId = objBilling.getString("AreaId");
                }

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
                // The customer area id given here comes from the nested shipping address, while
                // setCustomerAreaID below takes the top-level AreaId.
                appState.setCustAreaId(AreaId);

                appState.setDeliveryavailableid(AreaId);

                appState.setCustAreaName(custAreaName);
                appState.setAreaName(custAreaName);
                appState.setShipArea(AreaName);
                appState.setStateName(stateName);
                appState.setStateId(stateId);

                // Every successful parse resets the cart count to zero.
                appState.setCartCount(0);
                appState.setCustomerAreaID(custAreaID);

                //BillingAddress Details
                appState.setbAreaId(bAreaId);
                appState.setbAreaName(bAreaName);
                appState.setbFirstName(bFirstName);
                appState.setbLastName(bLastName);
                // commit writes CUST_ID synchronously, next to the saved Name and PWD.
                editor.putString("CUST_ID", customarid);
                editor.commit();

                appState.setCustId(customarid);
                if (customarid != null && customarid.length() > 0) {
                    Log.d("otpFlagvalue","otpFlagvalue" + otpFlag);

                    // A profile whose Address1 is empty or the text "null" is sent to
                    // LoginActivity even though the credentials were accepted.
                    if (!address1.equals("") && !address1.equals("null")) {

                        appState.setCityId(cityId);
                        appState.setCityName(cityName);
                        appState.setUserName(FirstName);


                        // The city and locality passed to the shop list come from the CITY and LOC
                        // preferences, not the reply, and either may be null; cityName is
                        // overwritten only after the controller already holds the server value.
                        cityName = sharedpreferences.getString("CITY", null);
                        areaName = sharedpreferences.getString("LOC", null);
                        Intent i = new Intent(SplashScreen.this, SliderHome_ShopList.class);
                        Bundle b=new Bundle();
                        b.putString("CITY",cityName);
                        b.putString("LOC",areaName);
                        i.putExtras(b);
                        startActivity(i);
                        finish();
                    } else {
                        i = new Intent(SplashScreen.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    appState.setCustEmail(email);
                    appState.setPhone(userPhone);
                    i = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }

            // The FCM update runs after routing, whichever screen was opened, whenever the
            // controller holds both a customer id and a token.
            if (appState.getCustId() != null && appState.getFCM_Id() != null) {
                try {
                    final JSONObject obj = new JSONObject();
                    obj.put("CustId", appState.getCustId());
                    obj.put("FCM_Id", appState.getFCM_Id());

                    // A plain thread keeps this network call off the main thread; its reply is
                    // only logged, so nothing retries a failed update.
                    new Thread(new Runnable() {
                        public void run() {
                            WebServiceUpdateFCMId webServiceUpdateFCMId = new WebServiceUpdateFCMId();
                            String resfcm = webServiceUpdateFCMId.updateFCM(obj.toString());
                            Log.d("resfcm","resfcm" + resfcm);

                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // a reply without an expected field: sign in by hand instead of staying on the splash
            i = new Intent(SplashScreen.this, LoginActivity.class);
            startActivity(i);
            finish();
        }
        return customarid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates R.menu.main into the action bar and returns true so the menu is shown.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
