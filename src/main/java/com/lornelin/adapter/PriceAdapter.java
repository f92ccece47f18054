/*
 * Adapts a list of BeanBrand settings to price_adapter rows. getView reuses the convertView when
 * one is given; otherwise it inflates the row and caches the name and id TextViews in a ViewHolder
 * tag. It then fills them from the bean that getItem returns for that position. Item ids are plain
 * positions, so they shift when the list is reordered.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.BeanBrand;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists price ranges or sort options (seller settings). Each row shows the setting's name and keeps
 * its id in a hidden TextView; the click handlers read both back from the row.
 */
public class PriceAdapter extends BaseAdapter {

    List<BeanBrand> mobileValues = new ArrayList<>();
    Context context;
    BeanBrand rowItem;

    public PriceAdapter(Context context, List<BeanBrand> mobileValues) {
        super();
        this.context = context;
        // The caller's list is kept, not copied, so changes to it show once the adapter is
        // notified.
        this.mobileValues = mobileValues;
        Log.d("PriceAdapter", "" + mobileValues);
    }

    @Override
    public int getCount() {
        return mobileValues.size();

    }

    @Override
    public Object getItem(int position) {
        return mobileValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the XML root's layout params and
            // leaves attaching the row to the AdapterView.
            convertView = inflater.inflate(R.layout.price_adapter, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.singleitemId);
            holder.id = (TextView) convertView.findViewById(R.id.txtPriceId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast cannot fail, because the list is typed List<BeanBrand>.
        rowItem = (BeanBrand) getItem(position);
        holder.name.setText(rowItem.getPriceName());
        // The id is written on every bind, so a recycled row carries the current setting's id for
        // the click handlers to read.
        holder.id.setText(rowItem.getPriceID());

        return convertView;
    }

    class ViewHolder {
        TextView name, id;
    }

}
