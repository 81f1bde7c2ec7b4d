/*
 * Centre popup, built on the popup_home_center layout, that fetches the product list, keeps the
 * entry with code cmz_onemoney and type 2, and shows its value with the day unit. onCreate looks
 * up views, starts the request and then registers clicks, while the response arrives later through
 * a callback. A trial tap dismisses the popup first and then passes the kept entry, which may
 * still be null, to the listener from setOnTrialListen.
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

public class ThressCenterPopup extends CenterPopupView {
    private String TAG = "ThressCenterPopup";
    private TextView tvTrial;
    private TextView tvVipDays;
    private TextView tvTime;
    private ImageView ivXx;
    private OnTrialListen mListen;
    /**
     * Set only by a matching price response, and it holds the last match in list order.
     */
    private RechageBean rechageBean;

    public ThressCenterPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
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
                // The popup is dismissed before the listener is notified, so the listener runs
                // after the close has been requested. mListen must be set before the user taps.
                dismiss();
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
                    // The raw body is first unwrapped by ResponseBaseUtils, and only that
                    // unwrapped string is parsed by Gson.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "h返回:" + realResponse);
                    RespRechageBean respRechageBean = new Gson().fromJson(realResponse, RespRechageBean.class);
                    // A null parse, a code other than "0" or a null data list leaves the day views
                    // and the kept entry as they were.
                    if (respRechageBean != null && "0".equals(respRechageBean.getCode())) {
                        if (respRechageBean.getData() != null) {
                            for (RechageBean rechageBean1 : respRechageBean.getData()) {

                                // Every product is scanned with no break, so a later match
                                // overwrites an earlier one.
                                if (StringUtils.equals(rechageBean1.getProductCode(), "cmz_onemoney") && rechageBean1.getProductType() == 2) {
                                    tvVipDays.setText(String.valueOf(rechageBean1.getProductValue()));
                                    tvTime.setText("天");
                                    rechageBean = rechageBean1;
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while building or issuing the request land here. Failures
            // reported by the network go to onError, which only logs.
            Log.e(TAG, "h返回:" + e);
        }


    }

}
