/*
 * Binds catalog categories to RecyclerView rows that hold a name, a category id, a second copy of
 * the name and a square image. onCreateViewHolder inflates a row and its holder caches the views.
 * onBindViewHolder fills them for a position and loads the image through the loader held by the
 * application controller. Tapping a row only logs the category at the holder's position.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lornelin.bean.Catalog;
import com.lornelin.kiranabuddy.R;
import com.lornelin.tabview.SquareImageView;
import com.lornelin.utils.ApplicationController;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.MyViewHolder> {

    private ImageLoader mImageLoader;


    private List<Catalog> catalogList;
    Context context;
    Catalog mItem;

    /**
     * Holds the views found once per inflated row, so binding does not search the layout again;
     * the holder is also the row's click listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, txtCatId, txtCatName;
        public SquareImageView imgCategory;

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.textname);
            txtCatId = (TextView) view.findViewById(R.id.textcatid);
            txtCatName = (TextView) view.findViewById(R.id.textcatName);
            imgCategory = (SquareImageView) view.findViewById(R.id.imageView);
            view.setTag(view);

        }

        /**
         * Writes the adapter-wide mItem field, which every holder shares, not a value kept per
         * row.
         */
        public void setItem(Catalog item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            Log.d("click", "onClick  " + catalogList.get(getPosition()));
        }

    }

    public CatalogAdapter(Context context, List<Catalog> catalogList) {
        this.catalogList = catalogList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // The loader is fetched again on every bind from the application-wide controller, so all
        // rows use the same one.
        mImageLoader = ApplicationController.getInstance().getImageLoader();

        Catalog catalog = catalogList.get(position);
        Log.d("getCatName", "getCatName" + catalog.getCatName());
        holder.title.setText(catalog.getCatName());
        holder.txtCatId.setText(catalog.getCatId());
        holder.txtCatName.setText(catalog.getCatName());
        Log.d("adapterrecyclerview", "adapterrecyclerview" + position);

        // A category with an image path gets its picture from that URL through the loader. Without
        // a path, the view gets the gray icon as its background instead.
        if (catalog != null && catalog.getImagePath() != null) {
            holder.imgCategory.setImageUrl(catalog.getImagePath(), mImageLoader);
            Log.d("getImagePath", "getImagePath" + catalog.getImagePath());
        } else {
            Log.d("getImagePath11", "getImagePath11" + catalog.getImagePath());

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_gray);
            holder.imgCategory.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return catalogList.size();
    }
}
