package com.lornelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelin.bean.Catalog;
import com.lornelin.kiranabuddy.ProductsDisplayActivity;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;

/**
 * A shop's catalogue: one row per catalogue group, showing the group's name above a grid of its
 * child categories (GridAdapter cells). Tapping a child category opens its product list.
 */
public class HomeAdapter extends BaseAdapter {
    ArrayList<Catalog> listGroupItems;
    /**
     * Entry i is the ArrayList<Catalog> of group i's child categories, or null when the group has
     * none.
     */
    ArrayList<Object> listChild;
    Context mContext;
    Catalog rowItem;
    MyViewHolder viewHolder;

    public HomeAdapter(Context context, ArrayList<Catalog> groupItems, ArrayList<Object> childItems) {
        mContext = context;
        listGroupItems = groupItems;
        listChild = childItems;
        Log.d("HomeAdapter.groups", "" + listGroupItems.size());
    }

    @Override
    public int getCount() {
        return listGroupItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listGroupItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows take no list clicks; only the category cells inside each row react.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.home_adapter, parent, false);
            viewHolder = new MyViewHolder();
            viewHolder.txtGroupName = (TextView) convertView.findViewById(R.id.txtHomeGroupName);
            viewHolder.gridContainer = (LinearLayout) convertView.findViewById(R.id.gridHomeContainer);
            viewHolder.grid = new ExpandedGridView(mContext);
            viewHolder.grid.setNumColumns(3);
            viewHolder.grid.setOnItemClickListener(categoryClickListener);
            viewHolder.gridContainer.addView(viewHolder.grid, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        rowItem = listGroupItems.get(position);
        viewHolder.txtGroupName.setText(rowItem.getCatName());

        // GridAdapter iterates its list in the constructor, so a group without child categories
        // gets no grid at all.
        ArrayList<Catalog> children = (ArrayList<Catalog>) listChild.get(position);
        if (children != null) {
            viewHolder.grid.setAdapter(new GridAdapter(mContext, children));
            viewHolder.gridContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.grid.setAdapter(null);
            viewHolder.gridContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Opens the product list of the tapped child category.
     */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Catalog category = (Catalog) parent.getItemAtPosition(position);
            Intent intent = new Intent(mContext, ProductsDisplayActivity.class);
            intent.putExtra("CAT_NAME", category.getCatName());
            intent.putExtra("CAT_ID", category.getCatId());
            mContext.startActivity(intent);
        }
    };

    /**
     * Caches a row's views so lookups happen only on inflation.
     */
    private class MyViewHolder {
        TextView txtGroupName;
        LinearLayout gridContainer;
        GridView grid;
    }

    /**
     * A grid that, placed in a list row, measures all its rows instead of scrolling inside the
     * row.
     */
    static class ExpandedGridView extends GridView {

        public ExpandedGridView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandedHeightSpec);
        }
    }
}
