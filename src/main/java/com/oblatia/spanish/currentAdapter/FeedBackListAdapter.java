/*
 * Shows feedback entries in a RecyclerView, one row per FeedBackBean with a masked phone number,
 * the creation time, the opinion and an optional reply. The adapter keeps the list passed to its
 * constructor and reads it by position in onBindViewHolder and getItemCount. updateData and
 * addData change that same list in place and then redraw every row. A tap on a row goes to the
 * listener from setOnItemClickListener, with the row's current adapter position.
 */
package com.oblatia.spanish.currentAdapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.component.JustifyTextView;
import com.oblatia.spanish.utils.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    /**
     * This is the caller's own list object, so updateData and addData change the caller's list
     * too. It must not be null, because the constructor reads its size.
     */
    private List<FeedBackBean> mList;

    private Activity mActivity;
    private String TAG = "FeedBackListAdapter";
    private int currentPosition = -1;
    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public FeedBackListAdapter(Activity activity, List<FeedBackBean> data) {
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // The position is read when the tap happens, not captured here, because the holder is
        // reused for other rows. getAdapterPosition returns the row the holder shows now, or
        // NO_POSITION (-1) while a layout update is pending.
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // Any exception while binding, for example a position past the end of the list, is
        // printed. The row then keeps whatever views were already set.
        try {
            FeedBackBean item = mList.get(position);
            holder.phone_txt.setText(getPhoneString(item.getPhone()));
            holder.create_time_txt.setText(item.getCreateTime());
            holder.opinion_txt.setText(item.getOpinion());
            // The reply block is set in both branches on every bind because holders are recycled.
            // Without the GONE branch, a row with no reply could still show the reply of an
            // earlier row that used the same holder.
            if (EmptyUtils.isNotEmpty(item.getReply())) {
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(item.getReply());
            } else {
                holder.reply_container.setVisibility(View.GONE);
            }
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
    public void updateData(List<FeedBackBean> data) {
        // The list is cleared before the add, so it must be mutable. Passing this adapter's own
        // list would empty it first and leave no rows.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addData(List<FeedBackBean> data) {
        // New items go after the existing rows, and notifyDataSetChanged redraws every row, not
        // only the new ones.
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Each row's views are looked up once, when the holder is created, so binding does not search
     * the layout again.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;

        public RecyclerViewHolder(View view) {
            super(view);
            opinion_container = view.findViewById(R.id.opinion_container);
            reply_container = view.findViewById(R.id.reply_container);
            phone_txt = view.findViewById(R.id.phone_txt);
            create_time_txt = view.findViewById(R.id.create_time_txt);
            opinion_txt = view.findViewById(R.id.opinion_txt);
            reply_txt = view.findViewById(R.id.reply_txt);
        }
    }

    // Masks the middle of the phone number, keeping the first 3 and last 2 characters
    private String getPhoneString(String phone) {
        // Only strings of 6 or more characters are masked. For example, "12345678901" (11
        // characters) becomes "123" + "******" + "01" = "123******01". Null, empty and shorter
        // strings are returned as given.
        if (EmptyUtils.isNotEmpty(phone) && phone.length() >= 6) {
            return phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2);
        } else {
            return phone;
        }
    }
}
