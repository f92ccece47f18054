/*
 * Loads the signed-in customer's profile from the server and shows it in a screen of edit fields,
 * fetching it again each time the screen resumes. onResume starts MyaccountDetails. Its background
 * step calls UserAuthenticate, parses the JSON into this activity's fields and copies names,
 * contact details and seller-contact flags into appState. onPostExecute then fills the views on
 * the UI thread. The toolbar logo opens UpdateProfile, and updateAccount sends changed details
 * with a Volley POST.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends BaseActivity {

    EditText editTextFirstName, editTextLastName, editTextEmailId, edHouseNumber, edBuildingName, edArea, edCity, edState, edPincode, editTextphonenumber;
    ImageView fab_edit;
    /**
     * These fields are written by MyaccountDetails on a background thread and read by its
     * onPostExecute, so each load overwrites what the previous load left.
     */
    String cust, email, phone, fname, lname, fullAddress, buildingName, houseNumber, area, city, state, pincode;
    Intent intent;
    TextView title;
    Toolbar toolbar;
    String res;
    boolean callsFlag = false, smsFlag;
    String emailPattern = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account);
        dismissProgress();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("View Profile");
        setSupportActionBar(toolbar);
        // The up arrow this enables arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        editTextFirstName = (EditText) findViewById(R.id.edtcustfname);
        editTextLastName = (EditText) findViewById(R.id.edtcustlname);
        editTextEmailId = (EditText) findViewById(R.id.edtemailid);
        edHouseNumber = (EditText) findViewById(R.id.edtAddr1_my_account);
        edBuildingName = (EditText) findViewById(R.id.edtAddr2_my_account);
        edState = (EditText) findViewById(R.id.textViewState_my_account);
        edPincode = (EditText) findViewById(R.id.editTextzipcode_my_account);
        edArea = (EditText) findViewById(R.id.ed_area_my_account);
        edCity = (EditText) findViewById(R.id.ed_city_my_account);
        editTextphonenumber = (EditText) findViewById(R.id.edtphone);

        // The toolbar logo view acts as the edit button.
        fab_edit = (ImageView) findViewById(R.id.toolbar_logo);
        fab_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                intent = new Intent(MyAccount.this, UpdateProfile.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate means returning from UpdateProfile shows the
        // edited values. With no network, a toast appears and the fields keep what they held.
        if (appState.getNetworkCheck()) {
            new MyaccountDetails().execute(appState.getCustId());
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens a default GET connection and returns the body as a string, or null if any exception
     * occurs. For custid "42" the URL ends in "CustId=42". If building the URL fails,
     * urlConnection is still null and the disconnect in finally throws, which the inner catch
     * absorbs.
     */
    public String UserAuthenticate(String custid) {
        String response = null;
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_SHOPPER_PROFILE + "CustId=" + custid);
            Log.d("url", "" + url);

            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(
                    urlConnection.getInputStream());
            response = Utils.readStream(in);
            Log.d("Login Response", "Login Response" + response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    /**
     * Values are appended to the query string as they are, and the POST carries no body. A reply
     * of exactly "1" counts as success and opens SliderHome_ShopList. Any other reply shows a
     * failure toast, and network errors are only logged.
     */
    private void updateAccount(String CustId, String custfname, String custlname, String emailid, String phone) {

        RequestQueue rq = Volley.newRequestQueue(this);

        String url = Utils.DOMAIN_NAME + Utils.UPDATE_SHOPPER + "CustId=" + CustId + "&custfname="
                + custfname + "&custlname=" + custlname + "&emailid=" + emailid + "&phone=" + phone;
        Log.d("url check details", url);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        if (response.equals("1")) {
                            Toast.makeText(getApplicationContext(), R.string.profile_updated_sucessfully, Toast.LENGTH_LONG).show();
                            Intent i = new Intent(MyAccount.this, SliderHome_ShopList.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.updated_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Error", "Error: " + error.getMessage());
                    }
                }
        ) {

        };
        rq.add(postRequest);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Takes the customer id as its only argument and returns fname, so onPostExecute treats a null
     * result as a failed load.
     */
    private class MyaccountDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }

        @Override
        protected String doInBackground(String... arg) {
            String res = UserAuthenticate(arg[0]);
            Log.d("charrrrrr", "charrrrrr" + res);
            // fname is a field, so after one successful load a later failed fetch still returns
            // the earlier name and the views are refilled with the earlier values.
            if (res != null) {
                try {
                    JSONObject json = new JSONObject(res);
                    cust = json.getString("CustId");
                    email = json.getString("EmailId");
                    phone = json.getString("Phone");
                    // getBoolean and getString throw JSONException when a key is missing, which
                    // skips every later assignment and the appState updates. Fields read before
                    // the missing key keep their new values.
                    smsFlag = json.getBoolean("AllowSmsFromSeller");
                    callsFlag = json.getBoolean("AllowCallsFromSeller");
                    // The address data sits in a nested object whose key contains a space.
                    JSONObject custAddr = json.getJSONObject("Billing Address");
                    fname = custAddr.getString("Custfname");
                    lname = custAddr.getString("Custlname");
                    fullAddress = custAddr.getString("Address1");
                    // forget the parts of an earlier load, so an address without a newline shows whole
                    houseNumber = buildingName = null;

                    // Address1 holds house number and building name separated by a newline
                    if (fullAddress.contains("\n")) {
                        // A limit of -1 keeps trailing empty parts. "12\nRose Court" gives
                        // ["12","Rose Court"], while "12\n" gives ["12",""], so buildingName is
                        // empty. Only the first two lines are used.
                        String[] textStr = fullAddress.split("\n", -1);
                        houseNumber = textStr[0];
                        buildingName = textStr[1];
                    }
                    area = custAddr.getString("AreaName");
                    city = custAddr.getString("CityName");
                    state = custAddr.getString("StateName");
                    pincode = custAddr.getString("PinCode");

                    Log.d("fname", fname);
                    // Only names, email, phone and the two flags are shared through appState; the
                    // address stays local to this screen.
                    appState.setCustfname(fname);
                    appState.setCustLastname(lname);
                    appState.setCustEmail(email);
                    appState.setPhone(phone);
                    appState.setSmsFlag(smsFlag);
                    appState.setCallsFlag(callsFlag);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            return fname;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            if (result != null) {
                editTextFirstName.setText(fname);
                editTextLastName.setText(lname);
                editTextEmailId.setText(email);
                editTextphonenumber.setText(phone);
                // When Address1 had no newline, both parts are null, so the house and building
                // fields each show the whole address. For example, "Rose Court" fills both fields.
                if (houseNumber != null && houseNumber.length() != 0) {
                    edHouseNumber.setText(houseNumber);
                } else {
                    edHouseNumber.setText(fullAddress);
                }
                // An empty second line, as in "12\n", also falls back to the full address text.
                if (buildingName != null && buildingName.length() != 0) {
                    edBuildingName.setText(buildingName);
                } else {
                    edBuildingName.setText(fullAddress);
                }
                edState.setText(state);
                edPincode.setText(pincode);
                edArea.setText(area);
                edCity.setText(city);
            } else {
                // Shown when no first name was ever parsed, such as when the fetch returned null
                // or the JSON lacked a key before Custfname.
                Toast.makeText(getApplicationContext(), R.string.unable_to_get_profile_info, Toast.LENGTH_LONG).show();
            }
        }
    }
}
