/*
 * Confirms a placed order and returns the user to the shop list. When the "paytm" extra equals
 * "true", onCreate starts two background tasks: one uploads the transaction fields and the
 * customer id, the other asks the server to mail the order, and both results are only logged.
 * onCreate also broadcasts "REFRESH" on Utils.BROADCAST_ACTION and shows the order number with the
 * vendor name. The Continue button, Back, the toolbar home item and a return to this stopped
 * screen all start SliderHome_ShopList with clear-top flags and finish this activity.
 */
package com.lornelin.kiranabuddy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelin.bean.Users;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceSendOrderMail;
import com.lornelin.webservice.WebServiceUploadPaytmTransactionStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessScreen extends BaseActivity {

    Button btn;
    String orderNum, paytm;
    String res = null;
    TextView tv, tv1;
    Toolbar toolbar;
    public static List<Users> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_order_details_after_placing_order);
        dismissProgress();

        // The null check comes first, so equals is never called on null; only the exact text
        // "true" starts the two tasks.
        if (getIntent().getStringExtra("paytm") != null) {
            paytm = getIntent().getStringExtra("paytm");
            if (paytm.equals("true")) {
                new UploadTransactionStatus().execute();
                new SendOrderMail().execute();
            }
        }


        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Every receiver registered for Utils.BROADCAST_ACTION gets VAL = "REFRESH" each time
        // onCreate runs.
        Intent i = new Intent(Utils.BROADCAST_ACTION);
        i.putExtra("VAL", "REFRESH");
        sendBroadcast(i);

        // orderNum is set only when the extra is present.
        if (getIntent().getStringExtra("ORDER_NUMBER") != null) {
            orderNum = getIntent().getStringExtra("ORDER_NUMBER");
            Log.v("orderNumber45", orderNum);
        }

        btn = (Button) findViewById(R.id.buttoncontinueshopping1);

        tv = (TextView) findViewById(R.id.tv_conclusion1);
        tv1 = (TextView) findViewById(R.id.tv_conclusion2);

        SpannableString spanString = new SpannableString("Click here");
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

        tv1.setClickable(true);
        // appState is inherited from BaseActivity, because this class does not declare it.
        tv1.setText("Your order  #" + orderNum + " has been placed successfully from " + appState.getVendName() + ". Thanks for ordering from www.KiranaBuddy.com");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the customer's area id into the delivery-available id before leaving for
                // the shop list.
                appState.setDeliveryavailableid(appState.getCustAreaId());

                Intent in = new Intent(OrderSuccessScreen.this, SliderHome_ShopList.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing SliderHome_ShopList in the task and
                // removes the screens above it, instead of stacking a new copy.
                in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
            }
        });
    }

    /**
     * Replaces the default Back behaviour, so the user lands on the shop list rather than the
     * checkout screens behind this one.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, SliderHome_ShopList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The toolbar home arrow is routed through onBackPressed; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    // Leaving the screen (Home, a call) ends it at home when the user comes back; starting home
    // on pause would bring the app back to the front, and again after the button or Back.
    @Override
    protected void onRestart() {
        super.onRestart();
        Intent intent = new Intent(this, SliderHome_ShopList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Reports the Paytm status of the order (the fields of "transactionbundle") to the server.
     * Reads the extras itself: it starts before onCreate has set orderNum.
     */
    public class UploadTransactionStatus extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Bundle transactionBundle = getIntent().getBundleExtra("transactionbundle");
            JSONObject obj = new JSONObject();
            try {
                // Each bundle value is read as a string. CustId is put last, so it replaces any
                // bundle key of the same name.
                for (String key : transactionBundle.keySet()) {
                    obj.put(key, transactionBundle.getString(key));
                }
                obj.put("CustId", appState.getCustId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebServiceUploadPaytmTransactionStatus uploadStatus = new WebServiceUploadPaytmTransactionStatus();
            // The reply is kept in res and only logged in onPostExecute.
            res = uploadStatus.getPaytmTransactionStatus(obj.toString());
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("paytmStatusUpload", "paytmStatusUpload" + result);
        }
    }

    /**
     * Has the server mail the customer the paid order. AsyncTasks run one after another, so this
     * follows UploadTransactionStatus.
     */
    public class SendOrderMail extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            WebServiceSendOrderMail orderMail = new WebServiceSendOrderMail();
            // Reads "ORDER_NUMBER" straight from the Intent, with the customer id taken from
            // appState.
            return orderMail.sendOrderMail(getIntent().getStringExtra("ORDER_NUMBER"), appState.getCustId());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("orderMail", "orderMail" + result);
        }
    }
}
