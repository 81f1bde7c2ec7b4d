/*
 * Shows a list of SearchInfo records as rows of a search term and its result, and reports row taps
 * to an optional listener. The adapter keeps the very list it was given, so updateData and addData
 * change that caller-owned list in place and then redraw every row. Each holder looks up its views
 * once and gets its tap handler when it is built; binding only refills the two text views.
 */
package com.oblatia.spanish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.info.SearchInfo;

import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<SearchInfo> mList;
    private OnItemClickListener onItemClickListener;
    private String TAG = "CollectListAdapter";

    private int currentPosition = -1;

    /**
     * The list must not be null, because its size is read for the log line before anything is
     * stored.
     */
    public CollectListAdapter(Activity mActivity, List<SearchInfo> mList) {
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_collect, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // The handler is attached once per holder rather than on every bind, so it reads the
            // holder's adapter position at click time; that value is RecyclerView.NO_POSITION (-1)
            // when the holder has no position yet.
            holder.ll_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // If reading the item or a view fails, the exception is printed and the row keeps whatever
        // text the recycled holder last showed.
        try {
            SearchInfo item = mList.get(position);
            holder.tv_SearchTerm.setText(item.getSearchTerm());
            holder.tv_SearchResult.setText(item.getSearchResult());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    //数据刷新可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<SearchInfo> mList) {
        // Clearing first and then copying replaces the content but keeps the same list object that
        // getItemCount and binding read.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    //添加数据可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<SearchInfo> mList) {
        // New items go after the existing rows, and every row is redrawn, not only the new range.
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_SearchTerm,tv_SearchResult;
        private ConstraintLayout ll_search;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_SearchTerm = itemView.findViewById(R.id.tv_SearchTerm);
            tv_SearchResult = itemView.findViewById(R.id.tv_SearchResult);
            ll_search = itemView.findViewById(R.id.ll_search);
        }
    }
}
