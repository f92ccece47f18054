/*
 * Lists the vendor's payment modes, lets the customer pick one, places the order through a web
 * service, notifies the vendor and then hands off to the chosen payment flow. onResume fetches the
 * vendor's FCM id and payment modes once and copies cart and customer values from appState. A row
 * tap stores the mode id and name. The order button decides the delivery charge, sets amt and
 * shipAmount, starts OrderInsert and sets one mode flag. OrderInsert's result stores orderNumber
 * and starts SendPustNotification, whose onPostExecute reads the flags to open WebViewActivity,
 * start the Paytm transaction or show the success screen.
 */
package com.lornelin.kiranabuddy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lornelin.adapter.PaymentAdapter;
import com.lornelin.bean.OrderPayment;
import com.lornelin.bean.Product;
import com.lornelin.bean.Vendor;
import com.lornelin.ccavenue.WebViewActivity;
import com.lornelin.paytm.OrderFailureActivity;
import com.lornelin.utils.ApplicationController;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceInsertOrder;
import com.lornelin.webservice.WebServiceSendPushNotification;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields here are written by click handlers and task callbacks on the main thread and read later
 * by other callbacks, so their values carry over between steps of one order.
 */
public class PaymentOptionsActivity extends BaseActivity {


    Toolbar toolbar;
    TextView title;
    TextView txtEmptyPayments;
    private JSONObject jsonObject;
    Button btn;
    /**
     * One Vendor per row of the on-account limit response, rebuilt on each
     * getOnAccountLimitAmountChk reply.
     */
    List<Vendor> paymentsList = null;
    List<Product> list = null;
    /**
     * Backs the payment mode ListView; VendorPaymentOptions appends one OrderPayment per mode
     * returned by the server.
     */
    List<OrderPayment> paymentList =null;
    ListView paymentsListview;
    /**
     * paymentModeId and paymentMode stay null until a list row is tapped, which is what the order
     * button checks before placing anything.
     */
    String custId,vendId,deliverytype,chkdeliveryareaid,paymentModeId,vendFCMId,custName,paymentMode;
    /**
     * totalAmount is copied from appState in onResume; onAccountLimit and onAccountBalance end up
     * holding the values of the last row in the limit response.
     */
    double totalAmount,onAccountLimit,onAccountBalance;
    /**
     * Set from ReturnValue in CheckDeliveryareaId; 0 sends the user to the no-home-delivery
     * prompt.
     */
    int areaint=0;
    DecimalFormat decimal1 ;
    /**
     * Sent as "shipamount" in the order JSON; it becomes the formatted service charge only when
     * the user accepts the delivery charge dialog, e.g. 20.0 becomes "20.00", and nothing here
     * sets it back to "0.00".
     */
    String shipAmount ="0.00";
    String  formattedValue1,formattedValue2 = null, orderNumber;
    /**
     * Delivery charge as a double; it is added to totalAmount for the Paytm and WebViewActivity
     * amounts and to the order total in the on-account check.
     */
    double amt=0.00;
    /**
     * Read by SendPustNotification.onPostExecute in the order ccAvenue, paytm, cashonDelivery, so
     * the first true flag picks the payment screen.
     */
    boolean ccAvenue = false,paytm = false,cashonDelivery = false;
    OrderPayment paymentbeen;
    private PaytmPGService Service = null;
    String res = null;
    private Bundle responsebundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_options_fragment);

        // Pattern "0.00" always prints two decimals: 20 gives "20.00" and 49.5 gives "49.50".
        decimal1 = new DecimalFormat("0.00");
        dismissProgress();
        // Clearing the flag lets the next onResume fetch payment modes; onResume sets it back to
        // true once the fetch has started.
        appState.setPaymentOptionsReloadFlag(false);
        txtEmptyPayments = (TextView) findViewById(R.id.txtEmpty);
        paymentList = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText("Payment Options");
        setSupportActionBar(toolbar);
        // setSupportActionBar must run before getSupportActionBar, or the action bar would be
        // null; the home arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        btn=(Button)findViewById(R.id.btnc);
        paymentsListview =(ListView)findViewById(R.id.paymentListView);


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("paymentModeId", "paymentModeId"+paymentModeId);

                // Cart count is zeroed and a REFRESH broadcast is sent on every tap, before the
                // selection, network and order result are checked.
                appState.setCartCount(0);
                appState.setCartReloadFlag(false);
                Intent i=new Intent(Utils.BROADCAST_ACTION);
                i.putExtra("VAL","REFRESH");
                sendBroadcast(i);

                // A mode chosen for an earlier, refused order must not win over this one.
                ccAvenue = paytm = cashonDelivery = false;
                // A null or empty id means no row was tapped yet, which leads to the select-option
                // toast at the end.
                if(paymentModeId!=null && !paymentModeId.equals(""))
                {
                    // For delivery type "7" no delivery charge is considered: amt stays 0 and no
                    // dialog appears.
                    if(appState.getDeliveryTypeId().equals("7"))
                    {
                        if(appState.getNetworkCheck()) {
                            showProgress();

                            // Each branch sets amt before starting the insert and sets its flag
                            // afterwards; the flag is still set in time because
                            // OrderInsert.onPostExecute runs on the main thread only after this
                            // handler returns. Ids other than these three start no insert.
                            if (paymentModeId.equals("cashondelivery")) {
                                amt = 0.00;
                                new OrderInsert().execute();
                                cashonDelivery = true;
                            }
                            else if(paymentModeId.equals("paytm_cc")){

                                amt = 0.00;
                                new OrderInsert().execute();
                                paytm = true;
                            }
                            else if(paymentModeId.equals("ccavenuepay")){

                                amt = 0.00;
                                new OrderInsert().execute();
                                ccAvenue = true;
                            }
                        }
                        else {
                            Toast.makeText(PaymentOptionsActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
                        }
                    }

                    else {
                        // Totals at or below the free-delivery minimum get the charge prompt: with
                        // a minimum of 200, a total of 200 is prompted and 200.01 goes to the free
                        // branch.
                        if (appState.getTotalOrderAmount() <= DisplayAddressActivity.paymentMinimumOrder_FreeDelivery) {
                            formattedValue1 = decimal1.format(DisplayAddressActivity.paymentMinimumOrder_FreeDelivery);
                            formattedValue2 = decimal1.format(DisplayAddressActivity.ServiceCharge);
                            AlertDialog.Builder alert = new AlertDialog.Builder(PaymentOptionsActivity.this);

                            // The title and message show the two values formatted by decimal1,
                            // with the currency sign from the Rs string resource.
                            alert.setTitle("Minimum order for free delivery is " + getResources().getString(R.string.Rs) + " " + formattedValue1);
                            alert.setMessage("Dlivery charges " + getResources().getString(R.string.Rs) + " " + formattedValue2 + " will be applied");

                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    if (appState.getNetworkCheck()) {
                                        // shipAmount gets the formatted string for the order JSON,
                                        // while amt below gets the raw double used for payment
                                        // amounts.
                                        shipAmount = formattedValue2;
                                        showProgress();
                                        if (paymentModeId.equals("cashondelivery")) {
                                            amt = DisplayAddressActivity.ServiceCharge;
                                            new OrderInsert().execute();
                                            cashonDelivery = true;
                                        } else if(paymentModeId.equals("paytm_cc")) {

                                            amt = DisplayAddressActivity.ServiceCharge;
                                            new OrderInsert().execute();
                                            paytm = true;
                                        }
                                        else if(paymentModeId.equals("ccavenuepay")){

                                            amt = DisplayAddressActivity.ServiceCharge;
                                            new OrderInsert().execute();
                                            ccAvenue = true;
                                        }
                                    } else {
                                        Toast.makeText(PaymentOptionsActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // Declining closes the dialog with no order; progress was not shown
                            // yet on this path, so nothing needs dismissing.
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                            alert.show();
                        } else {
                            // Totals above the free-delivery minimum place the order with no
                            // charge.
                            showProgress();
                            if (paymentModeId.equals("cashondelivery")) {
                                amt = 0.00;
                                new OrderInsert().execute();
                                cashonDelivery = true;
                            }
                            else if(paymentModeId.equals("paytm_cc")) {

                                amt = 0.00;
                               new OrderInsert().execute();
                                paytm = true;
                            }
                            else if(paymentModeId.equals("ccavenuepay")){

                                amt = 0.00;
                                new OrderInsert().execute();
                                ccAvenue = true;
                            }
                        }
                    }
                 }
                else {
                    Toast.makeText(PaymentOptionsActivity.this,R.string.plz_select_payment_option,Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Mode id and name are read from the row's TextViews filled by PaymentAdapter; the id text
        // is what the order button compares with "cashondelivery", "paytm_cc" and "ccavenuepay".
        paymentsListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                TextView tv = (TextView) view.findViewById(R.id.txtsingleitempaymentId);
                TextView payMode = (TextView) view.findViewById(R.id.txtsingleitempayment);
                paymentModeId = tv.getText().toString();
                paymentMode = payMode.getText().toString();
                Log.v("paymentmode123",paymentMode);

             }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no network the flag stays false, so the next resume tries the fetch again; the
        // appState copies below still run on every resume while the flag is false.
        if(!appState.getPaymentOptionsReloadFlag())
        {
        if (appState.getNetworkCheck()) {
            // The FCM id and payment mode requests run at the same time; if the FCM reply has not
            // arrived when the order is placed, vendFCMId is null and SendPustNotification sends
            // nothing.
            getVendFCMId(appState.getVendId());
            new VendorPaymentOptions().execute(appState.getVendId(),appState.getCustId());
            appState.setPaymentOptionsReloadFlag(true);
        }
        else {
            Toast.makeText(PaymentOptionsActivity.this,getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
        }
            // These copies are what OrderInsert and onStartTransaction later use for customer,
            // vendor and total, so changes in appState after the flag is set are not picked up
            // here.
            list = appState.getCartproducts();
            custId = appState.getCustId();
            custName = appState.getUserName();
            vendId = appState.getVendId();
            totalAmount = appState.getTotalOrderAmount();
            chkdeliveryareaid = appState.getCustAreaId();
            deliverytype= appState.getDeliveryTypeId();
       }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fetches the customer's on-account limits with a Volley GET and places the order only when
     * the balance covers the total plus delivery charge.
     */
    public void getOnAccountLimitAmountChk(final String vendId, String custId) {

        String url = Utils.DOMAIN_NAME + Utils.GET_ONACCOUNT_LIMIT_AMOUNT_CHK+ "VendorId=" + vendId+"&CustomerId="+custId;
        Log.d("OnAccountLimitAmountChk", "OnAccountLimitAmountChk"+url);
        JsonArrayRequest req = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        paymentsList = new ArrayList<Vendor>();
                        // Progress is dismissed before parsing, so a later parse failure leaves no
                        // spinner behind.
                        dismissProgress();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject payment = (JSONObject)response.get(i);
                                Vendor ven = new Vendor();
                                onAccountLimit = payment.getDouble("AmountLimit");
                                ven.setAmountLimit(onAccountLimit);
                                onAccountBalance = payment.getDouble("OnAccountBalanceLimit");
                                ven.setDUEaMOUNT(payment.getDouble("Dueamount"));
                                ven.setOnAccountBalanceLimit(onAccountBalance);
                                paymentsList.add(ven);

                                 }
                            // A zero balance always fails; otherwise, e.g. a balance of 500 with a
                            // total of 450 and amt 20 passes (470 ≤ 500), while a balance of 460
                            // shows the limit toast. An empty response keeps the previous
                            // onAccountBalance, which starts at 0.
                            if(onAccountBalance!=0 && onAccountBalance >= (appState.getTotalOrderAmount()+amt)) {


                                if (appState.getNetworkCheck()) {
                                    new OrderInsert().execute();
                                 }
                                else {
                                    Toast.makeText(PaymentOptionsActivity.this,getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
                                }
                             }
                            else {
                                Toast.makeText(PaymentOptionsActivity.this,getResources().getString(R.string.onaccount_limit_exceed), Toast.LENGTH_SHORT).show();

                            }
                          } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors are shown with their message text, which may be null for some
                // failures.
                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });

        // Volley runs the request on its own threads and delivers both listeners on the main
        // thread.
        ApplicationController.getInstance().addToRequestQueue(req);
    }

    /**
     * Blocking HTTP GET for the nearest-vendor check; it must run off the main thread, as
     * CheckDeliveryareaId does, and returns the body, or null when any exception occurs.
     */
    public String Authenticatedelivery(String vendId,String areaId) {

        URL url = null;
        HttpURLConnection conn =null;

        String response = null;
        try {

            url = new URL(Utils.DOMAIN_NAME + Utils.GET_NEAREST_VENDOR +
                    "VendId=" + vendId + "&AreaId=" + areaId);
            Log.d("url****", "url****"+url);
             conn = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);
            Log.d("deliverypersondetails", "deliverypersondetails" + in);

        } catch (Exception e) {
              e.printStackTrace();
        } finally{
            try {
                // Any exception thrown while disconnecting is only logged, so the method still
                // returns whatever response was read.
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Blocking HTTP GET for the vendor's payment modes, called from
     * VendorPaymentOptions.doInBackground; returns the body, or null when any exception occurs.
     */
    public String AuthenticatePaymentOptions(String vendId,String custid) {

        URL url = null;
        HttpURLConnection conn = null;

        String response = null;
        try {

            url = new URL(Utils.DOMAIN_NAME + Utils.GET_VENDOR_PAYMENTMODES+
                    "VendId=" + vendId);
            Log.d("urlpayment", "urlpayment" + url);
             conn = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            response = Utils.readStream(in);
            Log.d("payment", "payment" + in);

        } catch (Exception e) {
             e.printStackTrace();
        }finally{
            try {
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar arrow goes through onBackPressed so both ways back take the same
                // route.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this activity; the area id is then copied to the
        // delivery-available id and DisplayAddressActivity is started explicitly.
        super.onBackPressed();
         appState.setDeliveryavailableid(appState.getCustAreaId());
        Intent intent = new Intent(this, DisplayAddressActivity.class);
        startActivity(intent);
        finish();
    }


    // to get vendor fcm id
    private void getVendFCMId(String vendId) {
        // Progress shown here is dismissed by either listener below.
        showProgress();
        String filterUrl = Utils.DOMAIN_NAME + Utils.GET_VENDOR_FCMID+ "VendId=" +vendId;
        Log.d("FilterUrl", "FilterUrl"+filterUrl);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, filterUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgress();
                if (response != null && !response.equals("{}")) {
                     try {
                        // getString throws when "Fcm_Id" is missing, leaving vendFCMId as it was,
                        // so the vendor notification is skipped.
                        vendFCMId = response.getString("Fcm_Id");
                         Log.d("vendFCMId","vendFCMId"+vendFCMId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
            }
        });

        ApplicationController.getInstance().addToRequestQueue(req);
    }

    /**
     * Builds a PaytmOrder from the order number, customer and amount, initializes the production
     * service with checksum URLs and starts the transaction; the callbacks route to the success or
     * failure screens with the order number.
     */
    public void onStartTransaction() {

         Service = PaytmPGService.getProductionService();

        // parameter map required to construct the PaytmOrder object
        HashMap<String, String> paramMap = new HashMap<String, String>();

        // Checksum generation and verification URLs come from Utils; the verification URL is also
        // sent as CALLBACK_URL below.
        PaytmMerchant merchant = new PaytmMerchant(Utils.GENERATE_CHECKSUM,Utils.VERIFY_CECKSUM);

        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        // ORDER_ID is the number returned by OrderInsert, which ties the payment to the stored
        // order.
        paramMap.put("ORDER_ID", orderNumber);
        paramMap.put("CUST_ID", custId);
        // TXN_AMOUNT is totalAmount as copied in onResume plus amt, the delivery charge the order
        // was sent with (shipamount).
        paramMap.put("TXN_AMOUNT", String.valueOf(totalAmount + amt));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID","Retail109");
        paramMap.put("MOBILE_NO",appState.getPhone());
        paramMap.put("EMAIL", appState.getCustEmail());
        paramMap.put("WEBSITE", "augmenWAP");
        paramMap.put("THEME", "merchant");
        paramMap.put("CALLBACK_URL", Utils.VERIFY_CECKSUM);

        PaytmOrder Order = new PaytmOrder(paramMap);

        // initialize must run before startPaymentTransaction, which uses the order and merchant
        // set here.
        Service.initialize(Order,merchant ,null);

         Log.d("checksum",merchant.mChecksumGenerationURL);

        // Success, failure and back-press callbacks start a new screen and finish this one; the UI
        // error, network, authentication and page-load callbacks only log or toast, leaving the
        // user here.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback(){

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.v("respinse567",inErrorMessage);
             }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                // After successful transaction this method gets called.
                // Response bundle contains the merchant response parameters.
                Log.v("response2346",inResponse.toString());

                Intent i=new Intent(PaymentOptionsActivity.this,OrderSuccessScreen.class);
                i.putExtra("transactionbundle",inResponse);
                i.putExtra("ORDER_NUMBER",orderNumber);
                i.putExtra("paytm","true");
                // CLEAR_TOP clears any activities above an existing instance of the target in the
                // back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
              }


            @Override
            public void onTransactionFailure(String s, Bundle inResponse) {
                // This method gets called if transaction failed.

                Intent i=new Intent(PaymentOptionsActivity.this,OrderFailureActivity.class);

                // The failure screen gets the same extras as the success screen, including the
                // gateway's response bundle.
                i.putExtra("transactionbundle",inResponse);
                i.putExtra("ORDER_NUMBER",orderNumber);
                i.putExtra("paytm","true");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }

            @Override
            public void networkNotAvailable() {
                // If network is not
                // available, then this
                // method gets called.
                Toast.makeText(PaymentOptionsActivity.this,getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                // This method gets called if client authentication failed.
                // Error Message describes the reason for failure.

                Log.v("clientAuthentiFailed",inErrorMessage);
                Toast.makeText(getApplicationContext(),inErrorMessage,Toast.LENGTH_LONG).show();

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.v("onErrorLoadingWebPage",inErrorMessage);
                Toast.makeText(getApplicationContext(),inErrorMessage,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Intent i=new Intent(PaymentOptionsActivity.this,OrderFailureActivity.class);

                // A cancelled transaction sends no response bundle; the failure screen instead
                // gets a back-pressed marker and STATUS_BACK "PENDING".
                i.putExtra("paytmbackpressed","true");
                i.putExtra("ORDER_NUMBER",orderNumber);
                i.putExtra("STATUS_BACK","PENDING");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);

        // Only result code 202 is handled, and the ccStatus extra is just logged.
        if(resultCode == 202) {

            String result = data.getStringExtra("ccStatus");
            Log.v("resultccav",result);

        }
     }


    //method to SendnotificaToVend.
    public class SendPustNotification extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        /**
         * Sends the new-order notification only when vendFCMId was fetched; spaces are already
         * written as %20. It always returns "true", so routing in onPostExecute does not depend on
         * the send.
         */
        @Override
        protected String doInBackground(String... requestcodes) {

            if(vendFCMId!=null) {
                final WebServiceSendPushNotification notify = new WebServiceSendPushNotification();
                notify.notifyUser(PaymentOptionsActivity.this, vendFCMId, "KiranaBuddy%20Seller", "You%20got%20new%20order%20" + orderNumber + "%20from%20" + custName, "individual");
            }
            return "true";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismisses the progress shown by the order button before any payment screen opens.
            dismissProgress();
            Log.d("WebServiceSendOrderMail","WebServiceSendOrderMail"+s);

            if(ccAvenue){

                Log.v("ccavenue_boolean",""+ccAvenue);
                appState.setCartCount(0);

                // WebViewActivity receives the order number and AMOUNT as a double extra.
                Intent intent=new Intent(PaymentOptionsActivity.this,WebViewActivity.class);
                intent.putExtra("ORDER_NUMBER",orderNumber);
                // as for Paytm, the total with the delivery charge the order was sent with
                intent.putExtra("AMOUNT",totalAmount + amt);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
               finish();

            }
            else if(paytm == true) {

                Log.v("paytm_boolean", "" + paytm);
                appState.setCartCount(0);
                // onStartTransaction does not finish this activity itself; its callbacks do.
                onStartTransaction();
            }
            else if(cashonDelivery) {
                appState.setCartCount(0);

                Intent i = new Intent(PaymentOptionsActivity.this, OrderSuccessScreen.class);
                i.putExtra("ORDER_NUMBER", orderNumber);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Loads payment modes off the main thread; params[0] is the vendor id and params[1] the
     * customer id, as passed from onResume.
     */
    public class VendorPaymentOptions extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
         String res = AuthenticatePaymentOptions(params[0],params[1]);
            Log.d("urlpaymentres", "urlpaymentres"+res);
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            // A null body, i.e. a failed request, or "[]" shows the empty-list text; a JSON parse
            // error only logs, leaving the list without an adapter.
            if (s != null && !s.equals("[]")) {
                   try {

                       JSONArray jArray = new JSONArray(s);

                       for (int i = 0; i < jArray.length(); i++) {
                           // The paymentbeen field is replaced for every row, so after the loop it
                           // holds the last mode.
                           paymentbeen = new OrderPayment();
                           JSONObject pojson = jArray.getJSONObject(i);
                           paymentbeen.setPaymentMode(pojson.getString("PaymentMode"));
                           paymentbeen.setPaymentModeId(pojson.getString("PaymentModeId"));
                           paymentbeen.setAmountLimit(pojson.getDouble("AmountLimit"));

                           paymentList.add(paymentbeen);
                           Log.v("paymentlists...",paymentList.toString() );

                       }
                    // The adapter is set once after the loop, so the ListView shows every parsed
                    // mode together.
                    paymentsListview.setAdapter(new PaymentAdapter(PaymentOptionsActivity.this,paymentList));

                  }
                    catch (JSONException e)
                       {
                          e.printStackTrace();
                       }


                }
            else {
                Log.d("NoPayments","NoPayments");
                txtEmptyPayments.setVisibility(View.VISIBLE);
              }
            }
        }

    //method to InsertOrder.
    class OrderInsert extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

         }
        /**
         * Builds the order JSON from the copied ids, DisplayAddressActivity's static address
         * fields and appState's delivery settings, then posts it; a JSONException only logs and
         * the object built so far is still sent.
         */
        @Override
        protected String doInBackground(String... params) {

            OrderPayment orderpayment = new OrderPayment();
            paymentList.add(orderpayment);

            final WebServiceInsertOrder InsertOrder = new WebServiceInsertOrder();

            JSONObject jsonObjinsertOrder=new JSONObject();
            try {
                Log.v("cust_Id12",custId);
                Log.v("vend_Id12",vendId);

                jsonObjinsertOrder.put("CustId",custId);
                jsonObjinsertOrder.put("VendId",vendId);

                Log.v("isBillelivery123",DisplayAddressActivity.isBillingAddrDelivery);
              // "Y" sends only the address type; any other value sends the shipping name, address,
              // phone and pincode held by DisplayAddressActivity.
              if( DisplayAddressActivity.isBillingAddrDelivery!=null && DisplayAddressActivity.isBillingAddrDelivery == "Y") {
                   jsonObjinsertOrder.put("addresstype", "Y");
               }
               else {

                   jsonObjinsertOrder.put("addresstype", "N");
                   jsonObjinsertOrder.put("sfirstname", DisplayAddressActivity.addrFirstName);
                   jsonObjinsertOrder.put("slastname", DisplayAddressActivity.addrLastName);
                   jsonObjinsertOrder.put("sarea", DisplayAddressActivity.addrArea);
                   jsonObjinsertOrder.put("sstreet", DisplayAddressActivity.houseDetails);
                   jsonObjinsertOrder.put("scity", "Hyderabad");
                   jsonObjinsertOrder.put("sregion", "Telangana");
                   jsonObjinsertOrder.put("phone", DisplayAddressActivity.addrPhone);
                   jsonObjinsertOrder.put("spincode", DisplayAddressActivity.addrPincode);
                   jsonObjinsertOrder.put("scountryid", "india");
                   jsonObjinsertOrder.put("company", "aaaaa");

               }
                // Delivery type, date and slot are read from appState at insert time, not from the
                // fields copied in onResume.
                jsonObjinsertOrder.put("deliverytype",appState.getDeliveryTypeId());
                jsonObjinsertOrder.put("deliverydate",appState.getDeliveryDate());
                jsonObjinsertOrder.put("deliveryslot",appState.getTimeSlotId());
                jsonObjinsertOrder.put("paymentmethod",paymentModeId);
                jsonObjinsertOrder.put("PaymentMode",paymentMode);
                Log.v("payment_method23",paymentModeId);
                Log.v("payment_method4567",paymentMode);
                // grandtotal is the cart total without delivery; the charge goes separately as
                // shipamount.
                jsonObjinsertOrder.put("grandtotal",appState.getTotalOrderAmount());
                jsonObjinsertOrder.put("shipamount",shipAmount);
                jsonObjinsertOrder.put("DeliveryDate",DisplayAddressActivity.selecteddate);

                Log.d("deliveryslot", "deliveryslot"+appState.getTimeSlotId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
             // Runs on the background thread and returns the raw response body to onPostExecute.
             return InsertOrder.InsertOrder(jsonObjinsertOrder.toString());
        }

        @Override
        protected void onPostExecute(String res1) {
            super.onPostExecute(res1);
            Log.d("InsertOrderResponse","InsertOrderResponse"+res1);
            // A null or empty body keeps orderNumber as it was, null on the first insert; a body
            // of "\"1045\"" becomes 1045, since only one leading and one trailing quote are
            // removed.
            if(res1 != null && !res1.equals("")) {
                // strip the surrounding quotes from the returned order number
                orderNumber =res1.replaceAll("^\"|\"$", "");
             }
            Log.d("OrderResponse","OrderResponse"+orderNumber);
            // "ERROR" or "False" in any letter case counts as a failed insert and shows the
            // not-properly-filled toast.
            if(orderNumber != null && !orderNumber.equalsIgnoreCase("ERROR") && !orderNumber.equalsIgnoreCase("False")) {


                   if (appState.getNetworkCheck()) {
                    // The notification task carries the flow on to payment routing in its
                    // onPostExecute.
                    new SendPustNotification().execute(orderNumber);
                }
             }
                 else {
                  dismissProgress();
                  Toast.makeText(PaymentOptionsActivity.this, R.string.not_properly_filled, Toast.LENGTH_LONG).show();
                 }


          }
    }
    /**
     * Checks with the nearest-vendor service whether the vendor delivers to an area; params are
     * vendor id and area id. It then applies the minimum order and free-delivery rules or offers
     * store pickup.
     */
    public class CheckDeliveryareaId extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            String res  = Authenticatedelivery(params[0],params[1]);
            // "[]" or a failed request returns null and leaves areaint unchanged from any earlier
            // run, 0 at first.
            if (res != null && !res.equals("[]")) {
                try {
                    JSONObject dpjson = new JSONObject(res);
                    // ReturnValue is read as an int; parse failures only log and keep the previous
                    // areaint.
                    areaint = dpjson.getInt("ReturnValue");

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else res = null;

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            dismissProgress();
            // Nonzero areaint means home delivery is possible and the order amount rules apply.
            if(areaint != 0) {

                // With a minimum of 100 and a free-delivery minimum of 300: a total of 80 shows
                // the minimum toast, 250 shows the charge dialog and 300 inserts with no charge.
                if (appState.getTotalOrderAmount() >= DisplayAddressActivity.paymentMinimumOrder) {

                    if (appState.getTotalOrderAmount() >= DisplayAddressActivity.paymentMinimumOrder_FreeDelivery) {
                        amt = 0.00;
                        new OrderInsert().execute();
                    }

                    else {
                        formattedValue1 = decimal1.format(DisplayAddressActivity.paymentMinimumOrder_FreeDelivery);
                        formattedValue2 = decimal1.format(DisplayAddressActivity.ServiceCharge);
                        AlertDialog.Builder alert = new AlertDialog.Builder(PaymentOptionsActivity.this);

                        alert.setTitle("Minimum order for free delivery is " + formattedValue1);
                        alert.setMessage("Dlivery charges " + getResources().getString(R.string.Rs) + " " + formattedValue2 + "  will be applied");

                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                                if (appState.getNetworkCheck()) {
                                    shipAmount = formattedValue2;
                                    amt = DisplayAddressActivity.ServiceCharge;
                                    new OrderInsert().execute();

                                } else {
                                    Toast.makeText(PaymentOptionsActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        alert.show();

                    }
                } else {
                    Toast.makeText(PaymentOptionsActivity.this, "Order amount should be: " + DisplayAddressActivity.paymentMinimumOrder + " Rs", Toast.LENGTH_SHORT).show();
                }
            }

            else{
                // No delivery to the area: Yes switches the deliverytype field to "7" and inserts
                // with amt 0, No closes this screen.
                android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(PaymentOptionsActivity.this);
                alertDialogBuilder.setMessage(R.string.no_home_delivery_select_instore_pickup);
                alertDialogBuilder.setPositiveButton("yes",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        deliverytype = "7";

                        if (appState.getNetworkCheck()) {
                            amt = 0.00;
                            new OrderInsert().execute();
                        } else {
                            Toast.makeText(PaymentOptionsActivity.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_SHORT).show();
                        }
                     }
                });

                alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                    }
                });

                android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }
}
