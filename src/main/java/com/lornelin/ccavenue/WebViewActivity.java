/*
 * Builds a URL-encoded form from the order number, the amount and appState's billing fields, and
 * POSTs it to the CCAvenue transaction URL in a WebView. When a loaded page's URL starts with the
 * redirect or cancel address, injected JavaScript hands the page HTML to StatusPage. StatusPage
 * picks a status word and starts UploadCCAvenueStatus on the UI thread. That task reports the
 * status in the background, then opens the success or failure screen and finishes. The status
 * field links the JavaScript callback to the task.
 */
package com.lornelin.ccavenue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lornelin.ccavenueutility.Constants;
import com.lornelin.kiranabuddy.OrderSuccessScreen;
import com.lornelin.kiranabuddy.R;
import com.lornelin.paytm.OrderFailureActivity;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.Utils;
import com.lornelin.webservice.WebServiceUploadCCAvenueStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The CCAvenue payment page for the order in the extra ORDER_NUMBER. The order and the billing
 * details kept in appState are posted to CCAvenue; when the gateway sends the browser back to the
 * redirect or cancel page, the status on that page is reported to the server and the success or
 * failure screen follows.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Both addresses are sent in the form and also matched by prefix in onPageFinished, so they
     * must match where the gateway sends the browser back.
     */
    public static final String REDIRECT_URL = Utils.DOMAIN_NAME + "ccavenue/response";
    public static final String CANCEL_URL = Utils.DOMAIN_NAME + "ccavenue/cancel";

    Toolbar toolbar;
    TextView title;
    WebView webview;
    /**
     * StatusPage writes status before the upload task starts. onPostExecute reads it again to
     * choose the next screen.
     */
    String orderNumber, status;
    // the amount to pay: the order's total with its delivery charge
    double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccavenue_web_view);
        dismissProgress();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        title.setText(R.string.pay_ccavenue_title);

        orderNumber = getIntent().getStringExtra("ORDER_NUMBER");
        // The AMOUNT extra wins; without it, appState's total order amount is used.
        amount = getIntent().getDoubleExtra("AMOUNT", appState.getTotalOrderAmount());

        webview = (WebView) findViewById(R.id.webviewCCAvenue);
        // JavaScript must be on for the injected javascript: URL to run and report the page.
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes StatusPage to page scripts as window.HTMLOUT, the name the injected script
        // calls.
        webview.addJavascriptInterface(new StatusPage(), "HTMLOUT");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the redirect and cancel pages are scraped; gateway pages are left alone.
                // The prefix check also matches these addresses when a query string follows them.
                if (url.startsWith(REDIRECT_URL) || url.startsWith(CANCEL_URL)) {
                    // Passes the page's full HTML to processHTML. Android runs that method on a
                    // WebView background thread, not on the UI thread.
                    view.loadUrl("javascript:window.HTMLOUT.processHTML(document.documentElement.outerHTML);");
                }
            }
        });

        StringBuilder params = new StringBuilder();
        // The same order number is sent again with the status in UploadCCAvenueStatus and passed
        // to the next screen.
        addParameter(params, "order_id", orderNumber);
        // String.valueOf on a double gives 250.0 for 250 and 1.0E7 for ten million. The same
        // string is later sent to the server.
        addParameter(params, "amount", String.valueOf(amount));
        addParameter(params, "currency", "INR");
        addParameter(params, "redirect_url", REDIRECT_URL);
        addParameter(params, "cancel_url", CANCEL_URL);
        addParameter(params, "billing_name", appState.getBillingCustomerName());
        addParameter(params, "billing_address", appState.getBillingCustomerArea());
        addParameter(params, "billing_city", appState.getBillingCustomerCity());
        addParameter(params, "billing_state", appState.getBillingCustomerState());
        addParameter(params, "billing_zip", appState.getBillingCustomerPincode());
        addParameter(params, "billing_country", appState.getBillingCustomerCountry());
        addParameter(params, "billing_tel", appState.getBilligCustomerTel());
        addParameter(params, "billing_email", appState.getBillingCustomerEmail());
        Log.d("ccavParams", "ccavParams" + params);

        try {
            // The form is POSTed as UTF-8 bytes. The catch can only run if UTF-8 were unsupported,
            // and Java requires every platform to support it.
            webview.postUrl(Constants.TRANS_URL, params.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // A value that is not set is left out of the form.
    private void addParameter(StringBuilder params, String name, String value) {
        // A null drops both the name and the value, so the gateway sees no such parameter at all.
        if (value == null) {
            return;
        }
        try {
            // No separator goes before the first pair; one goes before each later pair.
            if (params.length() > 0) {
                params.append(Constants.PARAMETER_SEP);
            }
            // Only the value is URL-encoded, the names being fixed ASCII keys. For example, a
            // space becomes + and @ becomes %40.
            params.append(name).append(Constants.PARAMETER_EQUALS).append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** Reads the order status off the page CCAvenue lands on. */
    public class StatusPage {

        @JavascriptInterface
        public void processHTML(String html) {
            // The checks run in this order, so a page with both Failure and Success counts as
            // Failure, and one with Aborted and Success counts as Aborted. Matching is
            // case-sensitive over the raw HTML, markup and scripts included.
            if (html.contains("Failure")) {
                status = "Failure";
            } else if (html.contains("Aborted")) {
                status = "Aborted";
            } else if (html.contains("Success")) {
                status = "Success";
            } else {
                // Any page without the three words ends up here, and this status leads to the
                // failure screen.
                status = "Status Not Known";
            }
            // AsyncTask must be started from the UI thread, and this callback runs on a WebView
            // background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each processHTML call starts its own upload, so a page that finishes loading
                    // twice reports twice.
                    new UploadCCAvenueStatus().execute();
                }
            });
        }
    }

    public class UploadCCAvenueStatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator stays up until onPostExecute dismisses it.
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject obj = new JSONObject();
            try {
                // A null order number or status raises no error here, because put with a null
                // value just leaves that key out.
                obj.put("order_id", orderNumber);
                obj.put("order_status", status);
                obj.put("amount", String.valueOf(amount));
                obj.put("CustId", appState.getCustId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebServiceUploadCCAvenueStatus uploadStatus = new WebServiceUploadCCAvenueStatus();
            // Runs on the task's worker thread. The text returned is only logged in onPostExecute
            // and does not affect which screen opens.
            return uploadStatus.getCCAvenueStatus(obj.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("ccavStatusUpload", "ccavStatusUpload" + result);

            Intent i;
            // processHTML sets status before starting this task, so it is not null here; only the
            // exact word Success opens the success screen.
            if (status.equals("Success")) {
                i = new Intent(WebViewActivity.this, OrderSuccessScreen.class);
            } else {
                i = new Intent(WebViewActivity.this, OrderFailureActivity.class);
                // The failure screen receives the status word, for example Aborted, Failure or
                // Status Not Known.
                i.putExtra("ccStatus", status);
            }
            i.putExtra("ORDER_NUMBER", orderNumber);
            // CLEAR_TOP removes the activities above the target if the target is already in the
            // back stack. finish then drops this page, so Back does not return to the gateway.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
}
