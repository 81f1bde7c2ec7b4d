/*
 * Centre popup that asks the product server for its product list, picks the entry with code
 * cmz_onemoney and type 2, shows that entry's value followed by the day unit and keeps the entry.
 * onCreate looks up views, starts the request, then registers clicks. The request answers later
 * through a callback, so the kept entry stays null until a matching response arrives. Tapping the
 * trial view hands the kept entry to the listener set through setOnTrialListen, and the close
 * image dismisses the popup.
 */
package com.oblatia.spanish.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.CenterPopupView;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.util.codec.StringUtils;

import okhttp3.Call;

public class HomeCenterPopup extends CenterPopupView {
    private String TAG = "HomeCenterPopup";
    private TextView tvTrial;
    private TextView tvVipDays;
    private TextView tvTime;
    private ImageView ivXx;
    private OnTrialListen mListen;
    /**
     * Product chosen by the last price response. It is null until an entry matches, and it is
     * passed on as is when the trial view is tapped.
     */
    private RechageBean rechageBean;
    public HomeCenterPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must run before initListen, which registers clicks on the views it finds.
        initView();
        initData();
        initListen();
    }

    private void initData() {
        getPriceData();
    }

    private void initListen() {
        tvTrial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is dismissed here, so the popup stays open while the listener handles
                // the entry. mListen must have been set before the user taps.
                mListen.toPayOfOneMoney(rechageBean);
            }
        });
        ivXx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        ivXx = findViewById(R.id.iv_xx);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_home_center;
    }

    public interface OnTrialListen {
        void toPayOfOneMoney(RechageBean rechageBean);
    }

    public void setOnTrialListen(OnTrialListen onTrialListen) {
        mListen = onTrialListen;
    }


    private void getPriceData() {
        try {
            ReqRechageBean bean = new ReqRechageBean();
            bean.setAppId("spanish");
            bean.setToken(ResponseUtils.getUserToken());
            RequestGetProductInfo.getData(bean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "h返回:" + realResponse);
                    RespRechageBean respRechageBean = new Gson().fromJson(realResponse, RespRechageBean.class);
                    // Only code "0" counts as success. A null parse, any other code or a null data
                    // list leaves the views and the kept entry untouched.
                    if (respRechageBean!=null&&"0".equals(respRechageBean.getCode())) {
                       if (respRechageBean.getData()!=null){
                           for (RechageBean rechageBean1 : respRechageBean.getData()) {

                               // Every entry is checked with no break, so if several match, the
                               // last one's value and bean win.
                               if (StringUtils.equals(rechageBean1.getProductCode(),"cmz_onemoney")&&rechageBean1.getProductType()==2){
                                   tvVipDays.setText(String.valueOf(rechageBean1.getProductValue()));
                                   tvTime.setText("天");
                                   rechageBean=rechageBean1;
                               }
                           }
                       }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }


    }

}
