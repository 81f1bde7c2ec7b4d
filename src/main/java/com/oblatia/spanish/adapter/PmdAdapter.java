/*
 * Binds a plain list of strings through BaseQuickAdapter, writing each string into the tv_pmd text
 * view of the item layout the caller supplies.
 */
package com.oblatia.spanish.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.oblatia.spanish.R;

import java.util.List;

public class PmdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PmdAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The layout given to the constructor needs a view with id tv_pmd.
        helper.setText(R.id.tv_pmd,item );
    }
}
