/*
 * Shows numbered example sentences, each with Spanish and Chinese text, and highlights a search
 * key in one of the two. Binding uses the item's key to choose which text to colour and adds a
 * one-based number from the row position. A tap on a row's voice icon reports that row's position
 * to an optional listener. The list passed in is the one displayed, and updateData and addData
 * change it in place.
 */
package com.oblatia.spanish.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.spanish.R;
import com.oblatia.spanish.info.SearchResultInfo;

import java.util.List;

public class ResultExampleListAdapter extends RecyclerView.Adapter<ResultExampleListAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<SearchResultInfo> mList;
    private OnItemClickListener onItemClickListener;
    private String TAG = "ResultExampleListAdapter";

    private int currentPosition = -1;

    /**
     * The list must be non-null; its size is logged before it is stored.
     */
    public ResultExampleListAdapter(Activity mActivity, List<SearchResultInfo> mList) {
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
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_result_example, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // Only the voice icon is wired, not the whole row. The listener gets the holder's
            // adapter position at click time, or -1 (NO_POSITION) if the holder has none.
            holder.img_voice.setOnClickListener(new View.OnClickListener() {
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
            SearchResultInfo item = mList.get(position);

            // With a key, the first match is colored in the Spanish text if it occurs there;
            // otherwise in the Chinese text if it occurs there; otherwise nothing is colored.
            if (item.getKey() != null) {
                // The span runs from the first occurrence of the key to that index plus the key
                // length. For Spanish "hola amigo" and key "amigo", indexOf gives 5 and the
                // coloured range is 5 to 10; later occurrences stay plain.
                if (item.getSpanish() != null && item.getSpanish().contains(item.getKey())) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.getSpanish());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#d74528"));
                    //设置文本的前景色
                    builder.setSpan(foregroundColorSpan, item.getSpanish().indexOf(item.getKey()), (item.getSpanish().indexOf(item.getKey()) + item.getKey().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.Spanish.setText(builder);
                    // The Chinese text is set as a plain string, which also replaces any coloured
                    // text left in a recycled holder.
                    holder.Chinese.setText(item.getChinese());
                } else if (item.getChinese() != null && item.getChinese().contains(item.getKey())) {
                    //西语中没有关键词,在中文中高亮关键词
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.getChinese());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#d74528"));
                    //设置文本的前景色
                    builder.setSpan(foregroundColorSpan, item.getChinese().indexOf(item.getKey()), (item.getChinese().indexOf(item.getKey()) + item.getKey().length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.Chinese.setText(builder);
                    // The Spanish side is set plainly, so a highlight left from the row this
                    // holder showed before is cleared.
                    holder.Spanish.setText(item.getSpanish());
                } else {
                    // Both texts are set plainly so that no earlier highlight survives on a
                    // recycled holder.
                    holder.Spanish.setText(item.getSpanish());
                    holder.Chinese.setText(item.getChinese());
                }
            } else {
                holder.Spanish.setText(item.getSpanish());
                holder.Chinese.setText(item.getChinese());
            }

            // The number is one-based: position 0 shows "1." and position 4 shows "5.". It is set
            // after the texts, so an exception while building them leaves the old number in place.
            holder.num.setText((position + 1) + ".");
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
    public void updateData(List<SearchResultInfo> mList) {
        // Clear-then-add keeps the list object that binding and getItemCount read.
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    //添加数据可以使用该方法
    @SuppressLint("NotifyDataSetChanged")
    public void addData(List<SearchResultInfo> mList) {
        // Appends after the existing rows and redraws all of them, which renumbers nothing since
        // new rows come last.
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView Spanish, Chinese, num;
        private ImageView img_voice;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            Spanish = itemView.findViewById(R.id.Spanish);
            Chinese = itemView.findViewById(R.id.Chinese);
            num = itemView.findViewById(R.id.num);
            img_voice = itemView.findViewById(R.id.img_voice);
        }
    }
}
