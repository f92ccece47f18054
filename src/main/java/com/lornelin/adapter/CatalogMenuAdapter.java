/*
 * Draws a category menu list and styles each row by its parent category id. getView reuses a
 * recycled row when the list offers one and keeps its two text views in a ViewHolder stored as the
 * row's tag. It then writes the category id and a title whose indent, size and color depend on the
 * parent.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelin.bean.Catalog;
import com.lornelin.kiranabuddy.R;

import java.util.List;

public class CatalogMenuAdapter extends BaseAdapter {


    Context context;
    private static LayoutInflater inflater = null;
    String parentId;
    private List<Catalog> mobileValues;

    /**
     * The list must be non-null, since the constructor walks it once to log each entry's shop
     * name.
     */
    public CatalogMenuAdapter(Context con, List<Catalog> mobileValues1) {

        mobileValues = mobileValues1;
        Log.d("@@mobileValues","@@mobileValues"+mobileValues);
        for (Catalog itemCategories : mobileValues) {

            Log.d("&&&&&&mobileValues","&&&&&mobileValues"+itemCategories.getShopName());
        }

        context = con;

    }

    @Override
    public int getCount() {
        return mobileValues.size();

    }

    @Override
    public Object getItem(int position) {
        return mobileValues.get(position);
    }

    /**
     * indexOf matches by equals, so if two entries are equal, both positions report the first
     * one's index.
     */
    @Override
    public long getItemId(int position) {
        return mobileValues.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the row.
            convertView = mInflater.inflate(R.layout.catalog_menu_adapter_list, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.
                    findViewById(android.support.design.R.id.title);
            holder.txtCatId = (TextView) convertView.
                    findViewById(R.id.catid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // getParentCatID must not return null; a top-level category is marked by the text "null".
        Catalog rowItem = (Catalog) getItem(position);
        parentId = rowItem.getParentCatID();
        holder.txtCatId.setText(rowItem.getCatId());
        // Top-level categories are highlighted, subcategories are indented
        if (parentId.equals("null")) {
            holder.txtTitle.setText(rowItem.getCatName());
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.txtTitle.setTextColor(Color.rgb(85, 198, 217));

        } else if (parentId.equals("10")) {
            holder.txtTitle.setText("\t\t\t\t" + rowItem.getCatName());
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.txtTitle.setTextColor(Color.rgb(255, 255, 255));

        } else if (parentId.equals("16")) {
            holder.txtTitle.setText("\t\t\t\t" + rowItem.getCatName());
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.txtTitle.setTextColor(Color.rgb(255, 255, 255));

        } else {
            holder.txtTitle.setText("\t\t" + rowItem.getCatName());
            holder.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.txtTitle.setTextColor(Color.rgb(255, 255, 255));

        }

        return convertView;
    }

    class ViewHolder {
        TextView txtTitle, txtCatId;
    }
}
