/*
 * Shows why a payment failed, optionally reports it, and returns the user to the shop list.
 * onCreate reads the status from one of three sources in a fixed order: the Paytm back-out flag,
 * then the gateway bundle, then the CCAvenue extra. It fills the three text views and, for Paytm
 * only, starts UploadTransactionStatus. That task reads the transactionBundle, orderNum and status
 * fields that onCreate has already set. The button and the back key both go through goHome, which
 * resets the delivery area and closes this screen.
 */
package com.lornelin.paytm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lornelin.kiranabuddy.R;
import com.lornelin.kiranabuddy.SliderHome_ShopList;
import com.lornelin.utils.BaseActivity;
import com.lornelin.webservice.WebServiceUploadPaytmTransactionStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown when a payment does not go through. Paytm starts it with the gateway's status bundle
 * ("transactionbundle", "paytm"="true") or after the user backs out of the payment page
 * ("paytmbackpressed"="true", "STATUS_BACK"); CCAvenue starts it with its status in "ccStatus".
 * A Paytm status is reported to the server; every case shows the order number and the status.
 */
public class OrderFailureActivity extends BaseActivity {

    Toolbar toolbar;
    TextView title, txtOrderNumber, txtStatus, txtMessage;
    Button btnGoHome;
    String orderNum, status, statusMessage;
    Bundle transactionBundle;
    /**
     * Stays false on the CCAvenue path and for a bundle without "paytm"="true", so those failures
     * are shown but never uploaded.
     */
    boolean paytm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_failure);
        dismissProgress();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText(R.string.pay_failure_title);

        orderNum = getIntent().getStringExtra("ORDER_NUMBER");
        transactionBundle = getIntent().getBundleExtra("transactionbundle");

        // The back-out check runs first. If the intent also carries a bundle, the screen shows
        // STATUS_BACK with the cancelled message, but the task still uploads the bundle's keys.
        // Comparing from the literal makes a missing extra count as false.
        if ("true".equals(getIntent().getStringExtra("paytmbackpressed"))) {
            paytm = true;
            status = getIntent().getStringExtra("STATUS_BACK");
            statusMessage = getString(R.string.pay_cancelled);
        } else if (transactionBundle != null) {
            // A gateway bundle alone does not turn on the upload; the separate "paytm" extra must
            // also be "true".
            paytm = "true".equals(getIntent().getStringExtra("paytm"));
            status = transactionBundle.getString("STATUS");
            statusMessage = transactionBundle.getString("RESPMSG");
        } else {
            status = getIntent().getStringExtra("ccStatus");
            statusMessage = getString(R.string.pay_not_completed);
        }

        txtOrderNumber = (TextView) findViewById(R.id.txtFailureOrderNumber);
        txtStatus = (TextView) findViewById(R.id.txtFailureStatus);
        txtMessage = (TextView) findViewById(R.id.txtFailureMessage);
        // The order number and status are passed as format arguments to string resources, so a
        // missing extra reaches the formatter as null.
        txtOrderNumber.setText(getString(R.string.pay_failure_order_number, orderNum));
        txtStatus.setText(getString(R.string.pay_failure_status, status));
        txtMessage.setText(statusMessage);

        // Starts only after the views are filled. The task's result is only logged, so an upload
        // failure leaves the screen unchanged.
        if (paytm) {
            new UploadTransactionStatus().execute();
        }

        btnGoHome = (Button) findViewById(R.id.btnFailureGoHome);
        btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goHome();
    }

    private void goHome() {
        // Copies the customer's own area id into deliveryavailableid before the home screen opens.
        appState.setDeliveryavailableid(appState.getCustAreaId());

        Intent in = new Intent(OrderFailureActivity.this, SliderHome_ShopList.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing SliderHome_ShopList in the task has
        // everything above it finished and receives this intent instead of being re-created. A
        // newly created one gets no extras, so it falls back to the saved city and area.
        in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }

    /**
     * Reports the Paytm status of the order: the gateway's status fields when it answered, or the
     * order number with STATUS_BACK when the user backed out.
     */
    public class UploadTransactionStatus extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            JSONObject obj = new JSONObject();
            try {
                if (transactionBundle != null) {
                    // Each bundle value is read with getString. A value that is not a String reads
                    // as null, and JSONObject.put with a null value drops that key.
                    for (String key : transactionBundle.keySet()) {
                        obj.put(key, transactionBundle.getString(key));
                    }
                } else {
                    obj.put("ORDERID", orderNum);
                    obj.put("STATUS", status);
                }
                // Put last, so it overwrites any CustId key copied from the bundle.
                obj.put("CustId", appState.getCustId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebServiceUploadPaytmTransactionStatus uploadStatus = new WebServiceUploadPaytmTransactionStatus();
            // Runs off the main thread. The returned text goes to onPostExecute.
            return uploadStatus.getPaytmTransactionStatus(obj.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("paytmStatusUpload", "paytmStatusUpload" + result);
        }
    }
}
