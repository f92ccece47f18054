/*
 * Feeds a list of DeliveryslotslistAndModes beans to an AdapterView. getCount and getItem read the
 * list given to the constructor. getView inflates the time row once per new row and keeps its two
 * TextViews in a MyViewHolder tag, so a recycled row skips the lookups. It then writes the mode id
 * and mode text of the bean at that position.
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

/**
 * Lists delivery modes, with each row showing a delivery-mode id and its display text. Same row
 * layout as TimeAdapter, which shows the slots of the same bean.
 */
public class DeliveryModeAdapter extends BaseAdapter {
	Context mContext;
	DeliveryslotslistAndModes rowItem;
	MyViewHolder viewHolder ;


	List<DeliveryslotslistAndModes> listmodes = new ArrayList<DeliveryslotslistAndModes>();

	public DeliveryModeAdapter(Context context, List<DeliveryslotslistAndModes> modebean) {
		mContext = context;
		// The caller's list replaces the empty default without being copied, so later changes to
		// it show after notifyDataSetChanged. A null list makes getCount throw.
		this.listmodes = modebean;
		Log.d("listitems", "" + listmodes);

	}

	public int getCount() {
		return listmodes.size();
	}

	public Object getItem(int position) {
		return listmodes.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null )

		{viewHolder = new MyViewHolder();
			// With a null parent, the layout params on the row XML's root are not applied.
			convertView = mInflater.inflate(R.layout.time, null);

			viewHolder.modeid = (TextView) convertView
					.findViewById(R.id.textViewtimeid);

			viewHolder.modedisplay = (TextView) convertView
					.findViewById(R.id.textViewtimedisplay);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}

		// rowItem and viewHolder are fields that each getView call overwrites, so they hold the
		// current row only while this method runs.
		rowItem = listmodes.get(position);

		viewHolder.modeid.setText(rowItem.getDeliveryModeId());
		viewHolder.modedisplay.setText(rowItem.getDeliveryMode());

		return convertView;

	}

	private class MyViewHolder {
		TextView modeid, modedisplay;

	}

}
