/*
 * Centre popup with three actions. The close image only dismisses, the give-up view dismisses and
 * then calls giveUp, and the get view calls get while leaving the popup open. The listener comes
 * from setOnVipBackListen and must be set before a give-up or get tap.
 */
package com.oblatia.spanish.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.oblatia.spanish.R;

public class VipCenterPopup extends CenterPopupView {
    private ImageView ivVipXx;
    private TextView tvGiveUp;
    private TextView tvGet;
    private OnVipBackListen mListen;

    public VipCenterPopup(Context context) {
        super(context);
    }

    private void initListen() {
        //点击关闭
        ivVipXx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击放弃
        tvGiveUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListen.giveUp();
            }
        });
        tvGet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is dismissed here, so the listener decides whether the popup closes
                // after get.
                mListen.get();
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are looked up before initListen registers clicks on them.
        initView();
        initData();
        initListen();
    }


    public interface OnVipBackListen {
        void giveUp();

        void get();
    }

    public void setOnVipBackListen(OnVipBackListen onVipBackListen) {
        mListen = onVipBackListen;
    }


    private void initData() {


    }

    private void initView() {
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_vip_center;
    }

}
