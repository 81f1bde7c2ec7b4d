/*
 * Runs the launch screen. It waits for the YsDialog consent: declining exits the app, while
 * accepting enables fullscreen, initializes sharing, login state and app config, then starts two
 * server requests. The "app.ad.switch" request stores ad and pay settings in SPUtils and then asks
 * for a splash ad, which is shown in splash_container through ATSDK when the platform is "toponad"
 * and through AdCommonUtils for any other platform. Every request error, failed response, missing
 * ad data, thrown exception or ad ending leads to goToMainActivity, which opens MainActivity after
 * 500 ms and finishes this screen. The separate getConfig request only stores
 * "app.qq.group.switch" and never navigates.
 */
package com.oblatia.spanish.currentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATSDK;
import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.App;
import com.oblatia.spanish.MainActivity;
import com.oblatia.spanish.R;
import com.oblatia.spanish.utils.AdToponUtils;
import com.oblatia.spanish.utils.ResponseUtils;
import com.oblatia.spanish.utils.ShareUtil;
import com.oblatia.spanish.utils.StatusBarUtil;
import com.oblatia.spanish.widget.DeviceUuidFactory;
import com.oblatia.spanish.widget.YsDialog;
import com.zsxf.framework.ad.AdCallBackListener;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.util.EmptyUtils;

import okhttp3.Call;

public class StarActivity extends AppCompatActivity {
    private static final String TAG = "StarActivity";

    /**
     * splash_container hosts the ad view and is emptied before leaving. rl_splash is the view
     * handed to YsDialog.
     */
    private FrameLayout splash_container, rl_splash;
    private LinearLayout app_logo;

    /**
     * Both fields hold this activity, so the anonymous callbacks can pass it without qualifying
     * this.
     */
    private Context context;
    private Activity activity;

