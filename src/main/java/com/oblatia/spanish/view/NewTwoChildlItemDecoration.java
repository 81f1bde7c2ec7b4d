/*
 * Adds horizontal gaps for two items per row: even adapter positions get space on the right, odd
 * ones on the left.
 */
package com.oblatia.spanish.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewTwoChildlItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public NewTwoChildlItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            // With space 8, the two items of a row sit 16 apart in total.
            outRect.right = space;

        } else if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.left = space;
        }

    }
}
