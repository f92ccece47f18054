package com.lornelin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lornelin.bean.Product;

import java.util.ArrayList;

/**
 * One page of products. The page number and its products travel in the fragment's arguments.
 */
public class ProductsDisplayFragment extends Fragment {

    public static final String PAGE_POSITION = "PAGE_POSITION";
    public static final String PRODUCTS = "PRODUCTS";

    public static ProductsDisplayFragment newInstance(int position, ArrayList<Product> products) {
        ProductsDisplayFragment fragment = new ProductsDisplayFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_POSITION, position);
        // Product is Serializable, so the list goes in as a Serializable ArrayList.
        args.putSerializable(PRODUCTS, products);
        fragment.setArguments(args);
        return fragment;
    }
}
