// Stand-in for com.tubb.smrv swipemenu-recyclerview (not served): the list that holds
// SwipeHorizontalMenuLayout rows; the rows do their own swiping, so it is a plain RecyclerView.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
