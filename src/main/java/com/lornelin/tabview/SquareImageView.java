/*
 * A Volley network image that measures normally and then forces a square shape; in a cell W pixels
 * wide it ends up W by W.
 */
package com.lornelin.tabview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image whose height always equals its measured width.
 */
public class SquareImageView extends NetworkImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must come after super.onMeasure, because the measured width is only valid then; the
        // height spec is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
