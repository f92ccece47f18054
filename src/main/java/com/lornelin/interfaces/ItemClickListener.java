/*
 * Row click callback giving the clicked view, its position and whether the press was long.
 */
package com.lornelin.interfaces;

import android.view.View;

public interface ItemClickListener {
    public void onClick(View view, int position, boolean isLongClick);
}
