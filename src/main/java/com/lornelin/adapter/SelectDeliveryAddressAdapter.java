/*
 * Shows each customer address as one text row with name, address lines, city, state, pin code and
 * phone. The list passed in is held, not copied, and is read on each count, item and view call.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.CustomerAddress;
import com.lornelin.kiranabuddy.R;

import java.util.List;

public class SelectDeliveryAddressAdapter extends BaseAdapter {
	Context context;
	LayoutInflater lInflater;
	private List<CustomerAddress> data;
	/**
	 * Not read or written anywhere in this adapter.
	 */
	CustomerAddress delivery;

	public SelectDeliveryAddressAdapter(Context con, List<CustomerAddress> data) {
		context = con;
		this.data = data;
		// The inflater is fetched once here and reused for every row that has to be created.
		lInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are list positions, so an id names whatever address sits at that index now.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// A recycled row is reused as is, since its only view is the one text field that is
		// rewritten below.
		if (convertView == null)
			vi = lInflater.inflate(
					R.layout.select_delivery_address_adapter_list, parent,
					false);
		CustomerAddress bean = data.get(position);
		Log.d("bean", "bean" + bean);
		TextView textView = (TextView) vi.findViewById(R.id.singleitemId);
		// Fields are joined in the form "name\naddress1,address2\ncity\nstate,pin\nphone", giving
		// five lines. A null field appears as the text "null".
		textView.setText(bean.getcustName() + "\n" + bean.getaddress1() + ","
				+ bean.getaddress2() + "\n" + bean.getcityId() + "\n"
				+ bean.getstateId() + "," + bean.getpinCode() + "\n"
				+ bean.getphone());

		return vi;
	}
}
