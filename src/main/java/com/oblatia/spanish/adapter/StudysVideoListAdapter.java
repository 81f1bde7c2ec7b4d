/*
 * Shows study videos in a RecyclerView, one item_study_list row per VideoInfoBean in the list it
 * is given. Each holder finds its row views once, and onBindViewHolder then fills in the cover,
 * lesson count, learner count, title and introduction from the bean at that position. A tap on the
 * row's ll_study container hands the row's current adapter position to the listener set through
 * setOnItemClickListener. updateData replaces the held list and addData appends to it, and both
 * redraw every row.
 */
package com.oblatia.spanish.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.oblatia.spanish.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class StudysVideoListAdapter extends RecyclerView.Adapter<StudysVideoListAdapter.RecyclerViewHolder> {
    private String TAG = "StudysVideoListAdapter";
    private Activity mActivity;
    private List<VideoInfoBean> mList;
    private int currentPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //构造方法，传入数据
    public StudysVideoListAdapter(Activity mActivity, List<VideoInfoBean> mList) {
        // mList must not be null, as its size is read here; the reference is kept rather than
        // copied, so updateData and addData also change the caller's list.
        Log.d("TAG--", "" + mList.size());
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_study_list, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.ll_study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read when the tap happens, not when the holder is made,
                        // because a recycled holder later shows other positions; it can be
                        // RecyclerView.NO_POSITION while an update is pending, and it is passed on
                        // as is.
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
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try {
            VideoInfoBean itemBean = mList.get(position);
            //图片
            Integer img = getImg(itemBean.getTags());
            // getImg returns 0 when the tag has no bundled drawable. Only then is the cover loaded
            // with Glide; otherwise the row's earlier Glide load is cleared so it cannot land late.
            if (img != 0) {
                Glide.with(mActivity).clear(holder.img_video);
                holder.img_video.setImageResource(img);
            } else {
                Glide.with(mActivity).load(itemBean.getCoverImage()).into(holder.img_video);
            }
            // For example, params1 "12" and upVote 305 show as "12节" and "305人已学".
            holder.tv_videoNum.setText(itemBean.getParams1()+"节");
            holder.tv_videoNumber.setText(itemBean.getUpVote()+"人已学");

            holder.video_title.setText(itemBean.getTitle());
            holder.video_introduce.setText(itemBean.getParams2());
        } catch (Exception e) {
            // Any exception while binding, such as a null element, is only printed, and the row
            // keeps whatever it showed from an earlier bind.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void updateData(List<VideoInfoBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<VideoInfoBean> list) {
        mList.addAll(list);
        // Appends after the existing rows, yet still redraws the whole list rather than only the
        // new range.
        notifyDataSetChanged();
    }

    /**
     * Maps the three known tags to drawables, and any other tag, or none, gives 0.
     */
    private Integer getImg(String tags) {
        if (tags == null) {
            return 0;
        }
        switch (tags) {
            case "pic1":
                return R.drawable.pic1;
            case "pic2":
                return R.drawable.pic2;
            case "pic3":
                return R.drawable.pic3;
        }
        return 0;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_study;
        private ImageView img_video;
        private TextView video_title;
        private TextView video_introduce;
        private TextView tv_videoNum;
        private TextView tv_videoNumber;

        /**
         * Looks up each row view once per inflated row, so rebinding a recycled holder needs no
         * findViewById.
         */
        public RecyclerViewHolder(View v) {
            super(v);
            img_video = v.findViewById(R.id.img_video);
            video_title = v.findViewById(R.id.video_title);
            tv_videoNum = v.findViewById(R.id.tv_videoNum);
            tv_videoNumber = v.findViewById(R.id.tv_videoNumber);
            video_introduce = v.findViewById(R.id.video_introduce);
            ll_study = v.findViewById(R.id.ll_study);
        }
    }
}
