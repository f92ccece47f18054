/*
 * Lists price options through PriceAdapter and opens the products-by-price screen for the chosen
 * one. Tapping a row reads that row's price id text into priceId, and a later tap replaces it. The
 * button sends priceId in the "PRICE_ID1" extra, or shows a toast while no row has been tapped
 * yet. Like the brand screen, the options are saved in the arguments so the empty constructor can
 * restore them.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelin.adapter.PriceAdapter;
import com.lornelin.bean.BeanBrand;
import com.lornelin.kiranabuddy.Productsbypricedisp;
import com.lornelin.kiranabuddy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Context and price options arrive through the constructor, hence the suppressed ValidFragment
 * check; the options are kept in the arguments too, for the empty constructor the system uses
 * when it re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class Price_Fragment extends Fragment {
    Context context;
    List<BeanBrand> mobileValues = new ArrayList<>();
    ListView listView;
    Button showPriceResult;
    String priceId;
    LinearLayout linear;

    public Price_Fragment() {
    }

    public Price_Fragment(Context context, List<BeanBrand> mobileValues) {
        this.context = context;
        this.mobileValues = mobileValues;
        Bundle args = new Bundle();
        // Wrapped in an ArrayList so the bundle gets a Serializable value whatever List type the
        // caller passed.
        args.putSerializable("OPTIONS", new ArrayList<>(mobileValues));
        setArguments(args);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.price, container, false);
        // A null context means the system re-created the fragment through the empty constructor,
        // so the context and the options come from the activity and the arguments.
        if (context == null) {
            context = getActivity();
            mobileValues = (List<BeanBrand>) getArguments().getSerializable("OPTIONS");
        }
        listView = view.findViewById(R.id.ListView_price);
        listView.setAdapter(new PriceAdapter(context, mobileValues));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the tapped row's views rather than from the list by
                // position, so the row layout must contain both text view ids.
                TextView tv = view.findViewById(R.id.singleitemId);
                TextView tvPriceId = view.findViewById(R.id.txtPriceId);
                String brandName = tv.getText().toString();
                priceId = tvPriceId.getText().toString();

            }
        });
        showPriceResult = view.findViewById(R.id.button_box);
        showPriceResult.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View clickedView)
            {
                Log.d("PriceId", "PriceId" + priceId);
                // priceId stays null until a row is tapped, which is what separates "nothing
                // chosen" from a choice here.
                if (priceId != null) {
                    Intent i = new Intent(getActivity(), Productsbypricedisp.class);
                    // The results screen reads the choice from the "PRICE_ID1" extra.
                    i.putExtra("PRICE_ID1", priceId);
                    startActivity(i);
                } else {
                    Toast.makeText(getActivity(), "Please select atleast one option", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;


    }
}
