/*
 * Shows video entries in a RecyclerView; each row has a cover image loaded with Glide and a title.
 * The adapter keeps the list given to its constructor and reads it by position in onBindViewHolder
 * and getItemCount. updateData and addData change that same list in place and redraw all rows.
 * Taps on a row's ll_new_video view go to the listener from setOnItemClickListener, with the row's
 * current adapter position.
 */
package com.oblatia.spanish.currentAdapter;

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

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.RecyclerViewHolder> {

    /**
     * This is the caller's own list object, so the data methods below change it for the caller
     * too. It must not be null, because the constructor reads its size.
     */
    private List<VideoInfoBean> mList;

    private Activity mActivity;
    private String TAG = "VideoListAdapter";
    private int currentPosition = -1;
    private OnItemClickListener onItemClickListener;

    public VideoListAdapter(Activity activity, List<VideoInfoBean> data) {
        Log.d("TAG--", data.size() + "");
        this.mActivity = activity;
        this.mList = data;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView, while the RecyclerView still does the attaching itself.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_video, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // If the layout has no ll_new_video view, the resulting exception is printed and the row
        // takes no taps.
        try {
            // Only ll_new_video takes taps, not the whole row. The position is read when the tap
            // happens because the holder is reused for other rows.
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
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        try {
            VideoInfoBean item = mList.get(position);
            // Glide ties the request to the activity's lifecycle. Loading into a recycled
            // ImageView replaces any earlier request for that view, so an old cover does not land
            // on a reused row.
            Glide.with(mActivity).load(item.getCoverImage()).into(holder.video_cover);
            holder.video_title.setText(item.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 更新数据
     */
    public void updateData(List<VideoInfoBean> data) {
        // The list is cleared before the add, so passing this adapter's own list would leave it
        // empty.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<VideoInfoBean> data) {
        // New items go after the existing ones, and every row is then redrawn.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView video_cover;
        private TextView video_title;
        private LinearLayout ll_new_video;

        public RecyclerViewHolder(View view) {
            super(view);
            video_cover = view.findViewById(R.id.video_cover);
            video_title = view.findViewById(R.id.video_title);
            ll_new_video = view.findViewById(R.id.ll_new_video);
        }
    }
}
