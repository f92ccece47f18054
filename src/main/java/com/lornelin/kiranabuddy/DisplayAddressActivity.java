/*
 * Collects delivery choices for an order: it shows the customer's billing and delivery addresses,
 * lets the user pick a delivery mode, a time slot and a preferred date, and opens
 * PaymentOptionsActivity once the order passes its checks. On each resume (unless Home Delivery is
 * selected), two background tasks run. Delivarydetails loads the saved addresses, and
 * DeliverySlotsList loads the minimum-order amounts, the slot list and the mode list into the two
 * spinners. Picking a date, or getting no slots back, requests slots again through
 * DelivaryTimemodes, and tomorrowDate moves the date forward one day at a time. When the delivery
 * type id is "8", Continue first runs CheckDeliveryareaId on the saved area. Choices go both to
 * appState and to public static fields, which outlive this instance.
 */
package com.lornelin.kiranabuddy;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.DeliveryModeAdapter;
import com.lornelin.adapter.TimeAdapter;
import com.lornelin.bean.DeliveryslotslistAndModes;
import com.lornelin.bean.InsertCustomerAddress;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAddressActivity extends BaseActivity {
    /**
     * The addr* fields and houseDetails are filled from the extras returned by
     * CurrentDelivery_Address in onActivityResult.
     */
    public static String addrArea;

    public static String data3;

    public static String addrState;
    /**
     * Read again from appState on every onResume and sent as the CustId of the address request.
     */
    String custId;

    public static String addrCity;

    public static String addrFirstName;

    TextView title;

    /**
     * Written on the DeliverySlotsList background thread; each holds one array of the last parsed
     * reply.
     */
    JSONArray arr1, arr2, arr3;

    /**
     * Holds the formatted text of the "S" (delivery) address, not the "B" one. It is set only when
     * such an address exists, and it is what unticking the checkbox puts back into tvnewAddress.
     */
    String billingAddr;

    public static  String houseDetails;
    public static String addrLastName;


    public static String addrPhone;
    public static String addrPincode;


    Button btncontinue;

    Toolbar toolbar;
    CheckBox chkbilling;

    /**
     * "Y" while the checkbox is unticked and the shown saved address is used, "N" after ticking
     * it.
     */
    public static String isBillingAddrDelivery = "Y";


    //Date
    DatePickerDialog mDatePicker;
    Calendar c;
    /**
     * Picker state: mYear, mMonth and mDay start at today and are overwritten by each picked date.
     * mMonth is zero-based, as Calendar and DatePicker use it.
     */
    public static int mYear;
    public static int mMonth;
    public static int mMonth1;
    public static int mDay;

    /**
     * Always in dd-MM-yyyy form, because tomorrowDate parses it with that pattern.
     */
    public static String selecteddate;
    public static String todaydate;
    TextView tvdate, timeslotlabel, tvdatelabel, tvbillingAddress, tvnewAddress, textdelivery;
    Spinner spnDeliveryType;
    Spinner spnTimeSlot;

    /**
     * Set by Delivarydetails from the "B" and "S" entries of the address reply. They are never
     * cleared, so values from an earlier load stay if a later reply lacks that type.
     */
    InsertCustomerAddress permanentAddress, deliveryAddress;

    List<DeliveryslotslistAndModes>listFilter;
    /**
     * The display value of the chosen slot; its id goes to appState.
     */
    public static String deliverytime;

    /**
     * Only UserAuthenticateDeliverySlotsList assigns this field; the other request methods use a
     * local.
     */
    URL url;

    /**
     * The text of the chosen mode, such as "Home Delivery" or "In-Store Pickup".
     */
    public static String deliverytype;
    public static String delivery_date;

    /**
     * These three amounts come from the last entry of paymentModesbyVendCustIdList in the
     * DeliverySlotsList reply.
     */
    public static double paymentMinimumOrder_FreeDelivery;

    public static double ServiceCharge;

    /**
     * Counts confirmed picks in the date dialog.
     */
    int datesPicked = 0;

    /**
     * Text of the chosen delivery address. Continue replaces it with the text in tvnewAddress
     * before saving it to appState.
     */
    public static String deliveryAddr;

    Intent i;

    /**
     * Continue compares the order total with this amount. As a static double it is 0.0 until a
     * reply is parsed, so any total passes until then.
     */
    public static double paymentMinimumOrder;

    /**
     * Scratch references: each loop iteration makes a new object and adds it to a list, so the
     * fields end up pointing at the last parsed entry.
     */
    DeliveryslotslistAndModes deliveryslotslistAndModes1 = null, deliveryslotslistAndModes2 = null;

    /**
     * list_times backs the time spinner and list_delivery the mode spinner. Both are null until a
     * slot task delivers its lists, and the spinner listeners index them by position.
     */
    List<DeliveryslotslistAndModes> list_times;
    List<DeliveryslotslistAndModes> list_delivery;


    /**
     * Formats the minimum order with two decimals, so 150 becomes "150.00" in the toast.
     */
    DecimalFormat decimal1;
    String formattedValue1;

    /**
     * The ReturnValue of the last area check; 0 means the area was not accepted.
     */
    int areaint = 0;
    /**
     * Set when DeliverySlotsList returns an empty slot list. While it is true, selecting Home
     * Delivery moves the date on.
     */
    boolean noSlots;
    /**
     * onResume skips both reloads while this is true, so coming back from the address picker keeps
     * the current mode, slot and address.
     */
    boolean isHomeDelivery = false;
    CardView rlBillingAddress;
    FloatingActionButton fab;
    private ViewPager viewPager1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_address);

        dismissProgress();

        tvdatelabel = (TextView) findViewById(R.id.txtlabel3);
        timeslotlabel = (TextView) findViewById(R.id.txtLabel2);

        // The pattern "0.00" always gives two decimals, and the rounding mode is DecimalFormat's
        // default.
        decimal1 = new DecimalFormat("0.00");

        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Billing Details");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        tvbillingAddress = (TextView) findViewById(R.id.textViewBillingAddress);
        tvnewAddress = (TextView)findViewById(R.id.textViewnewdeliveryaddress);
        textdelivery = (TextView)findViewById(R.id.textViewDeliveryAddress);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        // Tints the button with the primary color from resources.
        fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        btncontinue = (Button) findViewById(R.id.buttonConform);
        chkbilling = (CheckBox) findViewById(R.id.checkBoxBillingAddress);
        rlBillingAddress = (CardView)findViewById(R.id.card_view3);

        Log.d("zzz","zzz"+ appState.getAreaId());

        // Both dates start from the same Utils.getDate(1) value. It is also stored in appState, so
        // a delivery date is set even if the picker is never used.
        selecteddate = Utils.getDate(1);
        todaydate = Utils.getDate(1);
        appState.setDeliveryDate(selecteddate);
        // A new screen starts with the box unticked, so with the saved address.
        isBillingAddrDelivery = "Y";
        listFilter = new ArrayList<DeliveryslotslistAndModes>();

        spnDeliveryType = (Spinner) findViewById(R.id.spinnerDeliveryType);
        spnTimeSlot = (Spinner) findViewById(R.id.spinnerTimeSlot);
        tvdate = (TextView) findViewById(R.id.textdate);
        // The label shows the date with three spaces after the colon; the picker and tomorrowDate
        // write other spacings.
        tvdate.setText("Preferred Delivery Date:" + "   " + selecteddate);

        Log.v("vendor_ustomer_ids", appState.getVendId() + "==" + appState.getCustId());

        if (CurrentDelivery_Address.addressCount != 0) {
        }

        viewPager1 = (ViewPager) findViewById(R.id.pager);
        Log.d("today", "today" + todaydate);

        // Ticking clears the shown address and shows the add button, so a new address must be
        // picked. Unticking hides the button and restores the saved "S" address text.
        chkbilling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // After ticking, tvnewAddress is empty. Pressing Continue then reads "" and shows
                // the select-address toast until onActivityResult fills the view.
                if( isChecked == true )
                {
                    tvnewAddress.setText("");
                    isBillingAddrDelivery = "N";
                    deliveryAddr = null;
                    fab.setVisibility(View.VISIBLE);

                }
                else
                {
                    tvnewAddress.setVisibility(View.VISIBLE);
                    isBillingAddrDelivery = "Y";
                    fab.setVisibility(View.GONE);
                    tvnewAddress.setText(billingAddr);
                }

            }
        });

        // Request code 1 is the only code onActivityResult acts on.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i = new Intent(DisplayAddressActivity.this, CurrentDelivery_Address.class);
                startActivityForResult(i, 1);
            }
        });
        btncontinue.setOnClickListener(new View.OnClickListener() {

            @Override
                public void onClick(View v) {

                // Reads the view, not the field. So whatever tvnewAddress shows, including the
                // name line built in onActivityResult, becomes the saved address.
                deliveryAddr = tvnewAddress.getText().toString();



                    // Two routes lead to payment. First, a total at or above the minimum with any
                    // type id other than "7" goes through the address checks. Second, type "7"
                    // goes through the else branch, whatever the total. Example with a minimum of
                    // 200: a total of 150 with type "7" reaches payment, while 150 with type "8"
                    // shows "minimum order should be" with 200.00.
                    if ((appState.getTotalOrderAmount() >= paymentMinimumOrder) && !"7".equals(appState.getDeliveryTypeId())) {

                    if (deliveryAddr != null && !deliveryAddr.equals("")) {
                        appState.setDeliveryAddr(deliveryAddr);

                        if (appState.getTotalOrderAmount() >= paymentMinimumOrder) {

                            // A null type id passes the outer test, because "7".equals(null) is
                            // false. It ends here with the cannot-be-placed toast.
                            if (appState.getDeliveryTypeId() != null) {
                                System.out.println("getDeliveryTypeId11" + appState.getDeliveryTypeId());
                                Log.d("getDeliveryTypeId", "getDeliveryTypeId" + appState.getDeliveryTypeId());

                                // Type "8" needs the vendor to serve the area id stored from the
                                // "S" address before payment opens. CheckDeliveryareaId decides
                                // this asynchronously.
                                if (appState.getDeliveryTypeId().equals("8")) {
                                    if (appState.getNetworkCheck()) {
                                        new CheckDeliveryareaId().execute(appState.getVendId(), appState.getDeliveryavailableid());
                                    } else {
                                        Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    // finish() removes this screen, so Back from payment does not
                                    // return here.
                                    Intent i = new Intent(DisplayAddressActivity.this, PaymentOptionsActivity.class);
                                    startActivity(i);
                                    finish();
                                }

                            } else {
                                Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.order_can_not_placed), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            formattedValue1 = decimal1.format(paymentMinimumOrder);
                            Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.minimum_order_should_be) + " " + getResources().getString(R.string.Rs) + formattedValue1, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.plz_select_ur_delivery_address), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached when the total is below the minimum, or when the type id is "7".
                    if (appState.getDeliveryTypeId() != null) {

                        if (appState.getDeliveryTypeId().equals("7")) {
                            // The "7" route clears the static ServiceCharge before payment opens.
                            ServiceCharge = 0;
                            Intent i = new Intent(DisplayAddressActivity.this, PaymentOptionsActivity.class);
                            startActivity(i);
                            finish();
                        }
                        else{
                            formattedValue1 = decimal1.format(paymentMinimumOrder);
                            Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.minimum_order_should_be) + " " + getResources().getString(R.string.Rs) + formattedValue1, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        formattedValue1 = decimal1.format(paymentMinimumOrder);
                        Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.minimum_order_should_be) + " " + getResources().getString(R.string.Rs) + formattedValue1, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker. Its callback, not this click, changes the date and reloads the
                // slots.
                dateToSucced();
                Log.d("today", "today" + todaydate);
            }
        });

        spnDeliveryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes list_delivery, the list the current DeliveryModeAdapter was
                // built from.
                DeliveryslotslistAndModes mode = list_delivery.get(position);
                appState.setDeliveryTypeId(mode.getDeliveryModeId());
                Log.d("user.getDeliveryId", "user.getDeliveryId" + mode.getDeliveryModeId().toString());
                deliverytype = mode.getDeliveryMode();
                Log.d("deliverytype", "deliverytype" + deliverytype);

                // Mode text is compared exactly. Any other text updates only the type id and
                // deliverytype, and leaves the views as they were.
                if (mode.getDeliveryMode().equals("Home Delivery")) {

                    tvdate.setVisibility(View.VISIBLE);
                    tvdatelabel.setVisibility(View.VISIBLE);
                    chkbilling.setVisibility(View.VISIBLE);
                    // Unticking fires the checkbox listener only if the box was ticked. That
                    // listener sets fab to GONE, so the INVISIBLE set below is what stays.
                    chkbilling.setChecked(false);
                    rlBillingAddress.setVisibility(View.VISIBLE);
                    tvnewAddress.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.INVISIBLE);
                    spnTimeSlot.setVisibility(View.VISIBLE);
                    timeslotlabel.setVisibility(View.VISIBLE);

                    isHomeDelivery = true;
                    // With no slots for the current date, Home Delivery moves the date on by one
                    // day and requests slots again.
                    if (noSlots == true) {
                        tomorrowDate();
                    }
                } else if (mode.getDeliveryMode().equals("In-Store Pickup")) {
                    // Pickup hides the date, slot and address views; unticking the box resets
                    // isBillingAddrDelivery to "Y" if it was ticked.
                    tvdate.setVisibility(View.GONE);
                    spnTimeSlot.setVisibility(View.GONE);
                    tvdatelabel.setVisibility(View.GONE);
                    chkbilling.setVisibility(View.GONE);
                    rlBillingAddress.setVisibility(View.GONE);
                    chkbilling.setChecked(false);
                    tvnewAddress.setVisibility(View.GONE);
                    fab.setVisibility(View.GONE);
                    timeslotlabel.setVisibility(View.GONE);
                    isHomeDelivery = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnTimeSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes list_times, whichever list the last slot task installed.
                DeliveryslotslistAndModes slot = list_times.get(position);
                appState.setTimeSlotId(slot.getSellersettingId());
                deliverytime = slot.getSellersettingvalue();
                Log.d("user.getDeliveryId", "user.getDeliveryId" + slot.getSellersettingId());


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Fresh ids are read on each resume, because appState may have changed while another
        // screen was in front.
        custId = appState.getCustId();
        deliveryAddr = appState.getDeliveryAddr();

        Log.v("custId34", custId);

        // Each request checks the network on its own, so with no connection the toast is shown
        // twice.
        if (isHomeDelivery == false) {
            if (appState.getNetworkCheck()) {
                new Delivarydetails().execute(custId);
                Log.v("reload", custId);
            } else {
                Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
            }

            if (appState.getNetworkCheck()) {
                // Needs both ids: the reply carries minimum amounts for this vendor and customer,
                // as well as slots and modes.
                new DeliverySlotsList().execute(appState.getVendId(), appState.getCustId());
            } else {
                Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();

    }



    /**
     * Requests the nearest-vendor check for the given vendor and area ids. It returns the whole
     * response body, or null if any step throws.
     */
    public String Authenticatedelivery(String vendId,String areaId) {

        URL url = null;
        InputStream in = null;
        HttpURLConnection con = null;

        String deliveryoptions = null;

        try {

            url = new URL((Utils.DOMAIN_NAME + Utils.GET_NEAREST_VENDOR + "VendId=" + vendId + "&AreaId=" +areaId));
            Log.d("GetCheckNearestCustomer","GetCheckNearestCustomer"+url);
            con = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(con.getInputStream());
            // Utils.readStream turns the body into the string that CheckDeliveryareaId parses.
            deliveryoptions = Utils.readStream(in);
            Log.d("deliverypersondetails","deliverypersondetails"+in);

        } catch (Exception e) {
            e.printStackTrace();

        }

        finally{
            // This inner catch also covers the case where con was never assigned because the URL
            // or openConnection failed.
            try{
                con.disconnect();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return deliveryoptions;

    }




    /**
     * Moves selecteddate (dd-MM-yyyy) on by one day, stores it as the delivery date, updates the
     * label and asks for slots again. Past the last date the picker allows (the day after
     * tomorrow) it does nothing, so a shop without slots is not asked again. An unparsable
     * selecteddate is logged and leaves both the label and the slot list as they were.
     */
    public  void tomorrowDate() {

        String dateInString = selecteddate;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Calendar c = Calendar.getInstance();
        Date date = null;

        try {
            date = sdf.parse(dateInString);
            String tomorrowText;
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, 1);
            Date tomorrow = c.getTime();
            // Stops before the selected date or the label change, so the chain of empty-slot
            // retries ends at this limit.
            if (tomorrow.after(sdf.parse(Utils.getDate(2)))) {
                return;
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
            // Calendar rolls over month and year, so the last day of a month becomes 01 of the
            // next month.
            tomorrowText = sdf1.format(tomorrow);
            selecteddate = tomorrowText;
            appState.setDeliveryDate(selecteddate);

            // The request sends only the vendor id; the new date reaches appState and the field,
            // not the URL.
            new DelivaryTimemodes().execute(appState.getVendId());
            tvdate.setText("Preferred Delivery Date: " + tomorrowText);

            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }


    protected void dateToSucced() {

        // Reuses the shared Calendar field. The add calls below move it on, so mYear, mMonth and
        // mDay must be read first.
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // These two formatted strings are only logged.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat st = new SimpleDateFormat("HH:mm:ss");
        String crntdateandtime = sdf.format(c.getTime());
        String crnttime = st.format(c.getTime());

        Log.d("crntdateandtime", "crntdateandtime" + crntdateandtime);
        Log.d("crnttime", "crnttime" + crnttime);


        mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                mYear = selectedyear;
                mMonth = selectedmonth;
                mDay = selectedday;
                // Pads day and month to two digits so that selecteddate keeps the dd-MM-yyyy form.
                // For example, day 5 with month index 2 gives "05-03-" followed by the year.
                if ((mMonth + 1) > 9) {
                    if (mDay > 9) {
                        tvdate.setText("Preferred Delivery Date:" + "    " + new StringBuilder().append(mDay).append("-").append((mMonth + 1)).append("-").append(mYear));
                        selecteddate = String.valueOf(new StringBuilder().append(mDay).append("-").append((mMonth + 1)).append("-").append(mYear));
                    } else {
                        tvdate.setText("Preferred Delivery Date:" + "    " + new StringBuilder().append("0").append(mDay).append("-").append((mMonth + 1)).append("-").append(mYear));
                        selecteddate = String.valueOf(new StringBuilder().append("0").append(mDay).append("-").append((mMonth + 1)).append("-").append(mYear));
                    }
                } else {
                    if (mDay > 9) {
                        tvdate.setText("Preferred Delivery Date:" + "    " + new StringBuilder().append(mDay).append("-").append("0").append((mMonth + 1)).append("-").append(mYear));
                        selecteddate = String.valueOf(new StringBuilder().append(mDay).append("-").append("0").append((mMonth + 1)).append("-").append(mYear));
                    } else {
                        tvdate.setText("Preferred Delivery Date:" + "    " + new StringBuilder().append("0").append(mDay).append("-").append("0").append((mMonth + 1)).append("-").append(mYear));
                        selecteddate = String.valueOf(new StringBuilder().append("0").append(mDay).append("-").append("0").append((mMonth + 1)).append("-").append(mYear));
                    }
                }
                Log.d("ddate", "ddate" + selecteddate);
                // The picked date is pushed to appState, as tomorrowDate does for the date it
                // moves to.
                appState.setDeliveryDate(selecteddate);

                if (appState.getNetworkCheck()) {
                    // Slots are fetched again for the vendor whenever a date is confirmed.
                    new DelivaryTimemodes().execute(appState.getVendId());
                } else {
                    Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                }

                datesPicked = datesPicked + 1;
            }
        }, mYear, mMonth, mDay);
        // Calendar now moves one day ahead for the minimum and one more for the maximum, so only
        // those two days can be picked.
        c.add(Calendar.DAY_OF_MONTH, 1);
        mDatePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        c.add(Calendar.DAY_OF_MONTH, 1);
        mDatePicker.getDatePicker().setMaxDate(c.getTimeInMillis());

        mDatePicker.setTitle("Select date");

        mDatePicker.show();
    }


    /**
     * Fetches the vendor's time slots and installs them in the time spinner. An empty reply moves
     * the date forward through tomorrowDate.
     */
    class DelivaryTimemodes extends AsyncTask<String, Void, String> {

        // Filled on the background thread and handed to list_times in onPostExecute, so the
        // spinner and the area check never index a list that is still being filled.
        List<DeliveryslotslistAndModes> times;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override

        protected String doInBackground(String... params) {

            String state = UserAuthenticatetimeslots(params[0]);

            // The new list is made before the reply is checked, so a null or "[]" reply leaves
            // the spinner with an empty list.
            times = new ArrayList<DeliveryslotslistAndModes>();

            if (state == null || state.equals("[]")) {
                // Null tells onPostExecute to call tomorrowDate, which requests slots again for the
                // next day while that day can still be picked.
                return null;
            } else {
                try {
                    // A parse error partway through keeps the entries added so far and still
                    // returns the reply. onPostExecute then treats it as a non-empty list.
                    JSONArray arr4 =  new JSONArray(state);

                    for(int i = 0; i < arr4.length(); i++)
                    {
                        deliveryslotslistAndModes1 = new DeliveryslotslistAndModes();

                        JSONObject c2 = arr4.getJSONObject(i);


                        deliveryslotslistAndModes1.setSellersettingId(c2.getString("SellersettingId"));
                        deliveryslotslistAndModes1.setSellersettingvalue(c2.getString("Sellersettingvalue"));
                        times.add(deliveryslotslistAndModes1);

                    }

                    return state;

                } catch (Exception e) {
                    e.printStackTrace();
                    return state;
                }

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // list_times is replaced on every result, including an empty one.
            list_times = times;

            if (result == null || result.equals("[]")) {

                // tomorrowDate may start another DelivaryTimemodes, and its result replaces this
                // empty list later.
                tomorrowDate();

                spnTimeSlot.setAdapter(new TimeAdapter(DisplayAddressActivity.this,list_times));

            }
            else {
                Log.v("listSize11", String.valueOf(list_times.size()));

                spnTimeSlot.setAdapter(new TimeAdapter(DisplayAddressActivity.this,list_times));
                Log.v("listSize12", String.valueOf(list_times.size()));

            }
        }
    }

    /**
     * Loads the minimum-order amounts, the slot list and the mode list for one vendor and
     * customer, then fills both spinners. An empty slot list sets noSlots and moves the date
     * forward.
     */
    class DeliverySlotsList extends AsyncTask<String, Void, String> {

        // As in DelivaryTimemodes, these become list_times and list_delivery in onPostExecute.
        List<DeliveryslotslistAndModes> times, modes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override

        protected String doInBackground(String... params) {

            String resultsvalue = UserAuthenticateDeliverySlotsList(params[0], params[1]);
            Log.d("resultsvalue123", "resultsvalue123" + resultsvalue);

            // A null or "{}" reply leaves times and modes unset. onPostExecute skips those
            // replies, so the null lists are never used.
            if (resultsvalue != null && !resultsvalue.equals("{}")) {
                try {

                    modes = new ArrayList<DeliveryslotslistAndModes>();
                    times = new ArrayList<DeliveryslotslistAndModes>();

                    final JSONObject c = new JSONObject(resultsvalue);

                    arr1 = c.getJSONArray("paymentModesbyVendCustIdList");
                    Log.d("arr1", "arr1" + arr1);

                    // Each entry overwrites the three statics, so the last one wins. For example,
                    // minimums of 100 and then 200 leave 200.
                    for (int i = 0; i < arr1.length(); i++) {
                        JSONObject c4 = arr1.getJSONObject(i);
                        paymentMinimumOrder = c4.getDouble("MinimumOrder");
                        paymentMinimumOrder_FreeDelivery = c4.getDouble("MinimumOrder_FreeDelivery");
                        ServiceCharge = c4.getDouble("ServiceCharge");

                    }



                    // A missing key throws JSONException, which skips the later arrays and leaves
                    // their lists empty or partly filled.
                    arr2 = c.getJSONArray("Deliveryslotslist");
                    Log.d("arr2", "arr2" + arr2);

                    for (int j = 0; j < arr2.length(); j++) {
                        deliveryslotslistAndModes1 = new DeliveryslotslistAndModes();

                        JSONObject c2 = arr2.getJSONObject(j);


                        deliveryslotslistAndModes1.setSellersettingId(c2.getString("SellersettingId"));
                        deliveryslotslistAndModes1.setSellersettingvalue(c2.getString("Sellersettingvalue"));
                        times.add(deliveryslotslistAndModes1);
                    }


                    arr3 = c.getJSONArray("Deliverymodeslist");
                    Log.d("arr3", "arr3" + arr3);
                    // A JSONException here leaves the modes parsed so far.
                    for (int k = 0; k < arr3.length(); k++) {
                        deliveryslotslistAndModes2 = new DeliveryslotslistAndModes();

                        JSONObject c3 = arr3.getJSONObject(k);


                        deliveryslotslistAndModes2.setDeliveryModeId(c3.getString("DeliveryModeId"));
                        deliveryslotslistAndModes2.setDeliveryMode(c3.getString("DeliveryMode"));
                        modes.add(deliveryslotslistAndModes2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonException", "jsonException" + e);
                }
            }


            return resultsvalue;
        }

        @Override
        protected void onPostExecute(String result1) {
            super.onPostExecute(result1);
            dismissProgress();
            // A null, "[]" or "{}" reply keeps the earlier lists and adapters.
            if (result1 == null || result1.equals("[]") || result1.equals("{}")) {



            } else {

                // The mode spinner is rebuilt here, so a later reply can change which mode sits at
                // each position.
                list_times = times;
                list_delivery = modes;
                Log.v("listSize113", String.valueOf(list_times.size()));
                Log.d("list_delivery12","list_delivery12"+list_delivery);
                spnDeliveryType.setAdapter(new DeliveryModeAdapter(DisplayAddressActivity.this,list_delivery));

                spnTimeSlot.setAdapter(new TimeAdapter(DisplayAddressActivity.this,list_times));
                Log.v("listSize12", String.valueOf(list_times.size()));
                // noSlots is never set back to false in this class. Once set, every Home Delivery
                // selection calls tomorrowDate again.
                if(list_times.size()==0)
                {
                    noSlots = true;
                    tomorrowDate();
                }

            }
        }
    }




    /**
     * GETs the vendor's delivery slots. It returns the body, or null if any step throws.
     */
    public String UserAuthenticatetimeslots(String vndid) {

        URL url;
        InputStream in = null;
        HttpURLConnection con = null;

        String vendordelivertIimes = null;

        try {

            url = new URL((Utils.DOMAIN_NAME + Utils.GetVendordeliverySlots + "VendId=" + vndid));
            Log.d("Responseurl","Responseurl"+url);
            con = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(con.getInputStream());
            vendordelivertIimes = Utils.readStream(in);
            Log.d("Login Response", "Login Response" + vendordelivertIimes);

        } catch (Exception e) {
            e.printStackTrace();

        }

        finally{
            try{
                con.disconnect();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return vendordelivertIimes;

    }

    /**
     * GETs the customer's billing details by CustId. It returns the body, or null if any step
     * throws.
     */
    public String UserAuthenticate(String cusid) {

        URL url;
        InputStream in = null;
        HttpURLConnection con = null;

        String responseBody = null;

        try {

            url = new URL((Utils.DOMAIN_NAME + Utils.BILLING_DETAILS + "CustId=" + cusid));
            Log.d("GetBillingDeatils","GetBillingDeatils"+url);
            con = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(con.getInputStream());
            responseBody = Utils.readStream(in);
            Log.d("GetBillingResponse","GetBillingResponse"+responseBody);

        } catch (Exception e) {
            e.printStackTrace();

        }

        finally{
            try{
                con.disconnect();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return responseBody;

    }


    /**
     * GETs the payment and delivery modes by VendId and CustId. It returns the body, or null if
     * any step throws.
     */
    public String UserAuthenticateDeliverySlotsList(String vid, String cid) {

        InputStream in = null;
        HttpURLConnection con = null;

        String responseBody1 = null;

        try {

            url = new URL((Utils.DOMAIN_NAME + Utils.GET_PaymentDeliveryModes + "VendId=" + vid + "&CustId=" + cid));
            Log.d("timeslots url", "timeslots url" + url);
            con = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(con.getInputStream());
            responseBody1 = Utils.readStream(in);
            Log.d("Login Response", "Login Response" + responseBody1);

        } catch (Exception e) {
            e.printStackTrace();


        } finally {
            try {
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return responseBody1;

    }

    /**
     * Loads the customer's saved addresses and shows them; the billing fields and the delivery
     * area id go to appState.
     */
    private class Delivarydetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread; all parsing and view updates wait until onPostExecute
            // on the UI thread.
            String res = UserAuthenticate(params[0]);
            Log.d("naidu", "naidu" + res);

            return res;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.v("displayaddResult", String.valueOf(result));

            if (result == null || result.equals("[]") ) {
            } else {

                try {

                    JSONArray arr = new JSONArray(result);
                    // Each entry is typed by AddressType: "B" fills permanentAddress and "S" fills
                    // deliveryAddress, and any other type is ignored. A later entry of the same
                    // type replaces an earlier one.
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject reader = arr.getJSONObject(i);


                        // getString throws JSONException when a key is missing. The catch below
                        // then stops the whole loop, and the views are not updated.
                        if ((reader.getString("AddressType") != null) && (reader.getString("AddressType")).equalsIgnoreCase("B")) {
                            permanentAddress = new InsertCustomerAddress();
                            permanentAddress.setCustfname(reader.getString("CustName"));
                            permanentAddress.setAddress1(reader.getString("Address1"));
                            permanentAddress.setAddress2(reader.getString("Address2"));
                            permanentAddress.setAreaName(reader.getString("AreaName"));
                            permanentAddress.setPhone(reader.getString("Phone"));
                            permanentAddress.setCityName(reader.getString("CityName"));
                            permanentAddress.setStateName(reader.getString("StateName"));
                            permanentAddress.setPinCode(reader.getString("PinCode"));

                            appState.setBillingCustomerName(permanentAddress.getCustfname());
                            appState.setBillingCustomerArea(permanentAddress.getAreaName());
                            appState.setBillingCustomerCity(permanentAddress.getCityName());
                            appState.setBillingCustomerState(permanentAddress.getStateName());
                            appState.setBillingCustomerPincode(permanentAddress.getPinCode());
                            // The country is fixed, and phone and email come from appState, not
                            // from the address entry.
                            appState.setBillingCustomerCountry("India");
                            appState.setBilligCustomerTel(appState.getPhone());
                            appState.setBillingCustomerEmail(appState.getCustEmail());

                        } else if ((reader.getString("AddressType") != null) && (reader.getString("AddressType")).equalsIgnoreCase("S")) {
                            deliveryAddress = new InsertCustomerAddress();
                            deliveryAddress.setCustfname(reader.getString("CustName"));
                            deliveryAddress.setAddress1(reader.getString("Address1"));
                            deliveryAddress.setAddress2(reader.getString("Address2"));
                            deliveryAddress.setAreaName(reader.getString("AreaName"));
                            deliveryAddress.setPhone(reader.getString("Phone"));
                            deliveryAddress.setCityName(reader.getString("CityName"));
                            deliveryAddress.setStateName(reader.getString("StateName"));
                            deliveryAddress.setPinCode(reader.getString("PinCode"));
                            deliveryAddress.setAreaid(reader.getString("AreaId"));
                            Log.v("areaid2334",deliveryAddress.getAreaid());
                            // This area id is what CheckDeliveryareaId later sends for type "8".
                            appState.setDeliveryavailableid(deliveryAddress.getAreaid());

                        }
                    }

                    if (permanentAddress != null) {
                        tvbillingAddress.setText(permanentAddress.getCustfname() + "\n" + permanentAddress.getAddress1() + "\n" + permanentAddress.getAreaName() + "\n" + permanentAddress.getCityName() + "\n" + permanentAddress.getStateName() + "-" + permanentAddress.getPinCode() + "\n" + permanentAddress.getPhone());
                    }


                    // The delivery text view prefers the "S" address and falls back to the "B"
                    // one.
                    if(deliveryAddress != null)
                    {
                        billingAddr = deliveryAddress.getCustfname() + "\n" + deliveryAddress.getAddress1() + "\n" + deliveryAddress.getAreaName() + "\n" + deliveryAddress.getCityName() + "\n" + deliveryAddress.getStateName() + "-" + deliveryAddress.getPinCode() + "\n" + deliveryAddress.getPhone();
                        tvnewAddress.setText(billingAddr);
                    }
                    else{
                        tvnewAddress.setText(permanentAddress.getCustfname() + "\n" + permanentAddress.getAddress1() + "\n" + permanentAddress.getAreaName() + "\n" + permanentAddress.getCityName() + "\n" + permanentAddress.getStateName() + "-" + permanentAddress.getPinCode() + "\n" + permanentAddress.getPhone());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);

        Log.d("onActivityResult1","onActivityResult1"+data);

        // Only request code 1 with RESULT_OK is handled; a cancelled pick leaves the view as it
        // was.
        if (resultCode == RESULT_OK&&requestCode==1)
        {

            Log.d("onActivityResult","onActivityResult"+data);
            addrFirstName = data.getStringExtra("keycurrentname");
            addrArea = data.getStringExtra("keycurrentadd1");
            addrLastName = data.getStringExtra("keylastname");
            addrState = data.getStringExtra("keycurrentstate");
            addrCity = data.getStringExtra("keycurrentcity");
            addrPhone = data.getStringExtra("keycurrentphone");
            addrPincode = data.getStringExtra("keycurrentpincode");
            houseDetails = data.getStringExtra("HouseDetails");
            Log.d("onActivityResultdata1","onActivityResultdata1"+addrFirstName);

            // A missing name unticks the box, which puts the saved address back through the
            // checkbox listener.
            if(addrFirstName != null)
            {
                tvnewAddress.setVisibility(View.VISIBLE);
                // The view text includes the last name, while deliveryAddr below omits it.
                // Continue reads the view, so the saved address keeps the last name.
                tvnewAddress.setText(addrFirstName+" "+addrLastName+"\n"+houseDetails+"\n"+addrArea+"\n"+addrCity + "\n" + addrState+"-"+addrPincode+"\n"+addrPhone);
                deliveryAddr = addrFirstName+"\n"+houseDetails+"\n"+addrArea+"\n"+addrCity + "\n" + addrState+"-"+addrPincode+"\n"+addrPhone;
            }
            else
            {
                chkbilling.setChecked(false);
            }

        }
    }


    /**
     * Checks whether the vendor serves the delivery area, then opens payment or tells the user to
     * choose pickup.
     */
    public class CheckDeliveryareaId extends AsyncTask< String, Void, String > {

        @Override
        protected void onPreExecute() {

            showProgress();
        }

        @Override
        protected String doInBackground( String... params ) {

            // params[0] is the vendor id and params[1] is the area id, as passed by Continue.
            String res = Authenticatedelivery(params[0], params[1] ); // vendor id & area Id

            if ( res == null || res.equals("[]")) {
                // An empty reply leaves areaint at whatever the previous check stored.
                res = null;
            } else {
                try {
                    JSONObject dpjson = new JSONObject( res );
                    // A reply without an integer ReturnValue is logged, and areaint keeps its
                    // previous value.
                    areaint = dpjson.getInt("ReturnValue");

                } catch( Exception ex ) {
                    ex.printStackTrace();
                }
            }

            return res;
        }

        @Override
        protected void onPostExecute( String s ) {

            super.onPostExecute( s );
            dismissProgress();
            Log.d("areaint","areaint"+areaint);

            // A nonzero value means the area is served. Payment still needs at least one loaded
            // time slot.
            if(areaint != 0)
            {
                if(list_times.size()>0) {
                    Intent i = new Intent(DisplayAddressActivity.this, PaymentOptionsActivity.class);
                    startActivity(i);
                    finish();
                }
                else
                {
                    Toast.makeText(DisplayAddressActivity.this, getResources().getString(R.string.times_slots_not_available), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {

                // A zero value shows a dialog asking the user to choose in-store pickup. Its OK
                // button only closes the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DisplayAddressActivity.this);

                alertDialogBuilder.setMessage(R.string.no_home_delivery_select_instore_pickup);

                alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the screen after the default back handling.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
