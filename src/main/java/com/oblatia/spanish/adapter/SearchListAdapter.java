/*
 * Shows SearchInfo records as a search term with an optional result line beneath it, and forwards
 * taps on a row to an optional listener. The result line is hidden when the result is the empty
 * string and shown otherwise. The adapter keeps the caller's list object, and updateData and
 * addData change it in place, then redraw all rows.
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

/**
 * 搜索列表
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<SearchInfo> mList;
    private OnItemClickListener onItemClickListener;
    private String TAG = "SearchListAdapter";

    private int currentPosition = -1;

    /**
     * A null list fails here, because its size is logged before it is stored.
     */
    public SearchListAdapter(Activity mActivity, List<SearchInfo> mList) {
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_search, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // The handler is attached once when the holder is built and reads the holder's adapter
            // position at click time, which is -1 if the holder currently has no position.
            holder.cl_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        try {
            SearchInfo item = mList.get(position);
            holder.tv_SearchTerm.setText(item.getSearchTerm());

            // Only an exact empty string hides the line; a null result fails this test, so the
            // line is shown with no text.
            if ("".equals(item.getSearchResult())) {
                holder.tv_SearchResult.setVisibility(View.GONE);
            } else {
                // Visibility is set back to VISIBLE on every other bind, because a recycled holder
                // may have been hidden by an earlier row.
                holder.tv_SearchResult.setVisibility(View.VISIBLE);
                holder.tv_SearchResult.setText(item.getSearchResult());
            }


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
        // Clear-then-add replaces the rows while keeping the same list object that binding reads.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    //添加数据可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<SearchInfo> mList) {
        // Appends after the existing rows and redraws all of them.
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_SearchTerm,tv_SearchResult;
        private ConstraintLayout cl_search;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_SearchTerm = itemView.findViewById(R.id.tv_SearchTerm);
            tv_SearchResult = itemView.findViewById(R.id.tv_SearchResult);
            // The tap target is the view with id ll_search in item_search.
            cl_search = itemView.findViewById(R.id.ll_search);
        }
    }
}
