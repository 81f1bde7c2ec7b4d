/*
 * Centre popup that shows a number after a copy prefix. Tapping the text passes the number to
 * CopyLinkTextHelper.copyText and shows a toast, and the close image dismisses the popup.
 */
package com.oblatia.spanish.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.core.CenterPopupView;
import com.oblatia.spanish.R;
import com.oblatia.spanish.utils.CopyLinkTextHelper;

public class QqCenterPopup extends CenterPopupView {
    private TextView tvQq;
    private ImageView ivXx;

    public QqCenterPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initListen();
    }

    private void initListen() {
        ivXx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvQq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String qq = tvQq.getText().toString();
                // Relies on the text written by showData. split[1] is the part after the first
                // colon, so "copy:12345" yields "12345", and a number holding its own colon would
                // be cut at that colon.
                String[] split = qq.split(":");
                CopyLinkTextHelper.getInstance(getContext()).copyText(split[1]);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();


            }
        });
    }

    private void initView() {
        tvQq = findViewById(R.id.tv_qq);
        ivXx = findViewById(R.id.iv_xx);
    }

    public void showData(String noticeQq) {
        // The colon in this prefix is the separator that the click handler splits on.
        tvQq.setText("复制QQ号:" + noticeQq);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_qq_center;
    }
}
