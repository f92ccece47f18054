/*
 * Lets a signed-in customer edit their name, phone and billing address, then sends the changes to
 * a web service. On creation it fills the name fields from the shared application state. If the
 * network check passes, MyaccountDetails fetches the stored profile while GetCities fills the city
 * spinner. Choosing a city starts GetAreas, which fills the area spinner and preselects the saved
 * area; choosing an area copies its id, name and pincode into fields. The update button checks the
 * form and runs LocationCoordinates to geocode the address, and only a non-empty latitude lets
 * UpdateAccount post the profile, with the tasks passing most data through the activity's fields
 * rather than their parameters.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.PlaceAdapter;
import com.lornelin.bean.PlaceBeen;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.GoogleAddress;
import com.lornelin.webservice.WebServiceUpdateProfile;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfile extends BaseActivity {
    EditText editTextFirstName1, editTextLastName1, editTextEmailId1, editTextphonenumber1;
    /**
     * Accepts a local part of letters, digits, underscore, hyphen or plus with optional
     * dot-separated segments, an "@", hyphenated domain labels, and a last label of at least two
     * letters.
     */
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    Button btnUpdateAccount;
    boolean callsFlag = false, smsFlag;
    Intent intent;
    Spinner sprCity, sprArea;
    TextView title;
    Toolbar toolbar;
    /**
     * Filled from the hidden id text of the selected spinner rows; they stay empty until a row is
     * chosen, and an empty cityId stops the area fetch.
     */
    String cityId = "", areaId = "";
    String cityname = "";

    /**
     * Written only by LocationCoordinates after a successful parse and sent by UpdateAccount; the
     * empty default is what blocks the update when geocoding yields nothing.
     */
    String latitude = "", longitude = "",addrgetll;
    /**
     * The U-prefixed fields are a trimmed snapshot of the form taken on the button press, read
     * later by LocationCoordinates and UpdateAccount on their background threads.
     */
    String UareaId, UareaName, UcityID, Ucity, Ustate;
    String Upincode, Uemail, Uphone, Ufname, Ulname, UhouseNumber, UbuildingName;
    /**
     * Filled by MyaccountDetails from the server profile; fname, lname, email and phone first hold
     * the cached values from onCreate.
     */
    String cust, email, phone, fname, lname, state, pincode, area, city, houseNumber, buildingName, fullAddress,oldAreaId, custId;
    /**
     * Position in the area list whose name matches the saved area; as an int field it starts at 0.
     */
    int intialAreaIndex;
    /**
     * Set from the area spinner's selected row; bAreaName starts empty, so UareaName is empty if
     * no area was ever selected.
     */
    String bAreaName = "", bAreaId, bPincode;


    /**
     * Both lists are replaced by a new list on each fetch; placeBeen is only a scratch reference
     * while parsing.
     */
    List<PlaceBeen> listsareas, listscities;
    PlaceBeen placeBeen;

    EditText edHouseNumber, edBuildingName, edPincode, edState, edArea, edCity;

    /**
     * Shared application object that supplies the customer id, cached names, flags and the network
     * check, and receives the updated billing values.
     */
    ApplicationController appState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile);
        dismissProgress();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Edit Profile");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appState = (ApplicationController) getApplicationContext();
        custId = appState.getCustId();
        editTextFirstName1 = (EditText) findViewById(R.id.edtcustfname);
        editTextLastName1 = (EditText) findViewById(R.id.edtcustlname);
        editTextEmailId1 = (EditText) findViewById(R.id.edtemailid);
        editTextphonenumber1 = (EditText) findViewById(R.id.edtphone);

        edHouseNumber = (EditText) findViewById(R.id.edtAddr1_update_profile);
        edBuildingName = (EditText) findViewById(R.id.edtAddr2_update_profile);
        edState = (EditText) findViewById(R.id.state_update_profile);
        edPincode = (EditText) findViewById(R.id.edpincode_update_profile);
        edArea = (EditText) findViewById(R.id.ed_area_my_account);
        edCity = (EditText) findViewById(R.id.ed_city_my_account);
        sprArea = (Spinner) findViewById(R.id.areaspnr_update_profile);
        sprCity = (Spinner) findViewById(R.id.cityspnr_update_profile);
        btnUpdateAccount = (Button) findViewById(R.id.btnUPDATEACCOUNT);

        // Prefills from cached app state so the form shows values before the network reply;
        // MyaccountDetails overwrites them when the profile arrives.
        fname = appState.getCustfname();
        lname = appState.getCustLastname();
        email = appState.getCustEmail();
        phone = appState.getPhone();
        callsFlag = appState.isCallsFlag();
        smsFlag = appState.isSmsFlag();

        editTextFirstName1.setText(fname);
        editTextLastName1.setText(lname);
        editTextEmailId1.setText(email);
        editTextphonenumber1.setText(phone);
        // Profile and cities load only here, because GetCities is started from
        // MyaccountDetails.onPreExecute; without network neither spinner gets an adapter.
        if (appState.getNetworkCheck()) {
            new MyaccountDetails().execute(custId);
        } else {
            Toast.makeText(getApplicationContext(), "2131165417", Toast.LENGTH_LONG).show();
        }
        // Reads the city id and name from the row view's hidden and visible text views, which come
        // from the PlaceAdapter row layout; each selection with a non-empty id starts a fresh
        // GetAreas.
        sprCity.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                TextView txtpaceid = (TextView) view.findViewById(R.id.txtpaceid);
                cityId = txtpaceid.getText().toString();

                TextView txtpacename = (TextView) view.findViewById(R.id.txtpacename);
                cityname = txtpacename.getText().toString();
                if (!cityId.equals("")) {
                  if (appState.getNetworkCheck()) {
                      new GetAreas().execute();
                  }
                    else{
                      Toast.makeText(UpdateProfile.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
                  }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each area selection overwrites the pincode field with the row's pincode, including the
        // preselection made by GetAreas, so the loaded profile pincode is replaced by the area's.
        sprArea.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView txtpaceid = (TextView) view.findViewById(R.id.txtpaceid);
                TextView txtpacename = (TextView) view.findViewById(R.id.txtpacename);
                TextView txtpincode = (TextView) view.findViewById(R.id.txtpincode);
                edPincode.setText(txtpincode.getText());
                Log.e("areaid12", txtpaceid.getText().toString());
                // areaId feeds UareaId on save; bAreaId and bPincode hold the same row values.
                areaId = txtpaceid.getText().toString();
                Log.e("areaid123", areaId);

                bAreaName = txtpacename.getText().toString();
                bAreaId = txtpaceid.getText().toString();
                bPincode = txtpincode.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /*Update the User details*/
        btnUpdateAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Area name, city, area id and city id come from spinner selections, not from the
                // edArea and edCity fields, which are never read here.
                Ufname = editTextFirstName1.getText().toString().trim();
                Ulname = editTextLastName1.getText().toString().trim();
                Uemail = editTextEmailId1.getText().toString().trim();
                Uphone = editTextphonenumber1.getText().toString().trim();
                UhouseNumber = edHouseNumber.getText().toString().trim();
                UbuildingName = edBuildingName.getText().toString().trim();
                Upincode = edPincode.getText().toString().trim();
                Ustate = edState.getText().toString().trim();
                UareaName = bAreaName.trim();
                Ucity = cityname.trim();
                UareaId = areaId.trim();
                UcityID = cityId.trim();

                appState.setUserName(Ufname);
                // The first empty field in this order wins: first name, last name, house,
                // building, state, pincode; email and phone are not checked. Input is trimmed
                // first, so "   " becomes "" and is rejected.
                if (Ufname.equals("") || Ufname.length() == 0) {
                    UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_enter_first_name));

                } else if (Ulname.equals("") || Ulname.length() == 0) {
                    UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_enter_last_name));
                } else if (UhouseNumber.equals("") || UhouseNumber.length() == 0) {
                    UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_enter_house_no_flat_no));

                } else if (UbuildingName.equals("") || UbuildingName.length() == 0) {
                    UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_enter_building_street_names));
                } else if (Ustate.equals("") || Ustate.length() == 0) {
                    UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_enter_state));
                } else if (Upincode.equals("") || Upincode.length() == 0) {
                    UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_enter_pincode));
                } else {
                    // Geocoding runs first and UpdateAccount is started only from its
                    // onPostExecute, so the coordinates are in place before the profile is posted.
                    if (appState.getNetworkCheck()) {
                        new UpdateProfile.LocationCoordinates().execute();
                    } else {
                        UserAlert.showSingleActionAlert(UpdateProfile.this, "Message Alert", getString(R.string.plz_check_network_connection));
                    }

                }


            }
        });
    }

    /**
     * Posts the snapshot taken on the button press, plus the geocoded coordinates, as one JSON
     * object.
     */
    class UpdateAccount extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // addrtype is always "B" and stateid is always "1"; the typed state text is not sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CustId", custId);
                jsonObject.put("addrtype", "B");
                jsonObject.put("custfname", Ufname);
                jsonObject.put("custlname", Ulname);
                jsonObject.put("phone", Uphone);
                jsonObject.put("cityid",  UcityID);
                jsonObject.put("stateid", "1");
                jsonObject.put("areaid", UareaId);
                jsonObject.put("pincode", Upincode);
                jsonObject.put("address1", UhouseNumber);
                jsonObject.put("address2", UbuildingName);
                jsonObject.put("latitude",latitude);
                jsonObject.put("longitude", longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON text and the customer id go to WebServiceUpdateProfile, which returns the
            // server reply as a string.
            WebServiceUpdateProfile updateProfile = new WebServiceUpdateProfile();
            return updateProfile.updateProfile(jsonObject.toString(),custId);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d("UpdateProfileResponse", "" + result);

            // Any non-null, non-empty reply counts as success; its content is not parsed.
            if (result != null && !result.equals("")) {

                appState.setbFirstName(Ufname);
                appState.setbLastName(Ulname);
                // House number and building are joined with a comma, so "12" and "Main St" are
                // stored as "12,Main St".
                appState.setAddress1(UhouseNumber + "," + UbuildingName);
                appState.setbAreaName(UareaName);


                Toast.makeText(getApplicationContext(), R.string.profile_updated_sucessfully, Toast.LENGTH_LONG).show();
                // Leaves the screen once the update has succeeded.
                onBackPressed();
            } else {
                Toast.makeText(getApplicationContext(), R.string.updated_failed, Toast.LENGTH_LONG).show();


            }
        }
    }


    /**
     * Loads the stored profile for the id passed to execute and fills the form with it.
     */
    private class MyaccountDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            showProgress();
            // Starts the city load together with the profile fetch, so the city spinner is filled
            // without a separate call from onCreate.
            new GetCities().execute();
        }

        @Override
        protected String doInBackground(String... params) {

            String res = null;
            res = UserAuthenticate(params[0]);
            Log.d("charrrrrr", "charrrrrr" + res);

            if (res != null) {
                try {

                    // Reads top-level id, email and phone, then the nested "Billing Address"
                    // object; a missing key throws JSONException, leaving later fields at their
                    // previous values.
                    JSONObject obj = new JSONObject(res);

                    cust = obj.getString("CustId");

                    email = obj.getString("EmailId");

                    phone = obj.getString("Phone");
                    JSONObject billingAddress=obj.getJSONObject("Billing Address");

                    fname=billingAddress.getString("Custfname");
                    lname=billingAddress.getString("Custlname");

                    area=billingAddress.getString("AreaName");
                    city=billingAddress.getString("CityName");
                    state=billingAddress.getString("StateName");
                    pincode=billingAddress.getString("PinCode");
                    oldAreaId = billingAddress.getString("AreaId");
                    Log.v("oldareaid",oldAreaId);
                    fullAddress = billingAddress.getString("Address1");
                    // Address1 is split on newline into house number and building, e.g. "12\nMain
                    // St" gives "12" and "Main St". With no newline both stay unset and
                    // onPostExecute puts the whole address into both fields.
                    if (fullAddress.contains("\n")) {
                        String textStr[] = fullAddress.split("\n");
                        houseNumber = textStr[0];
                        buildingName = textStr[1];

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            // Returns fname instead of the raw reply; it may still hold the cached name set in
            // onCreate, so the error toast shows only when fname is null.
            return fname;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            if (result != null) {

                editTextFirstName1.setText(fname);
                editTextLastName1.setText(lname);
                editTextEmailId1.setText(email);
                editTextphonenumber1.setText(phone);
                // Falls back to the full address string when the split left a part empty or unset.
                if (houseNumber == null || houseNumber.length() == 0) {
                    edHouseNumber.setText(fullAddress);

                } else {
                    edHouseNumber.setText(houseNumber);
                }


                if (buildingName == null || buildingName.length() == 0) {
                    edBuildingName.setText(fullAddress);
                } else {
                    edBuildingName.setText(buildingName);
                }

                edPincode.setText(pincode);

            } else {
                Toast.makeText(getApplicationContext(), R.string.unable_to_get_profile_info, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the customer profile with a GET whose query is "CustId=" plus the id as given, and
     * reads the whole body through Utils.readStream. Any exception is printed and null is
     * returned.
     */
    public String UserAuthenticate(String custid) {
        String response = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_SHOPPER_PROFILE + "CustId=" + custid);
            Log.d("url", "" + url);
            conn = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);
            Log.d("Login Response", "Login Response" + response);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // When the URL or connection step failed, conn is still null and the resulting
                // exception is caught by the inner catch.
                conn.disconnect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Loads the city list in the background and sets it as the city spinner's adapter.
     */
    public class GetCities extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            String res = Authenticatedelivery();
            // A new list is made on each run, so it is empty when the reply is null or "[]".
            listscities = new ArrayList<PlaceBeen>();
            // "[]" is handled like a failed fetch: no parsing, and a "Server busy" toast.
            if (res != null && !res.equals("[]")) {
                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        placeBeen = new PlaceBeen();
                        JSONObject dpjson = jArray.getJSONObject(i);
                        // Each entry must have "city_id" and "city_name"; a missing key aborts
                        // parsing, keeping the cities added so far.
                        placeBeen.setPlaceId(dpjson.getString("city_id"));
                        placeBeen.setPlaceName(dpjson.getString("city_name"));
                        listscities.add(placeBeen);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UpdateProfile.this, "Server busy", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // The raw reply is returned, so "[]" passes the onPostExecute check and sets an empty
            // adapter after the toast.
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(s!=null && !s.equals("")){

                sprCity.setAdapter(new PlaceAdapter(UpdateProfile.this, listscities));
            }
            else{
                Toast.makeText(UpdateProfile.this, "Server busy", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Same GET pattern as UserAuthenticate, against the city endpoint with no query; returns null
     * on any exception.
     */
    public String Authenticatedelivery() {
        String response = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_Citys);
            Log.d("url****", "url****" + url);
            conn = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);
            Log.d("GET_Citys", "GET_Citys" + in);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                conn.disconnect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return response;

    }

    /**
     * Fetches the areas of the current cityId in the background and parses them on the UI thread.
     */
    public class GetAreas extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            showProgress();

        }

        @Override
        protected String doInBackground(String... params) {

            return AuthenticatedeliveryArea();
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            dismissProgress();
            // A fresh list is always built and set as the adapter, even when the fetch failed, so
            // the spinner never keeps areas from an earlier city.
            listsareas = new ArrayList<PlaceBeen>();
            if (res != null && !res.equals("[]")) {

                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        placeBeen = new PlaceBeen();
                        JSONObject dpjson = jArray.getJSONObject(i);
                        // Keys are optional per entry; a missing one leaves that PlaceBeen field
                        // unset, while the entry is still added.
                        if (dpjson.has("area_id")) {
                            placeBeen.setPlaceId(dpjson.getString("area_id"));
                        }
                        if (dpjson.has("area_name")) {
                            placeBeen.setPlaceName(dpjson.getString("area_name"));
                            // Remembers the row matching the saved area name; if the third entry
                            // matches, the index becomes 2 and that row is preselected. The index
                            // is not reset per fetch, so with no match it keeps its earlier value,
                            // 0 at first.
                            if(dpjson.getString("area_name").equals(area)){
                                intialAreaIndex = i;
                            }
                        }
                        if (dpjson.has("areapincode")) {
                            placeBeen.setPincode(dpjson.getString("areapincode"));
                        }
                        listsareas.add(placeBeen);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(UpdateProfile.this, "Server busy", Toast.LENGTH_SHORT).show();
            }

            sprArea.setAdapter(new PlaceAdapter(UpdateProfile.this, listsareas));
            // Any exception from setSelection is caught and logged.
            try{
                sprArea.setSelection(intialAreaIndex);
            }
            catch (Exception e){
                Log.v("exception12",e.toString());
            }

        }
    }

    /**
     * Builds the area query from the cityId field as it is when the background step runs.
     */
    public String AuthenticatedeliveryArea() {
        String response = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_AREA +"CityId="+cityId);
            Log.d("url****", "url****" + url);
            conn = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);
            Log.d("GET_Citys", "GET_Citys" + in);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                conn.disconnect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return response;

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The toolbar's up arrow is handled like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Geocodes the typed address and, when a latitude is found, starts UpdateAccount.
     */
    class LocationCoordinates extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();

        }

        @Override
        protected String doInBackground(String... uri) {
            // The parts are joined with no separator, so "12", "Main St" and "Park" become "12Main
            // StPark".
            addrgetll=UhouseNumber+UbuildingName+UareaName;
            GoogleAddress address = new GoogleAddress();
            return address.getCordinates(addrgetll);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dismissProgress();
            Log.d("result123", "result123" + result);
            String json_string;
            try {
                // The reply is read as geocoding JSON, taking lat and lng from
                // results[0].geometry.location; an empty results array leaves the coordinates
                // unchanged.
                JSONObject geoObj = new JSONObject(result);
                JSONArray results = geoObj.getJSONArray("results");

                for (int i = 0; i < results.length(); i++) {
                    JSONObject obj = results.optJSONObject(0);
                    JSONObject objlocation = obj.getJSONObject("geometry");
                    JSONObject jObj = objlocation.getJSONObject("location");
                    json_string = jObj.toString();
                    System.out.println("json_string is:" + json_string);
                    latitude = String.valueOf(jObj.getDouble("lat"));
                    longitude = String.valueOf(jObj.getDouble("lng"));
                    Log.d("latitude_google", latitude);
                    Log.d("longitude_google", longitude);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A non-empty latitude is the only signal to post the update; otherwise the user is
            // told delivery is not available at this address.
            if (!latitude.equals("")) {

                new UpdateAccount().execute();

            } else {

                Toast.makeText(UpdateProfile.this, R.string.delivert_not_available_at_this_addrss, Toast.LENGTH_SHORT).show();
            }


        }
    }
}
