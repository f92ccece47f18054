/*
 * Lists delivery time slots and shows each slot's id and display text in a recycled row. The row's
 * two text views are cached in a holder stored as the row's tag.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.TimeBeen;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends BaseAdapter {

    List<TimeBeen> listimes = new ArrayList<TimeBeen>();
    Context mContext;
    TimeBeen product;
    TimeBeen rowItem;

    /**
     * The last holder used by getView; it is overwritten on every call, so it only has meaning
     * inside that call.
     */
    MyViewHolder viewHolder;

    public DeliveryAdapter(Context context, List<TimeBeen> timebean) {

        mContext = context;
        listimes = timebean;
        Log.d("listitems", "" + listimes);

    }

    @Override
    public int getCount() {
        return listimes.size();
    }

    @Override
    public Object getItem(int position) {
        return listimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            viewHolder = new MyViewHolder();

            // rowItem is set only when a new row is inflated, so it holds the item of the last
            // inflated row, not of the row being shown.
            rowItem = (TimeBeen) getItem(position);
            convertView = mInflater.inflate(R.layout.time, null);

            viewHolder.timeid = (TextView) convertView.findViewById(R.id.textViewtimeid);
            viewHolder.timedisplay = (TextView) convertView.findViewById(R.id.textViewtimedisplay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The text is written on every call, after the holder is found, so a reused row shows the
        // current slot and not the one it was built for.
        product = listimes.get(position);
        viewHolder.timeid.setText(product.getDeliveryId());
        viewHolder.timedisplay.setText(product.getDeliveryValue());
        return convertView;
    }

    private class MyViewHolder {

        TextView timeid, timedisplay;
    }


}
