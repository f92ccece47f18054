/*
 * Collects a contact message, checks that each field is filled, and posts it through
 * WebServiceinsertContactUs on a background task. onResume looks up the five inputs and prefills
 * name, e-mail and phone from the stored customer profile, so it must run before the button can be
 * pressed. The button validates fields one at a time and, when online, starts ContactUsInsert. A
 * null or "FALSE" reply shows a failure toast; any other reply clears the form and closes the
 * screen.
 */
package com.lornelin.kiranabuddy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.bean.InsertContactUs;
import com.lornelin.utils.BaseActivity;
import com.lornelin.utils.UserAlert;
import com.lornelin.webservice.WebServiceinsertContactUs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ContactUs extends BaseActivity{
    public InsertContactUs insertContactUs;
    public String response;
    Toolbar toolbar;
    Calendar calendar;
    EditText custcontname,custcontemail,custcontphone,custcontsubject,custcontmessage;
    Button btncontactus;
    /**
     * Set on each resume to the current time as yyyy-MM-dd HH:mm:ss in the device's default time
     * zone.
     */
    String formattedDate;
    /**
     * custname starts as the empty string and the others as null; onResume and each button press
     * overwrite them.
     */
    public String custname="",custphone,custemailaddress,contactsubject,contactmessage;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        dismissProgress();
        title = (TextView) toolbar.findViewById(R.id.toolbartitle);
        // The toolbar's own text view carries the title, and the built-in title is hidden below so
        // only one shows.
        title.setText("Contact Us");
        setSupportActionBar(toolbar);
        // The Up arrow shown here is handled as home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        btncontactus = (Button) findViewById(R.id.btnContactUs);
        btncontactus.setOnClickListener(new View.OnClickListener() {//Contact us insert action on button
            @Override
            public void onClick(View v) {
                // The inputs are looked up in onResume, which always runs before the screen takes
                // touches, so they are set here.
                custname = custcontname.getText().toString().trim();
                custemailaddress = custcontemail.getText().toString().trim();
                custphone = custcontphone.getText().toString().trim();
                contactsubject = custcontsubject.getText().toString().trim();
                contactmessage = custcontmessage.getText().toString().trim();
                // getText().toString() is never null and trim removes blanks, so e.g. "   " counts
                // as empty; checks run name, e-mail, phone, subject, message and only the first
                // empty one is reported.
                if (custname == null || custname.equals("") || custname.length() < 1){
                    UserAlert.showSingleActionAlert(ContactUs.this, "Error", getString(R.string.plz_enter_ur_name));
                }
                else if (custemailaddress == null || custemailaddress.equals("")|| custemailaddress.length() < 1) {
                    UserAlert.showSingleActionAlert(ContactUs.this, "Error", getString(R.string.plz_enter_email));
                } else if (custphone == null || custphone.equals("")|| custphone.length() < 1) {
                    UserAlert.showSingleActionAlert(ContactUs.this, "Error", getString(R.string.plz_enter_phone));
                }
                 else if (contactsubject == null || contactsubject.equals("")|| contactsubject.length() < 1) {
                    UserAlert.showSingleActionAlert(ContactUs.this, "Error", getString(R.string.plz_enter_subject));
                }
                 else if (contactmessage == null || contactmessage.equals("")|| contactmessage.length() < 1) {
                    UserAlert.showSingleActionAlert(ContactUs.this, "Error", getString(R.string.plz_enter_ur_mssg));
                } else if (appState.getNetworkCheck()) {
                    new ContactUsInsert().execute(custname, custemailaddress, custphone);
                } else {
                    Toast.makeText(ContactUs.this, getResources().getString(R.string.plz_check_network_connection), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Name, e-mail and phone are rewritten from application state on every resume, while
        // subject and message keep what was typed.
        custname=appState.getCustfname();
        custemailaddress=appState.getCustEmail();
        custphone=appState.getPhone();
        custcontname=(EditText)findViewById(R.id.edtcustfname);
        custcontname.setText(custname);
        custcontemail = (EditText) findViewById(R.id.edtemailid);
        custcontemail.setText(custemailaddress);
        custcontphone=(EditText)findViewById(R.id.edtphone);
        custcontphone.setText(custphone);
        custcontsubject = (EditText) findViewById(R.id.edtsubject);
        custcontmessage = (EditText) findViewById(R.id.edtyourmessage);
        calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formattedDate = df.format(calendar.getTime());
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    class ContactUsInsert extends AsyncTask<String,Void,String> {

        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        /**
         * Sends the values captured at the last button press, not what the fields hold now; name,
         * e-mail and phone come as parameters, as onResume resets those fields.
         */
        protected String doInBackground(String... params) {
            insertContactUs = new InsertContactUs();
            insertContactUs.setcName(params[0]);
            insertContactUs.setcFromEmail(params[1]);
            insertContactUs.setcPhone(params[2]);
            insertContactUs.setcSubject(contactsubject);
            insertContactUs.setcMessage(contactmessage);
            response = WebServiceinsertContactUs.insertContactUs(insertContactUs);
            Log.d("response", "response" + response);
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.d("result", "result" + result);
            // The comparison ignores case, so "false" also fails, while any other reply, even an
            // empty string, counts as sent.
            if (result==null || result.equalsIgnoreCase("FALSE")) {
                Toast.makeText(ContactUs.this, "Failed to send your Message", Toast.LENGTH_LONG).show();

            } else {
                custcontname.setText("");
                custcontemail.setText("");
                custcontphone.setText("");
                custcontsubject.setText("");
                custcontmessage.setText("");
                onBackPressed();
                Toast.makeText(ContactUs.this, "Your message sent successfully to Kiranabuddy ", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the Up arrow enabled in onCreate; other items go to the default
            // handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
