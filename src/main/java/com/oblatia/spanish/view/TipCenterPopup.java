/*
 * Centre popup with a countdown and a price. On creation it reads a saved time string under the
 * key today and works out how many seconds remain in the current 24-hour cycle measured from that
 * time. It then starts a one-second CountDownTimer that writes the remaining hh:mm:ss with an
 * expiry suffix. It also requests the config entry app.pay.preferential and shows its first value
 * with a currency unit. The upgrade view dismisses the popup and calls the listener's toVip, and
 * the timer is cancelled in onDestroy.
 */
package com.oblatia.spanish.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.CenterPopupView;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Call;

public class TipCenterPopup extends CenterPopupView {
    private CountDownTimer timer;
    private TextView countdown;
    private TextView toVip;
    private OnTipListen mListen;
    private ImageButton close;
    /**
     * Saved start time parsed from preferences, from which the countdown is measured.
     */
    private Date oneDate;
    private TextView tv_preferential;
    /**
     * Set to "-1" on a successful config response, then replaced by the first config value when
     * the list is not empty.
     */
    private String value;
    /**
     * Reference to this popup, returned by getPopup.
     */
    TipCenterPopup tipCenterPopup;


    public TipCenterPopup(Context context) {
        super(context);
        this.tipCenterPopup = this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initData();
        initListen();
    }

    private void initListen() {
        toVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListen.toVip();

            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        String today = SPUtils.getInstance().getString("today", "");
        Log.d("eeeeeeeeeee", "initData: " + today);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The saved string is read as GMT+08 wall time, so the difference below is real elapsed
        // milliseconds whatever zone the device uses.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        try {
            oneDate = dateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date curDate = new Date(System.currentTimeMillis());
        Log.d("eeeeeeeeeee", "initData: " + curDate);
        long l = curDate.getTime() - oneDate.getTime();
        Log.d("eeeeeeeeeee", "curDate.getTime(): " + curDate.getTime());
        Log.d("eeeeeeeeeee", "oneDate.getTime(): " + oneDate.getTime());
        Log.d("eeeeeeeeeee", "l: " + l);
        // seconds left until the next full day counted from the saved time
        long time = 24 * 60 * 60 - l / 1000 % (24 * 60 * 60);
        Log.d("eeeeeeeeeee", "time: " + time);
        countdown(time);
        getValue("app.pay.preferential");
    }

    public void getValue(String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("spanish");
            String app_channel_no = SPUtils.getInstance().getString("app_channel_no", "huawei");
            reqConfig.setChannelNumber(app_channel_no);
            reqConfig.setAppCode("1.0.0");
            reqConfig.setKeyword(keyword);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // Only a response that ResponseUtils reports as successful is parsed. Errors
                    // go to an empty onError and leave the price text as laid out.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        ConfigBean configBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        value = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            value = configBean.getData().get(0).getConfigValue();
                            tv_preferential.setText(value + "元");

                        }

                    }
                }
            });
        } catch (Exception e) {
        }

    }

    private void countdown(long second) {
        // Ticks every second until second * 1000 ms have passed. onFinish does nothing, so the
        // last text shown stays on screen.
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("eeeeeeeee", "onTick: ");
                // Milliseconds are truncated to whole seconds, so 73,799,400 ms shows as 73,799 s.
                String duration = getDuration(millisUntilFinished / 1000);
                countdown.setText(duration + "后失效");
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    public static String getDuration(long second) {
        try {
            // Hours are not wrapped at 24: 73,800 gives 20:30:00 and 86,400 gives 24:00:00.
            return String.format("%02d:%02d:%02d",
                    second / 3600,
                    (second - second / 3600 * 3600) / 60,
                    second % 60);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the popup is destroyed, since a started CountDownTimer would
        // otherwise keep writing to the countdown view. This assumes initData has already created
        // the timer.
        timer.cancel();
    }

    private void initView() {
        countdown = findViewById(R.id.countdown);
        toVip = findViewById(R.id.toVip);
        close = findViewById(R.id.close);
        tv_preferential = findViewById(R.id.tv_preferential);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_tip;
    }

    public interface OnTipListen {
        void toVip();
    }

    public void setOnTipListen(OnTipListen onTipListen) {
        mListen = onTipListen;
    }

    private TipCenterPopup getPopup() {
        return tipCenterPopup;
    }
}
