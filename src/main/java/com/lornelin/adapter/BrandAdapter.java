/*
 * Shows brands as rows with a name, a value and a check box, and keeps each box's state in the
 * brand's box field so getBox can return the ticked brands later. Every box reports to one shared
 * change listener, which finds its brand through the row position stored as the box's tag. After
 * reset(true), each row that is drawn clears its box, until the user clicks any box.
 */
package com.lornelin.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornelin.bean.BeanBrand;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {

    ArrayList<BeanBrand> mobileValues = new ArrayList<>();
    Context context;

    boolean resetFlag = false;

    TextView id;
    CheckBox cb;
    BeanBrand rowItem;

    public BrandAdapter(Context context, ArrayList<BeanBrand> mobileValues) {
        super();
        this.context = context;
        this.mobileValues = mobileValues;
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

    /**
     * Rows are never enabled as list items, so the list offers no row selection; the check boxes
     * handle their own taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.brand_custom, parent, false);
        TextView name = (TextView) view.findViewById(R.id.tv_brandname);
        id = (TextView) view.findViewById(R.id.tv_brandid);
        cb = (CheckBox) view.findViewById(R.id.checkBox_brand);

        rowItem = (BeanBrand) getItem(position);
        final BeanBrand p = getProduct(position);

        name.setText(mobileValues.get(position).getBrandName());
        id.setText(mobileValues.get(position).getBrandValue());

        cb.setOnCheckedChangeListener(myCheckChangList);
        // The tag must be set before setChecked, because a state change calls the listener, which
        // reads the tag to find the brand. Restoring p.box fires the listener only when it is
        // true, and the listener then writes the same value back.
        cb.setTag(position);
        cb.setChecked(p.box);

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A box the user ticks or unticks ends an earlier reset, so redraws keep it.
                resetFlag = false;
                CheckBox checkbox = (CheckBox) v;

                if (checkbox.isChecked()) {

                    Log.d("id_value", "" + id);

                }
            }
        });
        // Unticking here fires the listener, which sets the brand's box to false, so the stored
        // selection is cleared row by row as rows are drawn; rows that are not redrawn keep their
        // flag.
        if (resetFlag) {
            cb.setChecked(false);
        }


        return view;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            Log.d("myCheckChangList", "myCheckChangList");

            getProduct((Integer) buttonView.getTag()).box = isChecked;

            Log.d("box", "" + getProduct(((Integer) buttonView.getTag())).box);

        }
    };

    BeanBrand getProduct(int position) {
        return ((BeanBrand) getItem(position));
    }

    /**
     * Walks the list in order and returns a new list of the brands whose box is true; the result
     * is empty when nothing is ticked.
     */
    public ArrayList<BeanBrand> getBox() {
        ArrayList<BeanBrand> box = new ArrayList<BeanBrand>();
        for (BeanBrand p : mobileValues) {

            if (p.box) {
                box.add(p);


            }
            Log.d("box values in arraylist", "" + box);
        }
        return box;
    }

    /**
     * Takes effect only in later getView calls; the adapter does not ask the list to redraw.
     */
    public void reset(boolean flag) {
        resetFlag = flag;
    }

}
