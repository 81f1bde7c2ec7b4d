/*
 * Lists a video's episodes (VideoExtBean) as item_new_homevideo rows and marks one of them as
 * playing. currentPosition holds the marked row, with -1 for none, and is set either by a tap or
 * by updateData(list, position). onBindViewHolder chooses each row's look from two modes. With VIP
 * status or the pay flag off, the marked row gets the selected colour and play icon and the rest
 * hide the icon; otherwise row 0 always looks selected with the play icon and every other row
 * shows the VIP icon. Each change calls notifyDataSetChanged so every row is judged again.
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

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.VideoExtBean;

import java.util.List;

public class VideoListAdapter1 extends RecyclerView.Adapter<VideoListAdapter1.RecyclerViewHolder> {
    private String TAG = "VideoListAdapter1";
    private Activity mActivity;
    private List<VideoExtBean> mList;
    private int currentPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //构造方法，传入数据
    public VideoListAdapter1(Activity mActivity, List<VideoExtBean> mList) {
        // mList must not be null, as its size is read here; the list is kept, not copied, so the
        // update methods change the caller's list.
        Log.d("TAG--", "" + mList.size());
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_new_homevideo, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            holder.ll_video_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition());
                        // This only runs when a listener is set, and only after the listener
                        // returns, so a position the listener set through updateData(list, int) is
                        // overwritten by the tapped one.
                        currentPosition = holder.getAdapterPosition();
                        // A full redraw is needed so the previously marked row also loses its
                        // selected background.
                        notifyDataSetChanged();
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
            VideoExtBean itemBean = mList.get(position);

            if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
                if (currentPosition == position) {
                    //选中的背景颜色
                    holder.videoList.setBackgroundResource(R.color.video_ext_s);
                    holder.ext_video_img.setVisibility(View.VISIBLE);
                    holder.ext_video_img.setImageResource(R.drawable.play);
                } else {
                    holder.videoList.setBackgroundResource(R.color.video_ext_n);
                    holder.ext_video_img.setVisibility(View.GONE);
                }
            } else {
                // In locked mode currentPosition is ignored, and only the first episode looks
                // playable.
                if (position != 0) {
                    holder.videoList.setBackgroundResource(R.color.video_ext_n);
                    holder.ext_video_img.setVisibility(View.VISIBLE);
                    holder.ext_video_img.setImageResource(R.drawable.vip_icon);

                } else {
                    //选中的背景颜色
                    holder.videoList.setBackgroundResource(R.color.video_ext_s);
                    holder.ext_video_img.setVisibility(View.VISIBLE);
                    holder.ext_video_img.setImageResource(R.drawable.play);
                }


            }

            // A title with a dot anywhere is shown as is; otherwise it is numbered from 1, so
            // position 2 with title "Intro" shows "3.Intro".
            if (itemBean.getTitle().contains(".")) {
                holder.ext_video_title.setText(itemBean.getTitle());
            } else {
                holder.ext_video_title.setText((position + 1) + "." + itemBean.getTitle());
            }
            holder.ext_video_time.setText(itemBean.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * currentPosition is kept, so the same index stays marked in the new list.
     */
    public void updateData(List<VideoExtBean> list) {
        mList.clear();
        mList.addAll(list);
        Log.d("TAG--", mList.size() + "----" + list.size());
        notifyDataSetChanged();
    }

    public void updateData(List<VideoExtBean> list, int currentPosition) {
        // Set before the list is refilled; -1 marks no row, and an index beyond the list marks
        // none either.
        this.currentPosition = currentPosition;
        mList.clear();
        mList.addAll(list);
        Log.d("TAG--", mList.size() + "----" + list.size());
        notifyDataSetChanged();
    }

    public void addData(List<VideoExtBean> list) {
        // Appended rows follow the existing ones, so a marked index still points at the same
        // episode.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_video_one;
        private ImageView ext_video_img;
        private TextView ext_video_title;
        private TextView ext_video_time;
        private LinearLayoutCompat videoList;

        public RecyclerViewHolder(View v) {
            super(v);
            ext_video_img = v.findViewById(R.id.ext_video_img);
            ext_video_title = v.findViewById(R.id.ext_video_title);
            ext_video_time = v.findViewById(R.id.ext_video_time);
            ll_video_one = v.findViewById(R.id.ll_video_one);
            videoList = v.findViewById(R.id.videoList);
        }
    }
}
