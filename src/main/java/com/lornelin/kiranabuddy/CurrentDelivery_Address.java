/*
 * An Android screen that collects a new delivery address and hands it back to the screen that
 * opened it. On every resume it loads the city list from the server into the first spinner.
 * Picking a city loads that city's areas into the second spinner, and picking an area fills in the
 * pincode. Save checks the typed fields in a fixed order, builds a geocoding query from the area,
 * street and city, and fetches coordinates off the UI thread. When a latitude comes back, the
 * address fields go back as intent extras with RESULT_OK and the screen finishes. The spinner
 * listeners, the save handler and the three AsyncTasks share state through instance fields:
 * cityId, citynamr, areaId and delivarycurrentadd1 are set by the spinners and read later by save
 * and LocationCoordinates.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.PlaceAdapter;
import com.lornelin.bean.PlaceBeen;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.GoogleAddress;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the address form; appState, showProgress and dismissProgress come from
 * BaseActivity.
 */
public class CurrentDelivery_Address extends BaseActivity {


    EditText custaddcurrentname, edtLastName, custaddcurrentphone, custaddcurrentpincode,
            custaddcurrentstate;
    /**
     * Spinner of cities; its rows are built by PlaceAdapter, and the listener reads the id and
     * name back from the row's txtpaceid and txtpacename views.
     */
    Spinner textcurrentViewCity;
    /**
     * Spinner of areas for the chosen city; its rows also carry a txtpincode view.
     */
    Spinner custaddcurrentlocation;
    EditText custcurrentaddress, custcurrenthouse;
    Intent i;

    Button save;
    TextView title;
    Toolbar toolbar;

    ArrayAdapter<PlaceBeen> dataAdapter;
    List<PlaceBeen> listscities;
    List<PlaceBeen> listsareas;
    PlaceBeen placeBeen;


    /**
     * Values taken from the form: add1 is the area name from the area spinner, add2 the street,
     * add3 the house, add4 the state and add5 the city name; delivarycurrentstate and
     * delivarycurrentcity are not assigned anywhere in this class, so they stay empty.
     */
    String delivarycurrentname = "", delivarylastname = "", delivarycurrentadd1 = "", delivarycurrentadd2 = "", delivarycurrentadd3 = "", delivarycurrentadd4 = "", delivarycurrentadd5 = "", delivarycurrentstate = "", delivarycurrentcity = "", delivarycurrentphone = "", delivarycurrentpincode = "";

    /**
     * Static, so these values are shared by every instance of this screen; addressCount goes up by
     * one each time an address is returned.
     */
    public static String totalcurrentaddress;
    public static int addressCount = 0;
    String placeName = "";

    String response;
    String areaId, cityId;
    /**
     * Geocoding query built by the save handler and read by LocationCoordinates on its background
     * thread.
     */
    String addrgetll = "";

