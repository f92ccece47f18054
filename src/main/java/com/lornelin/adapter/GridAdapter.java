/*
 * Fills a grid with catalog categories, one cell per Catalog entry, showing a network-loaded
 * image, the category name followed by its product count in bold red, and the category id. Cells
 * are recycled through a view holder kept in each cell's tag, and images are loaded through the
 * application-wide Volley ImageLoader.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lornelin.bean.Catalog;
import com.lornelin.kiranabuddy.R;
import com.lornelin.utils.ApplicationController;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    ArrayList<Catalog> listitems;
    Context mContext;
    Catalog rowItem;
    private ImageLoader mImageLoader;
    MyViewHolder viewHolder;

    /**
     * The list is kept by reference; the loop only logs each category's name and image path and
     * changes nothing.
     */
    public GridAdapter(Context c, ArrayList<Catalog> listbean) {
        mContext = c;
        listitems = listbean;
        Log.d("listitems", "" + listitems);
        for (Catalog c1 : listitems) {
            String catname = c1.getCatName();
            Log.d("GridAdapter.catname", "GridAdapter.catname" + catname);
            Log.d("IMAGESPATH", "IMAGESPATH" + c1.getImagePath());
        }
        // Taken from the application singleton, so all cells share one image cache and request
        // queue.
        mImageLoader = ApplicationController.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        Log.d("Count", "Count" + listitems.size());
        return listitems.size();
    }

    @Override
    public Object getItem(int position) {
        return listitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and caches views only for a new cell; recycled cells reuse the holder from
        // their tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.griditems, null);
            viewHolder = new MyViewHolder();
            viewHolder.image = (NetworkImageView) convertView
                    .findViewById(R.id.imageView);
            viewHolder.txtname = (TextView) convertView.findViewById(R.id.textname);
            viewHolder.textcatid = (TextView) convertView.findViewById(R.id.textcatid);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        rowItem = listitems.get(position);
        // The image path is used directly as the URL passed to NetworkImageView.
        String url = rowItem.getImagePath();
        String catName = rowItem.getCatName();
        Log.d("getCatName", "getCatName" + catName);
        // Category name followed by the product count in bold red
        viewHolder.txtname.setText(Html.fromHtml(catName + " (<b><font color=red>" + rowItem.getProdCount()
                + "</font></b>)"));

        // The category id is written into a TextView of the cell, where code reading the cell can
        // find it.
        viewHolder.textcatid.setText(rowItem.getCatId());

        // setImageUrl cancels any load still pending for this recycled view and starts one for the
        // new URL, so a cell does not end up with the previous category's picture.
        viewHolder.image.setImageUrl(url, mImageLoader);

        return convertView;
    }

    /**
     * Holds the cell's image and text views between binds.
     */
    private class MyViewHolder {
        NetworkImageView image;
        TextView txtname, textcatid;
    }


}
