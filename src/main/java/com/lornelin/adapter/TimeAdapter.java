/*
 * Lists delivery slot entries, each row showing a slot's setting id and its setting value text.
 * The list passed in is held rather than copied, so its size and items are read directly on each
 * count, item and view call.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.DeliveryslotslistAndModes;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseAdapter {
	Context mContext;
	DeliveryslotslistAndModes rowItem;
	DeliveryslotslistAndModes product;
	/**
	 * A single field shared by all rows. It is reassigned on every getView call to the holder of
	 * the row being bound.
	 */
	MyViewHolder viewHolder ;
	

	/**
	 * This starting empty list is replaced by the constructor's argument.
	 */
	List<DeliveryslotslistAndModes> listimes = new ArrayList<DeliveryslotslistAndModes>();

	public TimeAdapter(Context context, List<DeliveryslotslistAndModes> timebean) {
		mContext = context;
		this.listimes = timebean;
		Log.d("listitems", "" + listimes);

	}

	public int getCount() {
		return listimes.size();
	}

	public Object getItem(int position) {
		return listimes.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Fetched on every getView call, even when a recycled row needs no inflation.
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rowItem = (DeliveryslotslistAndModes) getItem(position);

		if (convertView == null )

		{viewHolder = new MyViewHolder();
			// Inflated with a null parent, so the root layout parameters from the row layout are
			// dropped.
			convertView = mInflater.inflate(R.layout.time, null);

			// set value into textview
			viewHolder.timeid = (TextView) convertView
					.findViewById(R.id.textViewtimeid);

			viewHolder.timedisplay = (TextView) convertView
					.findViewById(R.id.textViewtimedisplay);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}

		// Reads the same item getItem already returned above, this time straight from the list.
		rowItem = listimes.get(position);

		viewHolder.timeid.setText(rowItem.getSellersettingId());
		viewHolder.timedisplay.setText(rowItem.getSellersettingvalue());

		return convertView;

	}

	/**
	 * Holds one row's two text views in its tag so recycled rows skip the lookups.
	 */
	private class MyViewHolder {
		TextView timeid, timedisplay;

	}

}
