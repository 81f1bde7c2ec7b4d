/*
 * Shows VideoInfoBean items as cards with a cover image and a title, and forwards card taps to an
 * optional listener. Covers are loaded through Glide into each row's image view as the rows are
 * bound. The adapter keeps the caller's list object; updateData and addData modify it in place and
 * redraw every row.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblatia.spanish.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

/**
 * 课本视频列表
 */
public class StudyVideoListAdapter1 extends RecyclerView.Adapter<StudyVideoListAdapter1.RecyclerViewHolder> {
    private Activity mActivity;
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;
    private String TAG = "StudyVideoListAdapter1";

    private int currentPosition = -1;

    public StudyVideoListAdapter1(Activity mActivity, List<VideoInfoBean> mList) {
        // A null list fails here, since its size is logged before it is stored.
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_study_video, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // Attached once per holder; the position is read when the tap happens, giving -1 if
            // the holder has no adapter position at that moment.
            holder.ll_new_video.setOnClickListener(new View.OnClickListener() {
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
            VideoInfoBean item = mList.get(position);
            // Glide.with(mActivity) ties the request to the activity's lifecycle, and loading into
            // a recycled view replaces that view's earlier request.
            Glide.with(mActivity).load(item.getCoverImage()).into(holder.video_cover);
            // The title comes from the same item as the cover, so both always refer to the row at
            // this position.
            holder.video_title.setText(item.getTitle());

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
    public void updateData(List<VideoInfoBean> mList) {
        // Clear-then-add keeps the same list object that getItemCount and binding read.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    //添加数据可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<VideoInfoBean> mList) {
        // Appends to the end and redraws all rows.
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView video_cover;
        private TextView video_title;
        private LinearLayout ll_new_video;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            video_cover = itemView.findViewById(R.id.video_cover);
            video_title = itemView.findViewById(R.id.video_title);
            ll_new_video = itemView.findViewById(R.id.ll_new_video);
        }
    }
}
