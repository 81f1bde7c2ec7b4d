/*
 * Shows purchasable VIP plans (RechageBean) as item_vip rows in a RecyclerView. A row's selected
 * or plain style comes only from the bean's itemSelect string, "1" or "0". The adapter never
 * changes that field, so a tap just reports the position, and the caller must update the beans and
 * call updateData to move the selection. Prices are shown cut to whole numbers, the saving is list
 * price minus sale price, and the tag label appears only when the tag has text.
 */
package com.oblatia.spanish.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.oblatia.spanish.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

public class VipProductAdapter extends RecyclerView.Adapter<VipProductAdapter.RecyclerViewHolder> {
    private String TAG = "VipProductAdapter";
    private Activity mActivity;
    private List<RechageBean> mList;
    private int currentPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //构造方法，传入数据
    public VipProductAdapter(Activity mActivity, List<RechageBean> mList) {
        // mList must not be null, as its size is read here; the list is kept, not copied, so
        // updateData and addData change the caller's list.
        Log.d("TAG--", "" + mList.size());
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, layout_ attributes on the root of item_vip are not applied when
        // inflating.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_vip, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {

            holder.ll_vip_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        // Only the position is reported; restyling the selected row is left to the
                        // caller through the beans' itemSelect.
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
            RechageBean itemBean = mList.get(position);


            // Any other itemSelect value changes no styling, so the row keeps its earlier look; a
            // null one throws into the catch below, and the label step is skipped.
            if (itemBean.getItemSelect().equals("1")) {// 选中

                //商品名称
                holder.tv_vip_name.setText(itemBean.getName());
                holder.tv_vip_name.setTextColor(0xffD74528);

                //优惠价格
                holder.salePrice.setText("￥" + (int) itemBean.getSalePrice());
                holder.salePrice.setTextColor(0xffD74528);

                //原价格
                holder.price.setText("原价：" + (int) itemBean.getPrice());
                // Only product id "2241" has no strike-through in the selected style; one left on
                // the row from before is cleared. The unselected style always applies it.
                if(!"2241".equals(itemBean.getProductId())){
                    // setFlags replaces all paint flags with strike-through alone, which is why
                    // anti-aliasing is turned back on right after.
                    holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.price.getPaint().setAntiAlias(true);
                }else{
                    holder.price.getPaint().setStrikeThruText(false);
                }
                holder.price.setTextColor(0xffFBC0C0);

                //立省金额
                int price = (int) itemBean.getPrice() - (int) itemBean.getSalePrice();
                holder.tv_preferential.setText("立省￥" + price);
                holder.tv_preferential.setTextColor(0xffFFEFEF);
                holder.tv_preferential.setBackgroundResource(R.drawable.vip_preferential_bg);
                holder.ll_vip_name.setBackgroundResource(R.drawable.vip_content_bg);

            } else if (itemBean.getItemSelect().equals("0")) {//取消选择

                //商品名称
                holder.tv_vip_name.setText(itemBean.getName());
                holder.tv_vip_name.setTextColor(0xff545454);

                //优惠价格
                holder.salePrice.setText("￥" + (int) itemBean.getSalePrice());
                holder.salePrice.setTextColor(0xff545454);

                //原价格
                holder.price.setText("原价：" + (int) itemBean.getPrice());
                holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.getPaint().setAntiAlias(true);//抗锯齿
                holder.price.setTextColor(0xff4E4E4E);

                //立省金额
                int price = (int) itemBean.getPrice() - (int) itemBean.getSalePrice();
                holder.tv_preferential.setText("立省￥" + price);
                holder.tv_preferential.setTextColor(0xff545454);
                holder.tv_preferential.setBackgroundResource(R.drawable.vip_preferential_bg_n);
                holder.ll_vip_name.setBackgroundResource(R.drawable.vip_content_bg_n);
            }

            // A null or empty tag string hides the label.
            if (!StringUtils.isEmpty(itemBean.getTags())) {
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(itemBean.getTags());
            } else {
                holder.tv_label.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Exceptions are only printed, and styling already applied to the row stays.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void updateData(List<RechageBean> list) {
        // Replaces all plans, so the caller passes beans with itemSelect already set for the new
        // selection.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<RechageBean> list) {
        // Appends and redraws every row, not just the new range.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout ll_vip_name;
        private TextView tv_vip_name;
        private TextView tv_label;
        private TextView salePrice;
        private TextView price;
        private TextView tv_preferential;

        /**
         * Views are looked up once per inflated row and reused on each rebind.
         */
        public RecyclerViewHolder(View v) {
            super(v);
            ll_vip_name = v.findViewById(R.id.ll_vip_name);
            tv_vip_name = v.findViewById(R.id.tv_vip_name);
            salePrice = v.findViewById(R.id.salePrice);
            price = v.findViewById(R.id.price);
            tv_label = v.findViewById(R.id.tv_label);
            tv_preferential = v.findViewById(R.id.tv_preferential);
        }
    }
}
