/*
 * Shows SentenceInfo records as single text rows whose colour depends on each record's type.
 * Binding holds the only logic: type 0 and type 1 show the text in two different colours, and any
 * other type shows blank text. The adapter keeps the caller's list object, and updateData and
 * addData modify it in place before redrawing every row.
 */
package com.oblatia.spanish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.info.SentenceInfo;

import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<SentenceInfo> mList;
    private OnItemClickListener onItemClickListener;
    private String TAG = "HomeListAdapter";

    private int currentPosition = -1;

    /**
     * mList must be non-null, since its size is logged before it is stored.
     */
    public HomeListAdapter(Activity mActivity, List<SentenceInfo> mList) {
        Log.d("TAG--", mList.size() + "");
        this.mActivity = mActivity;
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_home_example, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try {
            SentenceInfo item = mList.get(position);
            // Example: type 0 gives grey text, type 1 gives text in the other colour, and a type
            // of 2 falls through to the empty text.
            if (item.getType() == 0) {
                holder.tv_example.setText(item.getText());
                holder.tv_example.setTextColor(Color.parseColor("#999999"));
            } else if (item.getType() == 1) {
                holder.tv_example.setText(item.getText());
                holder.tv_example.setTextColor(Color.parseColor("#d74528"));
            } else {
                // Only the text is cleared here, so a recycled holder keeps the colour of the row
                // it showed before.
                holder.tv_example.setText("");
            }
        } catch (Exception e) {
            // On an exception the row keeps the text and colour left from its last bind.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    //数据刷新可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<SentenceInfo> mList) {
        // Clear-then-add keeps the same list object that getItemCount and binding read.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    //添加数据可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<SentenceInfo> mList) {
        // New items go after the current ones, and every row is redrawn.
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_example;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_example = itemView.findViewById(R.id.tv_example);
        }
    }
}
