/*
 * Shows a list of brands with checkboxes through BrandAdapter and opens the branded-products
 * screen for the ticked ones. Apply walks the adapter's beans, collects the BrandValue of each
 * ticked one, and passes them in the "IDS" extra; with none ticked it only shows a toast. Reset
 * calls the adapter's reset and redraws the list. The adapter and the brand list are shared by
 * both button handlers, so ticks made in the list are what Apply reads.
 */
package com.lornelin.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lornelin.adapter.BrandAdapter;
import com.lornelin.bean.BeanBrand;
import com.lornelin.kiranabuddy.BrandedProductsDisp;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;

/**
 * Context and brand list arrive through the constructor, hence the suppressed ValidFragment check;
 * the list is kept in the arguments too, for the empty constructor the system uses when it
 * re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class Brand_Fragment extends Fragment {
    Context context;
    ArrayList<BeanBrand> mobileValues = new ArrayList<BeanBrand>();
    BrandAdapter boxAdapter;
    Button btnApply, btnReset;
    ListView lv;
    ArrayList<String> brandIds;
    LinearLayout linear;

    public Brand_Fragment() {
    }

    public Brand_Fragment(Context context, ArrayList<BeanBrand> mobileValues) {
        this.context = context;
        this.mobileValues = mobileValues;
        Bundle args = new Bundle();
        args.putSerializable("BRANDS", mobileValues);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand, container, false);
        // A null context means the system built the fragment through the empty constructor, so the
        // context and the brand list are taken from the activity and the saved arguments.
        if (context == null) {
            context = getActivity();
            mobileValues = (ArrayList<BeanBrand>) getArguments().getSerializable("BRANDS");
        }
        btnApply = view.findViewById(R.id.btnApply);
        btnReset = view.findViewById(R.id.btnReset);
        lv = view.findViewById(R.id.listView_brand);
        // A fresh list is made each time the view is built; Apply fills it from scratch.
        brandIds = new ArrayList<String>();
        boxAdapter = new BrandAdapter(context, mobileValues);
        lv.setAdapter(boxAdapter);
        btnApply.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View clickedView)
            {
                // Cleared on every click so pressing Apply twice does not send each brand twice.
                brandIds.clear();
                String result = "Selected Product are :";
                // The ticked state lives in each bean's box flag; e.g. with three brands of which
                // the first and third are ticked, brandIds becomes those two BrandValues in list
                // order.
                for (BeanBrand p : boxAdapter.getBox()) {
                    if (p.box) {
                        result += "\n" + p.BrandValue;
                        brandIds.add(p.BrandValue);
                        Log.d("BrandID", "BrandID" + result);
                    }
                }
                Log.d("BrandIDSBrand_Fragment", "BrandIDSBrand_Fragment" +brandIds);
                // The next screen is opened only when at least one brand is ticked.
                if(brandIds.size() != 0)
                {
                    Intent intent = new Intent(context,BrandedProductsDisp.class);
                    intent.putStringArrayListExtra("IDS",brandIds);
                    startActivity(intent);

                }
                else
                {
                    Toast.makeText(getActivity(),"Please select atleast one brand",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnReset.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 // notifyDataSetChanged is needed after reset so the visible checkboxes match the
                 // updated beans.
                 boxAdapter.reset(true);
                boxAdapter.notifyDataSetChanged();

            }
        });

        return view;

    }

}
