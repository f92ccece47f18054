/*
 * Shows a list of PlaceBeen entries as place_details rows, each with a place id, a name and a
 * pincode. Rows are recycled through a MyViewHolder kept in the view tag. getItem and getItemId
 * index straight into the backing list by position.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.PlaceBeen;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends BaseAdapter {

	Context mContext;
	List<PlaceBeen> listaddress = new ArrayList<>();
	/**
	 * These fields are scratch space shared across calls; each getView overwrites them.
	 */
	MyViewHolder viewHolder;
	PlaceBeen product;
	PlaceBeen rowItem;

	public PlaceAdapter(Context context, List<PlaceBeen> listbean) {
		mContext = context;
		listaddress = listbean;

		Log.d("listitems", "" + listaddress);
	}

	@Override
	public int getCount() {
		return listaddress.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list entry at that position, so an index outside 0 to size minus one throws.
		return listaddress.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			viewHolder = new MyViewHolder();
			rowItem = (PlaceBeen) getItem(position);
			convertView = mInflater.inflate(R.layout.place_details, null);

			viewHolder.txtpaceid = (TextView) convertView
					.findViewById(R.id.txtpaceid);

			viewHolder.txtpacename = (TextView) convertView
					.findViewById(R.id.txtpacename);

			viewHolder.txtpincode = (TextView) convertView
					.findViewById(R.id.txtpincode);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}

		// getting product at position
		product = listaddress.get(position);

		Log.d("getPlaceId", "getPlaceId" + product.getPlaceId());

		viewHolder.txtpaceid.setText(product.getPlaceId());

		viewHolder.txtpacename.setText(product.getPlaceName());

		viewHolder.txtpincode.setText(product.getPincode());

		return convertView;
	}

	// Class holding the child view items
	private class MyViewHolder {
		TextView txtpaceid, txtpacename, txtpincode;
	}

	/**
	 * Swaps the backing list reference but does not call notifyDataSetChanged.
	 */
	public void refreshData(List<PlaceBeen> listbean) {
		this.listaddress = listbean;
	}
}
