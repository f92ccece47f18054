/*
 * Collects a delivery address and, unless the same-address box is ticked, a billing address, then
 * stores them for the current customer through a web service. onResume fetches the city list. A
 * city chosen in the delivery city spinner fetches its areas, and those areas fill both area
 * spinners. The continue button checks the fields and builds an address query, and
 * LocationCoordinates looks up latitude and longitude for it. It then starts the delivery insert
 * and one billing insert. The delivery insert's reply clears the form, saves the choice in the
 * application state and opens the shop list. All tasks share the activity's fields rather than
 * passing values to each other.
 */
package com.lornelin.kiranabuddy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.PlaceAdapter;
import com.lornelin.bean.InsertCustomerAddress;
import com.lornelin.bean.PlaceBeen;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.GoogleAddress;
import com.lornelin.webservice.WebServiceinsertCustomerAddress;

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
 * To Add address.
 */
public class AddNewAddress extends BaseActivity {
    EditText custaddfname, custaddLname, custaddpincode, addressLine1, addressLine2, custaddphone;
    Button continu;
    /**
     * Each insert task replaces this one shared object before calling the web service, so its
     * contents belong to whichever task assigned it last.
     */
    public InsertCustomerAddress insertCustomerAddress;
    /**
     * Shared result slot written by LocationCoordinates and by every insert task; each task
     * returns its own copy, which is what its onPostExecute reads.
     */
    String response, delivaryname, billingfname, delivarylname, billinglname, delivaryphone, billingphone,
            delivarypincode = "", billingpincode = "";
    EditText edtState, edtCity,edtbillAddr1,edtbillAddr2, editTextbillingFname, editTextbillinglname, editbillTextphoneno, editbillTextzipcode, textbillViewState;
    /**
     * Area records picked in the delivery and billing area spinners; GetAreas resets both to null,
     * and the continue handler uses them to tell whether an area was chosen.
     */
    PlaceBeen defaultArea,billingArea;
    Spinner cityspnr, areabillspnr;
    Spinner areaspnr, citybillspnr;
    String delivaryadd1 = "", delivaryadd2 = "", delivaryadd3 = "";
    /**
     * listsareas backs both area spinners, so both offer the same areas: those of the delivery
     * city.
     */
    List<PlaceBeen> listscities, listsareas;
    /**
     * cityId is appended to the areas request URL, so GetAreas must run after the delivery city
     * spinner has set it. delivaryadderstype is the delivery address type sent to the service.
     */
    String cityId = "", areaId = "", citynamr = "", delivaryadderstype = "S";
    String billingdeliveryadd1 = "", billingdeliveryadd2 = "", billingcityId = "", billingareaId = "", billingcityname = "";
    String billingAreaName = "", deliveryAreaName;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    /**
     * addrgetll is assembled by the continue handler and read by LocationCoordinates; latitude and
     * longitude are then read by all three insert tasks.
     */
    String latitude, longitude, addrgetll;
    TextView tv;
    CheckBox chksameaddress;
    private View Layoutbillingaddress;
    /**
     * chkaddress and checkboxchoice are always set together by the checkbox listener: true with 1
     * for "same address", false with 0 otherwise.
     */
    boolean chkaddress = false;
    /**
     * count holds the result of the delivery pincode range check and is reset to 0 before each
     * check.
     */
    int count = 0, checkboxchoice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnewaddress);
        dismissProgress();

        sharedpreferences = getSharedPreferences(Utils.MyPREFERENCES, Context.MODE_PRIVATE);
        // This editor is committed later by DevivarydetailsInsert, once the delivery address has
        // been saved.
        editor = sharedpreferences.edit();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        continu = (Button) findViewById(R.id.buttoncontinue);
        custaddfname = (EditText) findViewById(R.id.editTextFname);
        custaddLname = (EditText) findViewById(R.id.editlname);
        addressLine1 = (EditText) findViewById(R.id.edtAddr1);
        addressLine2 = (EditText) findViewById(R.id.edtAddr2);
        custaddphone = (EditText) findViewById(R.id.editTextphoneno);

        editTextbillingFname = (EditText) findViewById(R.id.editTextbillingFname);
        editTextbillinglname = (EditText) findViewById(R.id.editTextbillinglname);
        chksameaddress = (CheckBox) findViewById(R.id.chksameaddress);
        custaddpincode = (EditText) findViewById(R.id.editTextzipcode);
        edtState = (EditText) findViewById(R.id.textViewState);
        cityspnr = (Spinner) findViewById(R.id.cityspnr);
        areaspnr = (Spinner) findViewById(R.id.areaspnr);
        areabillspnr = (Spinner) findViewById(R.id.areabillspnr);
        citybillspnr = (Spinner) findViewById(R.id.citybillspnr);
        Layoutbillingaddress = findViewById(R.id.viewsContainer0);

        editbillTextphoneno = (EditText) findViewById(R.id.editbillTextphoneno);
        edtbillAddr1 = (EditText) findViewById(R.id.edtbillAddr1);
        edtbillAddr2 = (EditText) findViewById(R.id.edtbillAddr2);
        textbillViewState = (EditText) findViewById(R.id.textbillViewState);
        editbillTextzipcode = (EditText) findViewById(R.id.editbillTextzipcode);
        // Ticking the box hides the billing form, so the billing fields are neither checked nor
        // sent, and BillingdetailsSameInsert copies the delivery values instead.
        chksameaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    Layoutbillingaddress.setVisibility(View.GONE);
                    chkaddress = true;
                    checkboxchoice = 1;
                } else {
                    Layoutbillingaddress.setVisibility(View.VISIBLE);
                    chkaddress = false;
                    checkboxchoice = 0;
                }
            }
        });

        tv = (TextView) findViewById(R.id.textView1);
        // Picking a delivery city loads that city's areas into both area spinners.
        cityspnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id and name come from TextViews in the row view that PlaceAdapter inflates,
                // not from listscities. The row must contain txtpaceid and txtpacename.
                TextView txtpaceid = (TextView) view.findViewById(R.id.txtpaceid);
                cityId = txtpaceid.getText().toString();
                TextView txtpacename = (TextView) view.findViewById(R.id.txtpacename);
                citynamr = txtpacename.getText().toString();

                // An empty id skips the fetch, and so does a failed network check; in both cases
                // the area spinners keep their earlier contents.
                if (!cityId.equals("")) {


                    if (appState.getNetworkCheck()) {
                        new GetAreas().execute();
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The billing city only records its id and name for BillingdetailsInsert. It does not
        // reload areas, so the billing area list still follows the delivery city.
        citybillspnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView txtpaceid = (TextView) view.findViewById(R.id.txtpaceid);
                billingcityId = txtpaceid.getText().toString();
                TextView txtpacename = (TextView) view.findViewById(R.id.txtpacename);
                billingcityname = txtpacename.getText().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        areaspnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listsareas directly, which lines up because both area spinners
                // were built from that same list. Position 0 is the placeholder added by GetAreas,
                // with id "-1" and an empty pincode.
                defaultArea = listsareas.get(position);
                areaId = defaultArea.getPlaceId();
                delivaryadd1 = defaultArea.getPlaceName();
                // The area name goes into three application-state fields. Later the billing
                // spinner or the delivery insert may overwrite the area name field.
                appState.setAreaName(delivaryadd1);
                appState.setCustAreaName(delivaryadd1);
                appState.setShipArea(delivaryadd1);
                // Picking an area fills the delivery pincode with that area's pincode. The user
                // can still edit it, and the edited text is what gets checked and sent.
                custaddpincode.setText(defaultArea.getPincode());
                deliveryAreaName = delivaryadd1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        areabillspnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same shared listsareas as the delivery area spinner, so a position here
                // picks from the delivery city's areas.
                billingArea = listsareas.get(position);
                billingareaId = billingArea.getPlaceId();
                billingdeliveryadd1 = billingArea.getPlaceName();
                editbillTextzipcode.setText(billingArea.getPincode());
                // This overwrites the area name that the delivery area spinner stored. Whichever
                // spinner was changed last wins, until the delivery insert sets it again.
                appState.setAreaName(billingdeliveryadd1);
                billingAreaName = billingdeliveryadd1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        continu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // defaultArea and billingArea are set only by the area spinner listeners, so they
                // stay null until GetAreas has filled the spinners with areas. Null or the "-1"
                // placeholder at position 0 means no area was chosen, and the billing area is
                // checked only when the billing form is shown.
                if (defaultArea == null || defaultArea.getPlaceId().equals("-1")) {
                    Toast.makeText(AddNewAddress.this, "Please select area", Toast.LENGTH_SHORT).show();
                } else if (checkboxchoice == 0 && (billingArea == null || billingArea.getPlaceId().equals("-1"))) {
                    Toast.makeText(AddNewAddress.this, "Please select area", Toast.LENGTH_SHORT).show();
                } else {
                    // The area spinners first put the area name in delivaryadd1 and
                    // billingdeliveryadd1, but the typed address lines replace both here. From now
                    // on they hold street text.
                    delivaryname = custaddfname.getText().toString().trim();
                    delivarylname = custaddLname.getText().toString().trim();
                    delivaryadd1 = addressLine1.getText().toString().trim();
                    delivaryadd2 = addressLine2.getText().toString().trim();
                    delivaryphone = custaddphone.getText().toString().trim();
                    delivarypincode = custaddpincode.getText().toString().trim();

                    billingdeliveryadd1 = edtbillAddr1.getText().toString().trim();
                    billingdeliveryadd2 = edtbillAddr2.getText().toString().trim();
                    billingphone = editbillTextphoneno.getText().toString().trim();
                    billingfname = editTextbillingFname.getText().toString().trim();
                    billinglname = editTextbillinglname.getText().toString().trim();
                    billingpincode = editbillTextzipcode.getText().toString().trim();


                    // The nested checks run in a fixed order: first name over 1 character, last
                    // name at least 1, phone non-empty and then exactly 10 characters, both
                    // address lines over 1, and pincode of 6 characters. The first failing check
                    // shows its alert and nothing further runs.
                    if (delivaryname != null && !delivaryname.equals("") && delivaryname.length() > 1) {
                        if (delivarylname != null && !delivarylname.equals("") && delivarylname.length() >= 1) {
                            if (delivaryphone != null && !delivaryphone.equals("") && delivaryphone.length() > 1) {
                                // A non-empty phone of the wrong length gets the "valid phone"
                                // message at 323, while an empty one gets the plain "enter phone"
                                // message at 326.
                                if (delivaryphone.length() == 10) {

                                    if (delivaryadd1 != null && !delivaryadd1.equals("") && delivaryadd1.length() > 1) {
                                        if (delivaryadd2 != null && !delivaryadd2.equals("") && delivaryadd2.length() > 1) {

                                                if (delivarypincode != null && !delivarypincode.equals("") && delivarypincode.length() == 6) {
                                                    // Example: "500045" parses to 500045, and the loop
                                                    // hits it once, so count becomes 1 and the form goes
                                                    // on. "500100" never matches, count stays 0, and the
                                                    // alert at 310 is shown.
                                                    int pincode = Integer.parseInt(delivarypincode);
                                                    // only pincodes from 500001 to 500093 are served
                                                    count = 0;
                                                    for (int i = 500001; i <= 500093; i++) {
                                                        if (i == pincode) {
                                                            count += 1;
                                                        }
                                                    }
                                                    if (count > 0) {


                                                        // With the same-address box ticked, the billing
                                                        // fields are skipped entirely and the coordinate
                                                        // lookup starts at once.
                                                        if (chkaddress) {
                                                            if (appState.getNetworkCheck()) {
                                                                // Whitespace becomes %20 for the lookup query. The
                                                                // insert tasks turn %20 back into spaces before
                                                                // sending the address.
                                                                delivaryadd1 = delivaryadd1.replaceAll("\\s", "%20");
                                                                delivaryadd2 = delivaryadd2.replaceAll("\\s", "%20");
                                                                addrgetll = delivaryadd2 + "%20" + delivaryadd3 + "%20" + citynamr;
                                                                Log.d("Address", addrgetll);
                                                                new LocationCoordinates().execute();
                                                            } else {
                                                                Toast.makeText(AddNewAddress.this, "Please Check your internet connection ", Toast.LENGTH_LONG).show();
                                                            }

                                                        } else {


                                                            // These billing checks follow the same order and
                                                            // limits as the delivery checks, except that the
                                                            // billing phone is checked only for exactly 10
                                                            // characters.
                                                            if (billingfname != null && !billingfname.equals("") && billingfname.length() > 1) {


                                                                if (billinglname != null && !billinglname.equals("") && billinglname.length() >= 1) {

                                                                    if (billingphone != null && !billingphone.equals("") && billingphone.length() == 10) {


                                                                        if (billingdeliveryadd1 != null && !billingdeliveryadd1.equals("") && billingdeliveryadd1.length() > 1) {
                                                                            if (billingdeliveryadd2 != null && !billingdeliveryadd2.equals("") && billingdeliveryadd2.length() > 1) {

                                                                                    if (billingpincode != null && !billingpincode.equals("") && billingpincode.length() == 6) {
                                                                                        // This is the same range count as for the delivery
                                                                                        // pincode: billcount ends as 1 for a served code
                                                                                        // and 0 otherwise.
                                                                                        int billcount = 0, bpincode = Integer.parseInt(billingpincode);
                                                                                        for (int i = 500001; i <= 500093; i++) {
                                                                                            if (i == bpincode) {
                                                                                                billcount += 1;
                                                                                            }
                                                                                        }
                                                                                        if (billcount > 0) {
                                                                                            delivaryadd1 = delivaryadd1.replaceAll("\\s", "%20");
                                                                                            delivaryadd2 = delivaryadd2.replaceAll("\\s", "%20");
                                                                                            addrgetll = delivaryadd2 + "%20" + delivaryadd3 + "-" + citynamr;
                                                                                            Log.d("Address", addrgetll);
                                                                                            new LocationCoordinates().execute();
                                                                                        } else {
                                                                                            UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_valid_area_pincode));
                                                                                        }
                                                                                    } else {
                                                                                        UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_pincode));
                                                                                    }
                                                                                } else {
                                                                                    UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_building_street_names));
                                                                                }
                                                                        } else {
                                                                            UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_house_no_flat_no));
                                                                        }
                                                                    } else {
                                                                        UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_valid_phone));
                                                                    }
                                                                } else {
                                                                    UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_last_name));
                                                                }
                                                            } else {
                                                                UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_first_name));
                                                            }
                                                        }
                                                    } else {
                                                        UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_valid_area_pincode));

                                                    }
                                                } else {
                                                    UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_pincode));
                                                }
                                    } else {
                                        UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_building_street_names));
                                    }
                                } else {
                                    UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_house_no_flat_no));
                                }
                            } else {
                                UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_valid_phone));
                            }
                        } else {
                            UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_phone));
                        }
                    } else {
                        Log.d("lastname", "lastname" + delivarylname);
                        UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_last_name));
                    }
                } else {
                    UserAlert.showSingleActionAlert(AddNewAddress.this, "Error", getString(R.string.plz_enter_first_name));
                }
            }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        delivaryname = appState.getUserName();
        delivarylname = appState.getCustlname();
        delivaryphone = appState.getPhone();
        custaddphone.setText(delivaryphone);
        custaddfname.setText(delivaryname);
        custaddLname.setText(delivarylname);
        if (appState.getNetworkCheck()) {
            new GetCities().execute();
        } else {
            Toast.makeText(AddNewAddress.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Turns addrgetll into coordinates and then starts the inserts. The progress indicator shown
     * here stays up until an insert finishes or this task fails.
     */
    class LocationCoordinates extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        protected String doInBackground(String... uri) {
            GoogleAddress address = new GoogleAddress();
            // The GoogleAddress reply is expected as JSON holding a "results" array, where each
            // item has geometry.location.lat and lng.
            response = address.getCordinates(addrgetll);
            return response;
        }

        @Override
        protected void onPostExecute(String result123) {
            super.onPostExecute(result123);
            Log.d("result123", "result123" + result123);

            try {
                // A failed request gives no reply (null), which reads as one with no results.
                JSONObject jsob = new JSONObject(result123 == null ? "{}" : result123);
                // A reply without "results", or one that is not JSON, throws JSONException. The
                // exception is caught below, and latitude is left as it was.
                JSONArray contacts = jsob.getJSONArray("results");

                for (int i = 0; i < contacts.length(); i++) {
                    // Every pass reads result 0, so when results exist, latitude and longitude
                    // come from the first result.
                    JSONObject jObj = contacts.optJSONObject(0)
                            .getJSONObject("geometry").getJSONObject("location");

                    String json_string = jObj.toString();
                    System.out.println("json_string is:" + json_string);

                    latitude = jObj.getString("lat");
                    longitude = jObj.getString("lng");

                    Log.d("latitude", latitude);
                    Log.d("longitude", longitude);


                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            // latitude stays null until some reply in this activity has yielded a result. If it is
            // still null, no insert runs and the user is asked to check the street names.
            if (latitude != null) {

                if (appState.getNetworkCheck()) {
                    // The delivery insert and one billing insert are started one after the other.
                    // Both read the same shared fields, such as latitude, the address strings and
                    // checkboxchoice.
                    new DevivarydetailsInsert().execute();
                    if (checkboxchoice == 1) {

                        new BillingdetailsSameInsert().execute();
                    } else {
                        new BillingdetailsInsert().execute();
                    }
                } else {
                    dismissProgress();
                    Toast.makeText(AddNewAddress.this, "Please Check your internet connection ", Toast.LENGTH_LONG).show();
                }

            } else {
                dismissProgress();
                UserAlert.showSingleActionAlert(AddNewAddress.this, "Message Alert", getString(R.string.plz_enter_building_street_names));
            }

        }
    }

    /**
     * Sends the delivery address as type "S". Its reply decides whether the screen moves on.
     */
    class DevivarydetailsInsert extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Undoes the %20 encoding from the continue handler, so the service receives the
            // address lines with spaces.
            delivaryadd1 = delivaryadd1.replaceAll("%20", " ");
            delivaryadd2 = delivaryadd2.replaceAll("%20", " ");
            insertCustomerAddress = new InsertCustomerAddress();
            insertCustomerAddress.setCustid(appState.getCustId());
            insertCustomerAddress.setAddrtype(delivaryadderstype);
            insertCustomerAddress.setAddress1(delivaryadd1);
            insertCustomerAddress.setAddress2(delivaryadd2);
            insertCustomerAddress.setCityid(cityId);
            // The state id is sent as a fixed "2" for every address; the form's state field is
            // never read.
            insertCustomerAddress.setStateId("2");
            insertCustomerAddress.setAreaid(areaId);
            insertCustomerAddress.setAddrtype("S");
            insertCustomerAddress.setPinCode(delivarypincode);
            insertCustomerAddress.setPhone(delivaryphone);
            insertCustomerAddress.setCustfname(delivaryname);
            insertCustomerAddress.setCustlname(delivarylname);
            insertCustomerAddress.setLatitude(latitude);
            Log.d("latitude", "latitude" + latitude);
            insertCustomerAddress.setLongitude(longitude);
            Log.d("longitude", "longitude" + longitude);
            WebServiceinsertCustomerAddress obj = new WebServiceinsertCustomerAddress();
            response = obj.insertCustomerAddress(insertCustomerAddress);
            Log.d("response", "response" + response);
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("result", "result" + result);
            // Any non-null reply other than "0" counts as success. On failure, the progress
            // indicator is dismissed and the form is left unchanged.
            if (result != null && !result.equals("0")) {


                custaddfname.setText("");
                custaddLname.setText("");
                addressLine1.setText("");
                addressLine2.setText("");
                custaddphone.setText("");
                custaddpincode.setText("");



                // The application state takes the delivery city and area id whether or not a
                // separate billing address was given.
                appState = (ApplicationController)getApplicationContext();
                appState.setAreaId(areaId);
                appState.setCityId(cityId);
                appState.setCityName(citynamr);

                // With billing the same as delivery, appState keeps the delivery lines and area.
                // Otherwise it keeps the billing lines and billing area name, while the area id is
                // the delivery area's, areaId, in both cases.
                if (checkboxchoice == 1) {
                    appState.setAddress1(delivaryadd1 + ", " + delivaryadd2);
                    appState.setbAreaName(deliveryAreaName);
                    appState.setAreaName(deliveryAreaName);
                } else {
                    appState.setAddress1(billingdeliveryadd1 + ", " + billingdeliveryadd2);
                    appState.setbAreaName(billingAreaName);
                }
                // Records that a billing address now exists, even when the billing insert has not
                // finished yet.
                editor.putBoolean("ISbILLING_ADDR", true);
                editor.commit();
                // The shop list receives the delivery city and area names. finish() then removes
                // this screen from the back stack.
                Intent i = new Intent(AddNewAddress.this, SliderHome_ShopList.class);
                Bundle b = new Bundle();
                b.putString("CITY", citynamr);
                b.putString("LOC", deliveryAreaName);
                i.putExtras(b);
                startActivity(i);

                finish();
            }

        }

    }

    /**
     * Sends the separately entered billing address as type "B", using the billing city and billing
     * area ids. Its reply is only logged; it does not change the screen.
     */
    class BillingdetailsInsert extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // The billing strings were never %20-encoded, so these replaces only matter if the
            // typed text itself contains "%20".
            billingdeliveryadd1 = billingdeliveryadd1.replaceAll("%20", " ");
            billingfname = billingfname.replaceAll("%20", " ");

            billingdeliveryadd2 = billingdeliveryadd2.replaceAll("%20", " ");
            insertCustomerAddress = new InsertCustomerAddress();
            insertCustomerAddress.setCustid(appState.getCustId());
            insertCustomerAddress.setAddrtype("B");
            insertCustomerAddress.setAddress1(billingdeliveryadd1);
            insertCustomerAddress.setAddress2(billingdeliveryadd2);
            insertCustomerAddress.setCityid(billingcityId);
            insertCustomerAddress.setStateId("2");
            insertCustomerAddress.setAreaid(billingareaId);
            insertCustomerAddress.setPinCode(billingpincode);
            insertCustomerAddress.setPhone(billingphone);
            insertCustomerAddress.setCustfname(billingfname);
            insertCustomerAddress.setCustlname(billinglname);
            insertCustomerAddress.setLatitude(latitude);
            Log.d("latitude", "latitude" + latitude);
            insertCustomerAddress.setLongitude(longitude);
            Log.d("longitude", "longitude" + longitude);
            WebServiceinsertCustomerAddress obj = new WebServiceinsertCustomerAddress();
            response = obj.insertCustomerAddress(insertCustomerAddress);
            Log.d("response", "response" + response);
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("result2", "result2" + result);
        }

    }

    /**
     * Used when the same-address box is ticked. It sends the delivery values again, this time as
     * address type "B", so both address types carry the same data.
     */
    class BillingdetailsSameInsert extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            delivaryadd1 = delivaryadd1.replaceAll("%20", " ");
            delivaryadd2 = delivaryadd2.replaceAll("%20", " ");
            insertCustomerAddress = new InsertCustomerAddress();
            insertCustomerAddress.setCustid(appState.getCustId());
            insertCustomerAddress.setAddrtype("B");
            insertCustomerAddress.setAddress1(delivaryadd1);
            insertCustomerAddress.setAddress2(delivaryadd2);
            insertCustomerAddress.setCityid(cityId);
            insertCustomerAddress.setStateId("2");
            Log.v("areaid---", areaId);
            insertCustomerAddress.setAreaid(areaId);
            insertCustomerAddress.setPinCode(delivarypincode);
            insertCustomerAddress.setPhone(delivaryphone);
            insertCustomerAddress.setCustfname(delivaryname);
            insertCustomerAddress.setCustlname(delivarylname);
            insertCustomerAddress.setLatitude(latitude);
            Log.d("latitude", "latitude" + latitude);
            insertCustomerAddress.setLongitude(longitude);
            Log.d("longitude", "longitude" + longitude);
            WebServiceinsertCustomerAddress obj = new WebServiceinsertCustomerAddress();
            response = obj.insertCustomerAddress(insertCustomerAddress);
            Log.d("response", "response" + response);

            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This dismiss and the one in DevivarydetailsInsert both act on the indicator shown by
            // LocationCoordinates; whichever finishes first hides it.
            dismissProgress();

            Log.d("result", "result" + result);
            if (result != null && result != "0") {
                Log.v("billingAddresses", billingdeliveryadd1 + "@@@" + billingdeliveryadd2);
            }

        }

    }

    /**
     * Loads the areas of cityId in the background and builds listsareas. The spinners are set up
     * in onPostExecute, on the UI thread.
     */
    public class GetAreas extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            // The request reads the cityId field directly, so it uses whatever city was selected
            // when the background work started.
            String res = AuthenticatedeliveryArea();

            // A new list is made on every run. A null or "[]" reply leaves it empty, without even
            // the placeholder, so the area spinners show nothing.
            listsareas=new ArrayList<>();
            if (res != null && !res.equals("[]")) {
                try {
                    JSONArray jArray = new JSONArray(res);
                    // The placeholder with id "-1" always sits at position 0 when any areas
                    // arrive. The continue handler rejects it as "no area chosen".
                    PlaceBeen placeBeen1 = new PlaceBeen();
                    placeBeen1.setPlaceId("-1");
                    placeBeen1.setPlaceName("Select area");
                    placeBeen1.setPincode("");
                    listsareas.add(placeBeen1);
                    for (int i = 0; i < jArray.length(); i++) {
                        PlaceBeen placeBeen = new PlaceBeen();
                        JSONObject dpjson = jArray.getJSONObject(i);
                        placeBeen.setPlaceId(dpjson.getString("area_id"));
                        placeBeen.setPlaceName(dpjson.getString("area_name"));
                        placeBeen.setPincode(dpjson.getString("areapincode"));
                        listsareas.add(placeBeen);

                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, so listsareas keeps the placeholder plus any
                    // areas read before the bad entry.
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
                // The areas of another city leave none chosen until a spinner reports one, which
                // an empty list never does.
                defaultArea = null;
                billingArea = null;
                areaspnr.setAdapter(new PlaceAdapter(AddNewAddress.this, listsareas));
                areabillspnr.setAdapter(new PlaceAdapter(AddNewAddress.this, listsareas));
            }

        }
    }

    /**
     * Loads the city list into both city spinners. The delivery city spinner's selection then
     * drives GetAreas.
     */
    public class GetCities extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            String res = Authenticatedelivery();

            // Unlike the area list, the city list gets no placeholder, so whatever city is at
            // position 0 can be selected straight away.
            listscities=new ArrayList<>();
            if (res != null && !res.equals("[]")) {
                try {
                    JSONArray jArray = new JSONArray(res);
                    for (int i = 0; i < jArray.length(); i++) {
                        PlaceBeen placeBeen = new PlaceBeen();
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

            // A null or empty reply leaves the old adapters in place. A "[]" reply installs
            // adapters over an empty list.
            if (s != null && !s.equals("")) {
                cityspnr.setAdapter(new PlaceAdapter(AddNewAddress.this, listscities));
                citybillspnr.setAdapter(new PlaceAdapter(AddNewAddress.this, listscities));
            }
        }
    }

    /**
     * Performs a GET on the city endpoint and returns the body as text. It returns null if opening
     * the connection or reading fails.
     */
    public String Authenticatedelivery() {
        URL url = null;
        InputStream in;
        String response = null;
        HttpURLConnection conn = null;
        try {
            url = new URL(Utils.DOMAIN_NAME + Utils.GET_Citys);
            Log.d("url****", "url****" + url);
            conn = (HttpURLConnection) url.openConnection();

            in = new BufferedInputStream(conn.getInputStream());
            // Utils.readStream turns the whole body into one String; the request uses the default
            // method of HttpURLConnection, which is GET.
            response = Utils.readStream(in);

            Log.d("GET_Citys", "GET_Citys" + in);
        } catch (Exception e) {
            e.printStackTrace();


        } finally {
            try {
                // If the URL or connection step threw, conn can still be null here, and the inner
                // catch takes the resulting exception.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return response;
    }

    /**
     * Same request pattern as Authenticatedelivery, but it hits the area endpoint for the current
     * cityId and returns null on any failure.
     */
    public String AuthenticatedeliveryArea() {
        URL url = null;
        InputStream in;
        String response = null;
        HttpURLConnection conn = null;
        try {
            // The id is appended without URL encoding, straight after the GET_AREA path. That path
            // must therefore end where a "CityId=" parameter can follow.
            url = new URL(Utils.DOMAIN_NAME + Utils.GET_AREA + "CityId=" + cityId);
            Log.d("url****", "url****" + url);
            conn = (HttpURLConnection) url.openConnection();

            in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);

            Log.d("GET_Citys", "GET_Citys" + in);
        } catch (Exception e) {
            e.printStackTrace();


        } finally {
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return response;
    }

}