    /**
     * Set only by LocationCoordinates; a non-null latitude is what lets the result be returned.
     */
    String latitude, longitude;
    String placeId;
    String citynamr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_delivery__address);
        dismissProgress();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Add New Address");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        custaddcurrentname = (EditText) findViewById(R.id.editcurrentTextname);
        edtLastName = (EditText) findViewById(R.id.editLastName);
        custcurrentaddress = (EditText) findViewById(R.id.editcurrentTextaddress);
        custcurrenthouse = (EditText) findViewById(R.id.editcurrentTexthouse);
        custaddcurrentlocation = (Spinner) findViewById(R.id.editcurrentTextlocation);
        textcurrentViewCity = (Spinner) findViewById(R.id.textcurrentViewCity);
        custaddcurrentphone = (EditText) findViewById(R.id.editcurrentTextphoneno);
        custaddcurrentpincode = (EditText) findViewById(R.id.editcurrentTextzipcode);
        custaddcurrentstate = (EditText) findViewById(R.id.textViewState);

        // The state field is read-only for the user, but its text is still read into
        // delivarycurrentadd4 on save.
        custaddcurrentstate.setEnabled(false);

        save = (Button) findViewById(R.id.buttoncurrentcontinue);

        // Spinner fires this for the first item as soon as an adapter is set, so every new city
        // list also starts an area load for its first city.
        textcurrentViewCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TextView txtpaceid = (TextView) view.findViewById(R.id.txtpaceid);
                cityId = txtpaceid.getText().toString();

                TextView txtpacename = (TextView) view.findViewById(R.id.txtpacename);
                citynamr = txtpacename.getText().toString();

                // A row with an empty id starts no area request; with no network the area list is
                // left as it was, without any message.
                if (!cityId.equals("")) {
                    if (appState.getNetworkCheck()) {
                        new GetAreas().execute();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Each area pick overwrites the pincode field with the area's pincode, replacing whatever
        // the user typed there.
        custaddcurrentlocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                TextView txtpaceid = (TextView) view.findViewById(R.id.txtpaceid);
                TextView txtpacename = (TextView) view.findViewById(R.id.txtpacename);
                TextView txtpincode = (TextView) view.findViewById(R.id.txtpincode);
                areaId = txtpaceid.getText().toString();
                delivarycurrentadd1 = txtpacename.getText().toString();
                delivarycurrentpincode = txtpincode.getText().toString();
                custaddcurrentpincode.setText(delivarycurrentpincode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                delivarycurrentname = custaddcurrentname.getText().toString().trim();
                delivarylastname = edtLastName.getText().toString().trim();
                delivarycurrentphone = custaddcurrentphone.getText().toString().trim();
                delivarycurrentadd3 = custcurrenthouse.getText().toString().trim();
                delivarycurrentadd2 = custcurrentaddress.getText().toString().trim();
                // The city comes from the last city selection, not from a text field.
                delivarycurrentadd5 = citynamr.toString().trim();
                delivarycurrentadd4 = custaddcurrentstate.getText().toString().trim();
                delivarycurrentpincode = custaddcurrentpincode.getText().toString().trim();

                // Checks run in a fixed order and only the first failure is shown: first name
                // needs at least 2 characters, last name at least 1, phone exactly 10, house at
                // least 2, street at least 2, pincode exactly 6; for example, phone "98765" passes
                // the length > 1 test but fails the == 10 test and shows the valid-phone alert.
                if (delivarycurrentname != null && !delivarycurrentname.equals("") && delivarycurrentname.length() > 1) {
                    if (delivarylastname != null && !delivarylastname.equals("") && delivarylastname.length() > 0) {
                        if (delivarycurrentphone != null && !delivarycurrentphone.equals("") && delivarycurrentphone.length() > 1) {
                            if (delivarycurrentphone.length() == 10) {

                                if (delivarycurrentadd3 != null && !delivarycurrentadd3.equals("") && delivarycurrentadd3.length() > 1) {

                                    if (delivarycurrentadd2 != null && !delivarycurrentadd2.equals("") && delivarycurrentadd2.length() > 1) {
                                        if (delivarycurrentpincode != null && !delivarycurrentpincode.equals("") && delivarycurrentpincode.length() == 6) {

                                            // URL-encode spaces for the geocoding query
                                            String delivaryadd1 = delivarycurrentadd1.replaceAll("\\s", "%20");
                                            String delivaryadd2 = delivarycurrentadd2.replaceAll("\\s", "%20");
                                            String delivaryadd5 = delivarycurrentadd5.replaceAll("\\s", "%20");
                                            // Example: area "MG Road", street "1st Cross", city
                                            // "Pune" gives "MG%20Road%201st%20Cross-Pune"; each
                                            // whitespace character becomes its own %20.
                                            addrgetll = delivaryadd1 + "%20" + delivaryadd2 + "-" + delivaryadd5;
                                            if (!addrgetll.equals("")){

                                                if (appState.getNetworkCheck()){
                                                    // The area id is stored in the shared app state
                                                    // before geocoding starts, so it is set even if no
                                                    // coordinates are found later.
                                                    appState.setDeliveryavailableid(areaId);
                                                    new LocationCoordinates().execute();
                                                } else {
                                                    Toast.makeText(CurrentDelivery_Address.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                                                }

                                            } else {
                                                Toast.makeText(CurrentDelivery_Address.this, getResources().getString(R.string.plz_enter_correct_address), Toast.LENGTH_LONG).show();
                                            }


                                        } else {
                                            UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_pincode));
                                        }

                                    } else {
                                        UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_building_street_names));
                                    }

                                } else {
                                    UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_house_no_flat_no));
                                }

                            } else {
                                UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_valid_phone));
                            }

                        } else {
                            UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_phone));
                        }

                    } else {
                        UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_last_name));
                    }

                } else {
                    UserAlert.showSingleActionAlert(CurrentDelivery_Address.this, "Error", getString(R.string.plz_enter_first_name));
                }

            }
        });

    }

    /**
     * Runs on every resume, so the city adapter is replaced each time the screen comes back; with
     * no network the cities are not loaded and only a toast is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (appState.getNetworkCheck()) {
            new GetCities().execute();
        } else {
            Toast.makeText(CurrentDelivery_Address.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Loads the city list; shows the progress indicator before the request and hides it when the
     * request completes.
     */
    public class GetCities extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            // The network call runs on the background thread; the list is rebuilt on each run and
            // each parsed row goes through the shared placeBeen field.
            String res = Authenticatedelivery();
            listscities = new ArrayList<PlaceBeen>();
            // A null or "[]" reply leaves an empty list; a JSON error stops parsing but keeps the
            // cities read up to that point.
            if (res != null && !res.equals("[]")) {
                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        placeBeen = new PlaceBeen();
                        JSONObject dpjson = jArray.getJSONObject(i);
                        placeBeen.setPlaceId(dpjson.getString("city_id"));
                        placeBeen.setPlaceName(dpjson.getString("city_name"));
                        listscities.add(placeBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("Deliveryboy", "Deliveryboy" + res);

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            // A "[]" reply is non-empty, so an adapter is still set, with an empty list; a null
            // reply leaves the old adapter in place.
            if (s != null && !s.equals("")) {

                textcurrentViewCity.setAdapter(
                        new PlaceAdapter(CurrentDelivery_Address.this, listscities));
            }
        }
    }



    /**
     * Plain GET to DOMAIN_NAME plus GET_Citys that returns the body as read by Utils.readStream;
     * any exception is printed and null is returned.
     */
    public String Authenticatedelivery() {
        String result = null;
        HttpURLConnection client = null;
        try {

            URL url = new URL(Utils.DOMAIN_NAME + Utils.GET_Citys);
            Log.d("url****", "url****" + url);
            client = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(client.getInputStream());

            result = Utils.readStream(in);
            Log.d("GET_Citys", "GET_Citys" + in);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                // Disconnect happens whether the read succeeded or not, and anything it throws is
                // caught and printed.
                client.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        Log.v("areassss", String.valueOf(result));
        return result;
    }


    /**
     * Same pattern as GetCities, but for the areas of the chosen city; each row also carries the
     * area pincode.
     */
    public class GetAreas extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread; the list is rebuilt on each run, and a null or "[]"
            // reply leaves it empty.
            String res = AuthenticatedeliveryArea();
            listsareas = new ArrayList<PlaceBeen>();
            if (res != null && !res.equals("[]")) {
                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        placeBeen = new PlaceBeen();
                        JSONObject dpjson = jArray.getJSONObject(i);
                        placeBeen.setPlaceId(dpjson.getString("area_id"));
                        placeBeen.setPlaceName(dpjson.getString("area_name"));
                        placeBeen.setPincode(dpjson.getString("areapincode"));
                        listsareas.add(placeBeen);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("DeliveryboyArea", "DeliveryboyArea" + res);

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            if (s != "null") {

                // Setting the adapter resets the area selection, and the area listener then fills
                // the pincode from the first area.
                custaddcurrentlocation.setAdapter(
                        new PlaceAdapter(CurrentDelivery_Address.this, listsareas));
            }
        }
    }



    /**
     * GET for the vendor's areas; the vendor id from app state is appended straight after
     * VENDOR_AREAS as "VendId=<id>", and null is returned on any exception.
     */
    public String AuthenticatedeliveryArea() {
        String result = null;
        HttpURLConnection client = null;
        try {

            URL url = new URL(Utils.DOMAIN_NAME + Utils.VENDOR_AREAS+"VendId="+appState.getVendId());
            Log.d("urlareas****", "url****" + url);
            client = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(client.getInputStream());

            result = Utils.readStream(in);
            Log.d("GET_Citys", "GET_Citys" + in);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                client.disconnect();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return result;
    }


    /**
     * Turns addrgetll into coordinates, then either returns the address to the caller or reports
     * that delivery is not available.
     */
    class LocationCoordinates extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... uri) {
            GoogleAddress address = new GoogleAddress();
            // The reply is kept in the response field as well as being returned.
            response = address.getCordinates(addrgetll);

            return response;

        }

        @Override
        protected void onPostExecute(String result123) {
            super.onPostExecute(result123);
            dismissProgress();
            Log.d("result123", "result123" + result123);
            try {
                // A failed request gives no reply (null), which reads as one with no results.
                JSONObject jsonObject = new JSONObject(result123 == null ? "{}" : result123);

                // getJSONArray throws when "results" is missing, as it is for the "{}" used on a
                // null reply; the catch below then leaves latitude as it was before this run.
                JSONArray contacts = jsonObject.getJSONArray("results");
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject jObj = contacts.optJSONObject(0).getJSONObject("geometry")
                            .getJSONObject("location");
                    String json_string = jObj.toString();
                    System.out.println("json_string is:" + json_string);
                    // getString also accepts the numeric lat and lng values and returns them as
                    // text, so the coordinates are kept as strings.
                    latitude = jObj.getString("lat");
                    longitude = jObj.getString("lng");
                    Log.d("latitude", latitude);
                    Log.d("longitude", longitude);



                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Success depends only on latitude being set; on this path nothing else from the
            // geocoding reply is checked.
            if (latitude != null) {
                // Joined with no separators, so for example name "Ravi" and pincode "411001" just
                // run together in the string.
                totalcurrentaddress = delivarycurrentname + delivarycurrentadd1 + delivarycurrentadd2 + delivarycurrentstate + delivarycurrentcity + delivarycurrentphone + delivarycurrentpincode;
                if (totalcurrentaddress != null) {
                    Intent intent = new Intent();
                    intent.putExtra("keycurrentname", delivarycurrentname);
                    intent.putExtra("keylastname", delivarylastname);
                    intent.putExtra("keycurrentadd1", delivarycurrentadd1);
                    intent.putExtra("keycurrentphone", delivarycurrentphone);
                    // The house and street go back as one extra joined by a comma, for example
                    // "12B,1st Cross".
                    intent.putExtra("HouseDetails", delivarycurrentadd3+","+delivarycurrentadd2);
                    intent.putExtra("keycurrentstate", delivarycurrentadd4);
                    intent.putExtra("keycurrentcity", delivarycurrentadd5);
                    intent.putExtra("keycurrentpincode", delivarycurrentpincode);
                    addressCount++;
                    // The result must be set before finish() so that the calling screen receives
                    // these extras with RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // Shown when no latitude was found, and the screen stays open so the user can
                // change the address.
                Toast.makeText(CurrentDelivery_Address.this, R.string.delivert_not_available_at_this_addrss, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow works like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
