/*
 * Adds horizontal gaps for items placed three per row, chosen by adapter position modulo 3.
 */
package com.oblatia.spanish.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewOneChildlItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public NewOneChildlItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.right = space;

        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            // The middle item gets space on both sides, so with space 10 each gap between
            // neighbours totals 20. A position of -1 matches no branch and keeps the rect as
            // received.
            outRect.left=outRect.right=space;
        } else if (parent.getChildAdapterPosition(view) % 3 == 2) {
            outRect.left = space;
        }


    }
}