    /**
     * Set from the ATSDK listener callbacks, so onDestroy can detach the ad's listeners.
     */
    private ATSplashAd splashAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated before the findViewById calls below, which need the layout in place.
        setContentView(R.layout.selfstart);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);

        splash_container = findViewById(R.id.splash_container);
        rl_splash = findViewById(R.id.main_view);
        app_logo = findViewById(R.id.app_logo);
        context = this;
        activity = this;

        // Nothing past the consent dialog runs until success() is called.
        YsDialog.showYsDialog(rl_splash, this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                // Fullscreen is applied only after consent, so the dialog itself shows with the
                // normal bars.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ShareUtil.init(StarActivity.this);
                ResponseUtils.updateLogin(); // 登录信息
                App.initConfig();

                // The two requests run in parallel. Only checkIsShowAd's chain decides when the
                // main screen opens.
                checkIsShowAd();
                getConfig("app.qq.group.switch");
            }

            @Override
            public void error() {
                AppUtils.exitApp();
            }
        });
    }

    /**
     * Waits 500 ms, then hands over to toMainActivity. Every exit path of the ad flow comes
     * through here.
     */
    private void goToMainActivity() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 500);
    }

    /**
     * Clears the ad views, starts MainActivity and finishes, so Back does not return to the launch
     * screen.
     */
    private void toMainActivity() {
        if (splash_container != null) {
            splash_container.removeAllViews();
        }
        Intent intent = new Intent(StarActivity.this, MainActivity.class);
        startActivity(intent);
        StarActivity.this.finish();
    }

    /**
     * 获取配置
     */
    private void getConfig(String configkey) {
        // Request errors and thrown exceptions are both ignored here, because no navigation
        // depends on this config.
        try {
            ReqConfig req = new ReqConfig();
            req.setAppId("spanish");
            req.setKeyword(configkey);
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            // The app code sent here is "3.0.0", while both ad requests send "1.0.0".
            req.setAppCode("3.0.0");

            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String content = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(content)) {
                        ConfigBean configBean = new Gson().fromJson(content, ConfigBean.class);
                        // This literal is stored only when the response succeeds but has an empty
                        // data list. Otherwise the first entry's value replaces it.
                        String configValue = "jIpJeOd8X160KXJZaLxDjBGn509gEuAK";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            configValue = configBean.getData().get(0).getConfigValue();
                        }

                        // Only this key is persisted. A response for any other key is parsed and
                        // then dropped.
                        if (configkey.equals("app.qq.group.switch")) {
                            SPUtils.getInstance().put("app.qq.group.switch", configValue);
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 根据获取的配置 判断跳转
     */
    private void checkIsShowAd() {
        // Asks for "app.ad.switch". Its success path always continues to getPlatformAd, and every
        // failure goes straight to the main screen.
        try {
            ReqConfig req = new ReqConfig();
            req.setAppId("spanish");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            req.setAppCode("1.0.0");
            req.setKeyword("app.ad.switch");
            RequestConfig.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.e("homan_ad_switch===" + response);
                    String content = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(content)) {
                        ConfigBean configBean = new Gson().fromJson(content, ConfigBean.class);
                        // These defaults apply when the data list is empty. adType also keeps
                        // "csjad" when the server's type is empty, while the value and pay type
                        // are taken as returned.
                        String configValue = "-1";
                        String adType = "csjad";
                        String payType = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            configValue = configBean.getData().get(0).getConfigValue();
                            String type = configBean.getData().get(0).getAdType();
                            payType = configBean.getData().get(0).getPayType();
                            if (!EmptyUtils.isEmpty(type)) {
                                adType = type;
                            }
                        }

                        // All three values are stored before the ad request starts, so they are
                        // saved even if the ad step fails.
                        SPUtils.getInstance().put("app.pay.switch", payType);

                        SPUtils.getInstance().put("app.ad.switch", configValue);
                        SPUtils.getInstance().put("app.ad.type", adType);

                        // Only the exact value "0" hides the logo. It does not stop the splash ad
                        // request below.
                        if (StringUtils.equals(configValue, "0")) {
                            app_logo.setVisibility(View.GONE);
                        }

                        getPlatformAd();
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            goToMainActivity();
        }
    }

    /**
     * 广告平台 开屏广告
     */
    private void getPlatformAd() {
        // Builds a "splash" ad request for a fixed adsense code and the stored channel number,
        // defaulting to "Umeng".
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("splash");
            reqPlatAdBean.setAppId("spanish");
            reqPlatAdBean.setAdsenseCode("1128721707863900160");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqPlatAdBean.setAppCode("1.0.0");
            // The device number defaults to the device UUID. A non-empty stored "app_aoid"
            // replaces it; an empty one keeps the UUID.
            String device = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String aoid = SPUtils.getInstance().getString("app_aoid");
            if (!StringUtils.isEmpty(aoid)) {
                device = aoid;
            }
            reqPlatAdBean.setDeviceNo(device);

            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    String content = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + content);

                    if (ResponseUtils.isSuccess(content)) {
                        RespPlatAdBean adBean = new Gson().fromJson(content, RespPlatAdBean.class);
                        if (adBean != null && adBean.getData() != null) {
                            ReqAdParamBean adParam = adBean.getData();
                            // These flags are set on the data object that the AdCommonUtils path
                            // receives. The ATSDK path reads its fields individually.
                            adParam.setDownloadPopup(false);
                            adParam.setReqPermission(false);

                            // The match ignores case, so "TopOnAd" also takes the ATSDK path.
                            if (StringUtils.equalsIgnoreCase(adBean.getData().getAdPlatform(), "toponad")) {
                                // topon

                                ATSDK.setPersonalizedAdStatus(1);

                                // The app key falls back to the remark field when adKey is empty.
                                // For example, adKey "" with remark "r1" initializes with "r1".
                                ATSDK.init(context, adBean.getData().getAdAppId(),
                                        StringUtils.isEmpty(adBean.getData().getAdKey()) ? adBean.getData().getRemark() : adBean.getData().getAdKey());
                                // Shows the splash ad in splash_container using the code id,
                                // position and setting from the response.
                                AdToponUtils adToponUtils = new AdToponUtils(activity, context, TAG);
                                adToponUtils.showSplashAd(adBean.getData().getAdCodeId(),
                                        adBean.getData().getAdPosition(), splash_container,
                                        adBean.getData().getAdSetting(), new AdToponUtils.StartListener() {
                                            @Override
                                            public void onAdLoaded(ATSplashAd splashAd1) {
                                                // Every listener outcome keeps the ad for cleanup in
                                                // onDestroy. A loaded ad is showing, so this screen
                                                // waits for its dismissal; every other outcome
                                                // clears the container and moves on to the main
                                                // screen.
                                                splashAd = splashAd1;
                                            }

                                            @Override
                                            public void onNoAdError(ATSplashAd splashAd1) {
                                                splashAd = splashAd1;
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void onAdLoadTimeout(ATSplashAd splashAd1) {
                                                splashAd = splashAd1;
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void onAdDismiss(ATSplashAd splashAd1) {
                                                splashAd = splashAd1;
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }
                                        });
                            } else {
                                // Every one of the five outcomes, including success, clears the
                                // container and opens the main screen.
                                AdCommonUtils.sendAdRequest(adParam, context, activity, splash_container,
                                        new AdCallBackListener() {
                                            @Override
                                            public void success(String message) {
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void fail(String message) {
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void error(String message) {
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void onTimeout(String message) {
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }

                                            @Override
                                            public void close(String message) {
                                                splash_container.removeAllViews();
                                                goToMainActivity();
                                            }
                                        });

                            }
                        } else {
                            // A successful response without ad data goes straight to the main
                            // screen.
                            goToMainActivity();
                        }
                    } else {
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request still navigates, so the launch
            // screen is never left stranded.
            e.printStackTrace();
            Log.d(TAG, "getPlatformAd" + e.getMessage());

            goToMainActivity();
        }
    }

    /**
     * Detaches all three listeners from the kept splash ad, so it no longer calls back into this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

}
