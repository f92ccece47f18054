/*
 * Shows the billing address layout and keeps a reference to its address list view; no adapter or
 * data is attached in this code.
 */
package com.lornelin.kiranabuddy;

import android.os.Bundle;
import android.widget.ListView;

import com.lornelin.utils.BaseActivity;

public class BillingAddressList extends BaseActivity {
    ListView listAddress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_address_list);
        listAddress=(ListView)findViewById(R.id.listview_address);
    }

}
