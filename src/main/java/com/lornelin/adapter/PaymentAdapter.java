/*
 * Backs a list of OrderPayment beans for choosing a payment mode. getView inflates payment_adapter
 * only when no recycled row is given, and keeps both TextViews in a MyViewHolder tag. It then
 * fills them with the mode id and label of the bean at that position. getItem returns the bean
 * itself and getItemId the bare position.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.OrderPayment;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the shop's payment modes. Each row shows the mode's label and keeps its id in a hidden
 * TextView, which the click handler reads back.
 */
public class PaymentAdapter extends BaseAdapter {
	Context mContext;
	OrderPayment rowItem;
	MyViewHolder viewHolder;

	List<OrderPayment> listpayments = new ArrayList<OrderPayment>();

	public PaymentAdapter(Context context, List<OrderPayment> paymentbean) {
		mContext = context;
		// Keeps the caller's list itself rather than a copy; a null list makes getCount throw.
		this.listpayments = paymentbean;
		Log.d("listitems", "" + listpayments);

	}

	public int getCount() {
		return listpayments.size();
	}

	public Object getItem(int position) {
		return listpayments.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null)

		{viewHolder = new MyViewHolder();
			// With a null parent, the layout params on the row XML's root are not applied.
			convertView = mInflater.inflate(R.layout.payment_adapter, null);

			viewHolder.paymentid = (TextView) convertView
					.findViewById(R.id.txtsingleitempaymentId);

			viewHolder.paymentmode = (TextView) convertView
					.findViewById(R.id.txtsingleitempayment);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}

		rowItem = listpayments.get(position);

		// Both TextViews are rewritten on every bind, so a recycled row never keeps the previous
		// payment's id or label.
		viewHolder.paymentid.setText(rowItem.getPaymentModeId());
		viewHolder.paymentmode.setText(rowItem.getPaymentMode());

		return convertView;

	}

	private class MyViewHolder {
		TextView paymentid, paymentmode;

	}

}
