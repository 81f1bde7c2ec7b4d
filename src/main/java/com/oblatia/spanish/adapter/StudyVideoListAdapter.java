/*
 * Shows a row of part labels for a list of VideoExtBean items, with one selected part highlighted.
 * The selection lives in currentPosition: a tap sets it and redraws, updateData with a position
 * sets it together with new data, and onBindViewHolder draws the highlight from it. When the list
 * holds more than ten items, the last row is labelled "更多" instead of a part number.
 */
package com.oblatia.spanish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

/**
 * 课本视频列表
 */
public class StudyVideoListAdapter extends RecyclerView.Adapter<StudyVideoListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<VideoExtBean> mList;
    private OnItemClickListener onItemClickListener;
    private String TAG = "StudyVideoListAdapter";

    private int currentPosition = -1;

    /**
     * A null list fails here, since its size is logged first.
     */
    public StudyVideoListAdapter(Activity mActivity, List<VideoExtBean> mList) {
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
        // Inflating against the parent without attaching it gives each row the parent's layout
        // parameters.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_details_video, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.ll_details_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The listener runs before currentPosition changes, so during the callback
                        // the previous selection is still stored.
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                        // This is inside the listener check, so with no listener set a tap neither
                        // selects nor redraws.
                        currentPosition = holder.getAdapterPosition();
                        // A click on the "更多" row records it as current but does not redraw, so
                        // the old highlight stays until the next notify.
                        if (holder.getAdapterPosition() != mList.size()-1 || mList.size() <= 10){
                            notifyDataSetChanged();
                        }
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
            VideoExtBean item = mList.get(position);
            // Only the row equal to currentPosition shows the marker and the selected background;
            // -1 matches no row, so nothing is highlighted.
            if (currentPosition == position) {
                holder.img.setVisibility(View.VISIBLE);
                holder.cl_bg.setBackgroundResource(R.drawable.item_details_tip_n);
            } else {
                holder.img.setVisibility(View.GONE);
                holder.cl_bg.setBackgroundResource(R.drawable.item_details_tip);
            }
            // Example: with 11 items, position 10 reads "更多" and positions 0 to 9 read p1 to p10;
            // with 10 items, the last row reads p10.
            if (position == mList.size() - 1 && mList.size() > 10) {//列表最后一个位置
                holder.num.setText("更多");
            } else {
                holder.num.setText("p" + (position + 1));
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
    public void updateData(List<VideoExtBean> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    public void updateData(List<VideoExtBean> mList,int currentPosition) {
        // The selection is stored before the single redraw, so the new rows and the highlight
        // appear together; pass -1 for no selection. A value beyond the new size matches no row.
        this.currentPosition = currentPosition;
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    //添加数据可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<VideoExtBean> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView num;
        private LinearLayout ll_details_video;
        private ConstraintLayout cl_bg;
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            num = itemView.findViewById(R.id.num);
            ll_details_video = itemView.findViewById(R.id.ll_details_video);
            cl_bg = itemView.findViewById(R.id.cl_bg);
        }
    }
}
