/*
 * Runs the membership purchase screen. It loads the product list and recent successful orders from
 * the server, lets the user pick a product and a payment method, and places an order paid through
 * WeChat (in the app or on a web page) or through Alipay. onCreate looks up the views, then
 * initData builds both lists, starts the scrolling purchase ticker and the offer countdown, and
 * picks the default payment method from the InitPayConfig flags. initListen has to run after
 * initData because it attaches a listener to the product adapter created there. The selected
 * product index currentPosition and the payment choice mPayment are written by clicks and by the
 * product load, and read by toPay. Login goes through a separate screen; the token it returns is
 * stored, and a user info fetch then fills the header.
 */
package com.oblatia.spanish.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.adapter.PmdAdapter;
import com.oblatia.spanish.adapter.VipProductAdapter;
import com.oblatia.spanish.utils.EmptyUtils;
import com.oblatia.spanish.utils.ResponseUtils;
import com.oblatia.spanish.utils.SharedPreferencesUtil;
import com.oblatia.spanish.utils.StatusBarUtil;
import com.oblatia.spanish.view.VipCenterPopup;
import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.SuccOrderBean;
import com.zsxf.framework.bean.SuccOrderDataBean;
import com.zsxf.framework.bean.req.ReqOrderBean;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespOrderBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.pay.alipay.AlipayUtils;
import com.zsxf.framework.pay.alipay.NotifyListener;
import com.zsxf.framework.pay.wxpay.WXPayUtil;
import com.zsxf.framework.request.RequestGetOrderInfo;
import com.zsxf.framework.request.RequestGetProductInfo;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.ui.LoginBaseActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class VipActivity extends AppCompatActivity {

    private View my_topbar;

    private VipCenterPopup vipCenterPopup;

    /**
     * Adapter for the horizontal ticker of recent purchases, backed by pmdList.
     */
    private PmdAdapter pmdAdapter;
    /**
     * Product grid adapter over rechageList; its item click listener, set in initListen, drives
     * product selection.
     */
    private VipProductAdapter adapter;

    private TextView vip_username; // 用户名
    private CircleImageView img_uservip; // 头像
    private TextView vip_tv2;// 会员有效期日期或未开通
    private ImageView vip_kaitong;// 状态（是否可开通）
    /**
     * Its width is where the ticker animation starts and is part of the distance used to compute
     * the animation duration.
     */
    private HorizontalScrollView horiSv;
    private RecyclerView rv_marquee;
    private RecyclerView rechage_rec_view;
    private TextView vip_time;
    private TextView tv_limited_time;
    private TextView no_vip_goumai;
    private ImageView iv_back;
    private ImageView iv_kefu;
    /**
     * Its width is how far past the left edge the ticker moves before the animation repeats.
     */
    private LinearLayout rlMarquee;
    private LinearLayout ll_top;
    /**
     * Panel for the offer text, shown only when the selected product has a non-blank remark.
     */
    private ConstraintLayout cl_preferential;
    private TextView to_auto;

    /**
     * Built after layout inside initData's posted Runnable and repeated forever.
     */
    private TranslateAnimation translateAnimation;

    /**
     * Index into rechageList of the selected product, 0 until a tap or the product load changes
     * it; toPay checks it against the list size before use.
     */
    private int currentPosition = 0;
    private static final float SCROLL_V = 0.2f;
    private String tag = "VipActivity";

    /**
     * Only ever appended to, by updateSuccOrder, and then shown through pmdAdapter.
     */
    private List<String> pmdList = new ArrayList<>();

    /**
     * Filled by getProductDataList; an item's itemSelect is "1" for the highlighted product and
     * "0" for the others.
     */
    private List<RechageBean> rechageList = new ArrayList<>();

    /**
     * Created by countdown and cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Parsed in getTime from the stored "today" string as GMT+08; the countdown cycle is measured
     * from it.
     */
    private Date oneDate; //设置的开始时间
    /**
     * Read from the "fromVideo" intent extra, false when absent; when true, the product load
     * preselects the signType 1 product.
     */
    private boolean isFromVideo;
    private LinearLayout ll_alipay,ll_weixin;
    private ImageView zfb_xuanzhong;
    private ImageView wx_xuanzhong;
    private int mPayment = 1; // 1微信 2支付宝
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The layout must be set before any findViewById call in initView.
        setContentView(R.layout.activity_vip);

        my_topbar = findViewById(R.id.my_topbar);
        StatusBarUtil.setMyBarHeight(my_topbar,this);

        //向微信注册
        WXPayUtil.registerApp(VipActivity.this);
        isFromVideo = getIntent().getBooleanExtra("fromVideo",false);

        // The order matters: initData needs the views from initView, and initListen calls
        // adapter.setOnItemClickListener on the adapter that initData creates.
        initView();
        initData();
        initListen();

    }
    /**
     * The PromptDialog is created here because the buy button and toPay report errors through it.
     */
    private void initView() {
        img_uservip = findViewById(R.id.me_handimage);
        vip_username = findViewById(R.id.vip_tv3);
        vip_kaitong = findViewById(R.id.vip_kaitong);
        vip_tv2 = findViewById(R.id.vip_tv2);
        horiSv = findViewById(R.id.horiSv);
        rv_marquee = findViewById(R.id.rv_marquee);
        rechage_rec_view = findViewById(R.id.rechage_rec_view);
        ll_alipay = findViewById(R.id.ll_alipay);
        zfb_xuanzhong = findViewById(R.id.zfb_xuanzhong);
        ll_weixin = findViewById(R.id.ll_weixin);
        wx_xuanzhong = findViewById(R.id.wx_xuanzhong);
        vip_time = findViewById(R.id.vip_time);
        tv_limited_time = findViewById(R.id.tv_limited_time);
        no_vip_goumai = findViewById(R.id.no_vip_goumai);
        iv_back = findViewById(R.id.iv_back);
        iv_kefu = findViewById(R.id.iv_kefu);
        rlMarquee = findViewById(R.id.rl_marquee);
        ll_top = findViewById(R.id.ll_top);
        cl_preferential = findViewById(R.id.cl_preferential);
        to_auto = findViewById(R.id.to_auto);

        promptDialog = new PromptDialog(this);
    }


    /**
     * The adapters are attached over empty lists first, and the network callbacks fill those lists
     * later. The payment default is chosen last, after both loads have been started.
     */
    private void initData() {

        rv_marquee.post(new Runnable() {
            @Override
            public void run() {
                // This runs in post() so the widths are read after layout; before layout
                // getWidth() returns 0. The strip starts at the right edge of the scroll view and
                // moves left until it is a full rlMarquee width off screen, repeating forever.
                translateAnimation = new TranslateAnimation(horiSv.getWidth(),
                        -rlMarquee.getWidth(),
                        0f, 0f);
                translateAnimation.setRepeatCount(Animation.INFINITE);
                translateAnimation.setInterpolator(new LinearInterpolator());
                // SCROLL_V is in pixels per millisecond (0.2 = 200 px/s). Example: 1080 + 2000 px
                // gives 3080 / 0.2 = 15400 ms per pass.
                int duration = (int) ((horiSv.getWidth() + rv_marquee.getWidth()) / SCROLL_V);
                translateAnimation.setDuration(duration);
                rv_marquee.startAnimation(translateAnimation);
            }
        });

        // A horizontal layout keeps all ticker items in one row so the strip can slide sideways as
        // one piece.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_marquee.setLayoutManager(layoutManager);
        pmdAdapter = new PmdAdapter(R.layout.item_pmd,pmdList);
        rv_marquee.setAdapter(pmdAdapter);

        // Products are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rechage_rec_view.setLayoutManager(gridLayoutManager);
        adapter = new VipProductAdapter(this,rechageList);
        rechage_rec_view.setAdapter(adapter);


        getTime();
        getProductDataList();
        getSuccOrderList();

        //初始化支付类型
        mPayment = 1;
        // WeChat (1) is preselected by default, and the checks below override it.
        zfb_xuanzhong.setImageResource(R.drawable.selected_n);
        wx_xuanzhong.setImageResource(R.drawable.selected_s);
        // Example: WeChat off and Alipay on hides the WeChat row and selects 2. If both are off,
        // both rows are hidden and mPayment stays 1, so the buy button then shows the
        // not-configured error.
        if (!(InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG)){
            //微信支付不可用
            ll_weixin.setVisibility(View.GONE);
            if (InitPayConfig.ALI_INIT_FLAG){
                mPayment = 2;
                zfb_xuanzhong.setImageResource(R.drawable.selected_s);
                wx_xuanzhong.setImageResource(R.drawable.selected_n);
            }

        }
        // With Alipay off and either WeChat flag on, WeChat is selected again, undoing nothing
        // from the block above but keeping the icons consistent.
        if (!InitPayConfig.ALI_INIT_FLAG){
            ll_alipay.setVisibility(View.GONE);
            if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                mPayment = 1;
                zfb_xuanzhong.setImageResource(R.drawable.selected_n);
                wx_xuanzhong.setImageResource(R.drawable.selected_s);
            }
        }
    }


    /**
     * Counts how many seconds are left in the current 24-hour cycle, measured from the stored
     * start time rather than from calendar midnight, and starts the countdown with that number.
     */
    private void getTime(){
        String today = SPUtils.getInstance().getString("today", "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        try {
            oneDate = dateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date curDate = new Date(System.currentTimeMillis());//当前时间
        Log.d("eeeeeeeeeee", "initData: "+curDate);
        // l is the number of milliseconds that have passed since the stored start time.
        long l = curDate.getTime() - oneDate.getTime();
        Log.d("eeeeeeeeeee", "curDate.getTime(): "+curDate.getTime());
        Log.d("eeeeeeeeeee", "oneDate.getTime(): "+oneDate.getTime());
        Log.d("eeeeeeeeeee", "l: "+l);
        // 距当前一天结束剩余的秒数
        long time = (24*60*60) - l / 1000 % (24*60*60);
        Log.d("eeeeeeeeeee", "time: "+time);

        countdown(time);
    }

    private void countdown(long time) {
        // Ticks once per second for time seconds, until the screen is destroyed. onFinish does
        // nothing, so the last text written by onTick stays on screen.
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("eeeeeeeee", "onTick: ");
                // Milliseconds are cut down to whole seconds; for example, 82,799,400 ms shows as
                // 82,799 s.
                String duration = getDuration(millisUntilFinished / 1000);
                vip_time.setText(duration + "后失效");
                tv_limited_time.setText("新人专享优惠，" + duration + "后失效");
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    //设置时分钟秒数
    public static String getDuration(long time) {
        // Example: 3725 s gives 3725/3600 = 1 h, (3725 − 3600)/60 = 2 min and 3725 % 60 = 5 s, so
        // "01:02:05". Hours are not wrapped at 24, and %02d is only a minimum width, so 360,000 s
        // prints "100:00:00".
        final String format = "%02d:%02d:%02d";
        String str = "";
        try {
            str = String.format(format, time / 3600, (time - time / 3600 * 3600) / 60, time % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Tapping a payment row only sets mPayment and swaps the check images; nothing is charged
     * until the buy button is pressed.
     */
    private void initListen() {
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayment = 2;
                wx_xuanzhong.setImageResource(R.drawable.selected_n);
                zfb_xuanzhong.setImageResource(R.drawable.selected_s);
            }
        });

        ll_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayment = 1;
                wx_xuanzhong.setImageResource(R.drawable.selected_s);
                zfb_xuanzhong.setImageResource(R.drawable.selected_n);
            }
        });

        // A tap highlights the product, relabels the buy button, switches the payment method to
        // suit the product's signType and shows or hides the offer panel.
        adapter.setOnItemClickListener(new VipProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the tapped index gets "1". The steps after the if/else use position rather
                // than i, so each pass repeats the same refresh and the same payment update; the
                // end state is the same as running them once.
                for (int i = 0; i < rechageList.size(); i++) {
                    if(position == i) {
                        rechageList.get(i).setItemSelect("1");
                    }else{
                        rechageList.get(i).setItemSelect("0");
                    }
                    adapter.notifyDataSetChanged();
                    currentPosition = position;

                    // The buy button gets the selected product's name appended to its fixed
                    // prefix.
                    no_vip_goumai.setText("开通"+ rechageList.get(position).getName());

                    RechageBean rechageBean = rechageList.get(currentPosition);
                    // signType 1 products are paid with Alipay: the WeChat row is hidden and
                    // unchecked, and Alipay is shown and selected when it is configured.
                    if(rechageBean.getSignType() !=null && rechageBean.getSignType() == 1 ){
                        // 支付宝
                        ll_weixin.setVisibility(View.GONE);
                        wx_xuanzhong.setImageResource(R.drawable.selected_n);

                        if (InitPayConfig.ALI_INIT_FLAG){
                            mPayment = 2;
                            ll_alipay.setVisibility(View.VISIBLE);
                            zfb_xuanzhong.setImageResource(R.drawable.selected_s);
                        }
                    }else{
                        //微信
                        if (InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG){
                            // Any other signType, null included, shows and selects WeChat when
                            // either WeChat flag is on; the visibility of the Alipay row is left
                            // as it was.
                            ll_weixin.setVisibility(View.VISIBLE);
                            wx_xuanzhong.setImageResource(R.drawable.selected_s);
                            mPayment = 1;
                            zfb_xuanzhong.setImageResource(R.drawable.selected_n);
                        }
                    }

                    // A remark that is null, empty or only whitespace hides the offer panel.
                    if(StringUtils.isEmpty(rechageBean.getRemark()) || StringUtils.isEmpty(rechageBean.getRemark().trim())){
                        //隐藏优惠信息
                        cl_preferential.setVisibility(View.GONE);
                    }else{
                        cl_preferential.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the header do something only when the user is logged out.
                if(!ResponseUtils.isLogin()){
                    authLogin();
                }
            }
        });


        no_vip_goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment starts only if the chosen method is configured; WeChat counts as
                // available through either its app flag or its H5 flag.
                if((InitPayConfig.WX_INIT_FLAG || InitPayConfig.WX_H5_INIT_FLAG) && mPayment == 1 ){
                    toPay(mPayment);
                }else if(InitPayConfig.ALI_INIT_FLAG && mPayment == 2){
                    toPay(mPayment);
                }else{
                    promptDialog.showError("未配置支付信息");
                }
            }
        });
        to_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AutoActivity without waiting for a result.
                startActivity(new Intent(VipActivity.this,AutoActivity.class));
            }
        });
    }


    /**
     * Places an order for the product at currentPosition with paytype 1 (WeChat) or 2 (Alipay),
     * then starts payment based on the server's answer. Logged-out users are sent to login
     * instead. The catch only covers building and sending the request; the callback runs later,
     * outside this try.
     */
    private void toPay(int paytype) {
        try {

            if (ResponseUtils.isLogin()){
                // 下单
                if(rechageList == null || rechageList.size() == 0){
                    // With an empty list the error is shown, and the bounds check below then
                    // returns, because any index is out of range.
                    promptDialog.showError("获取不到支付产品");
                }
                if(currentPosition < 0 || currentPosition >= rechageList.size() ){
                    return;
                }
                final  RechageBean rechageBean = rechageList.get(currentPosition);

                ReqOrderBean reqOrderBean = new ReqOrderBean();
                reqOrderBean.setPayType(paytype);
                reqOrderBean.setProductId(rechageBean.getProductId());
                reqOrderBean.setAppId("spanish");
                reqOrderBean.setToken(ResponseUtils.getUserToken());
                // The channel number is read from storage, with a fixed fallback when none is
                // stored.
                String channelNo = SPUtils.getInstance().getString("app_channel_no", "huawei");
                reqOrderBean.setChannelNumber(channelNo);

                RequestGetOrderInfo.getData(reqOrderBean, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag,"getPrepayId error=====" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is unwrapped by ResponseBaseUtils before the success check; if
                        // the check fails, the retry popup at the end is shown.
                        String json = ResponseBaseUtils.getRealResponse(response);
                        if(ResponseUtils.isSuccess(json)){
                            RespCommon respCommon = new Gson().fromJson(json, RespCommon.class);
                            // Code "0" means the order was accepted; any other code shows the
                            // server's message in a one-button popup and stops.
                            if(respCommon == null || ! "0".equals(respCommon.getCode())){
                                new XPopup.Builder(VipActivity.this).asConfirm("提示",""+respCommon.getMsg(),"","确定",() -> {
                                }, () -> {
                                }, false).show();
                                return;
                            }

                            // The same json is parsed a second time as an order to reach its data
                            // fields.
                            RespOrderBean orderBean = new Gson().fromJson(json, RespOrderBean.class);

                            // 下单成功,调起支付
                            if(paytype == 1){
                                // 微信支付
                                if( !StringUtils.isTrimEmpty(orderBean.getData().getMwebUrl()) ){
                                    //调用微信H5支付
                                    Intent intent = new Intent(VipActivity.this, PayWebBaseActivity.class);
                                    // A non-blank mweb URL means web-page payment, opened in
                                    // PayWebBaseActivity with the URL, trade number and pay domain
                                    // under request code 2184. A blank URL falls through to the
                                    // WeChat app payment with the order and product.
                                    intent.putExtra("appId", "spanish");
                                    intent.putExtra("title","正在支付...");
                                    intent.putExtra("url", orderBean.getData().getMwebUrl());
                                    intent.putExtra("outTradeNo", orderBean.getData().getOutTradeNo());
                                    intent.putExtra("domain", orderBean.getData().getPayDomain());
                                    intent.putExtra("requestCode", 2184);
                                    intent.putExtra("resultKey","resultKey");
                                    startActivityForResult(intent,2184);

                                }else{
                                    //调用微信Apk支付
                                    WXPayUtil.startPay(orderBean,rechageBean);
                                }
                            }else if(paytype == 2){
                                // 支付宝
                                AlipayUtils alipayUtils = new AlipayUtils(VipActivity.this, new NotifyListener() {
                                    // The Alipay outcome arrives here. On success the order is
                                    // reported by its prepay id, ResponseUtils.updateLogin is
                                    // called and a success popup is shown; on error only a failure
                                    // popup is shown.
                                    @Override
                                    public void success(Object o) {
                                        //支付成功
                                        AlipayUtils.notifyOrder(orderBean.getData().getPrepayid());
                                        ResponseUtils.updateLogin();

                                        new XPopup.Builder(VipActivity.this).asConfirm("提示","支付成功","","确定",() -> {
                                        }, () -> {
                                        }, false).show();

                                    }

                                    @Override
                                    public void error(Object o) {
                                        new XPopup.Builder(VipActivity.this).asConfirm("提示","支付失败","","确定",() -> {
                                        }, () -> {
                                        }, false).show();
                                    }
                                });

                                // Payment starts only after the listener above has been set.
                                alipayUtils.startPay(orderBean,rechageBean);
                            }
                        }else{
                            // Reached when the unwrapped response fails ResponseUtils.isSuccess.
                            new XPopup.Builder(VipActivity.this).asConfirm("提示","支付异常,请稍微重试","","确定",() -> {
                            }, () -> {
                            }, false).show();
                        }
                    }
                });
            }else{
                // Logged out: the login screen opens instead of placing an order.
                authLogin();
            }

        }catch (Exception e){
            e.printStackTrace();
            promptDialog.showError("支付失败，请稍后重试");
        }
    }


    //用户授权登录
    public void authLogin() {
        // Opens the shared login screen with app id, version, channel and platform extras under
        // request code 2457, which onActivityResult matches; the token comes back in the
        // "resultKey" extra.
        Intent intent = new Intent(this, LoginBaseActivity.class);
        intent.putExtra("myAppId", "spanish");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.0.0");
        // Uses the same stored channel number and fallback as toPay.
        String channelNo = SPUtils.getInstance().getString("app_channel_no", "huawei");
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("platform", "android");
        startActivityForResult(intent, 2457);
    }

    /**
     * The header is refreshed only while ResponseUtils reports that user data changed. When logged
     * in, the data is fetched and the flag cleared. When logged out, the login prompt and default
     * avatar are shown, and since the flag is not cleared here, this reset runs again on each
     * resume while the flag stays set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(ResponseUtils.isUserDataUpdate()){
            if(ResponseUtils.isLogin()){
                getUserInfo();
                ResponseUtils.clearUserDataUpdate();
            }else{
                vip_username.setText("登录/注册");
                Glide.with(this).load(R.drawable.default_img).fitCenter().into(img_uservip);
                vip_tv2.setText("请点击图像登录注册");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps onTick from writing to the views of a finished screen.
        timer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login result with data is handled. The token is saved before getUserInfo runs
        // because that request reads it back through getUserToken.
        if( (requestCode == 2457 ) && data != null){
            try {
                String key = data.getStringExtra("resultKey");
                // A missing or empty key is ignored, and the login state stays unchanged.
                if(!StringUtils.isEmpty(key)){
                    try {
                        ResponseUtils.setUserToken(key);

                        getUserInfo();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the current user and fills in the header name, avatar and membership line, storing
     * the user type and end date in ResponseUtils. It does nothing when the user is logged out.
     */
    private void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()){
                ReqUser reqUser = new ReqUser();
                reqUser.setAppId("spanish");
                reqUser.setToken(ResponseUtils.getUserToken());
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error keeps the login: it says nothing of the token.
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String json = ResponseBaseUtils.getRealResponse(response);
                        // A response that is not a success leaves the header as it was.
                        if(ResponseUtils.isSuccess(json)){
                            RespUserInfoBean respUserInfoBean = new Gson().fromJson(json, RespUserInfoBean.class);
                            RespUserInfoBean.UserInfo userInfo = respUserInfoBean.getData();

                            vip_username.setText(userInfo.getUserName());

                            // An empty avatar falls back to the default image.
                            if(EmptyUtils.isEmpty(userInfo.getAvatar())){
                                Glide.with(VipActivity.this).load(R.drawable.default_img).fitCenter().into(img_uservip);
                                vip_tv2.setText("请点击图像登录注册");
                            }else{
                                Glide.with(VipActivity.this).load(userInfo.getAvatar()).fitCenter().into(img_uservip);
                                vip_tv2.setText("成为会员享受更多特权");
                            }

                            // The type and end date are stored first because isVipUser and
                            // getExpiresDate read them right after.
                            ResponseUtils.setUserType(userInfo.getUserType());

                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            if(ResponseUtils.isVipUser()){
                                vip_tv2.setText("会员有效期至："+ ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                            }else{
                                vip_tv2.setText("成为会员享受更多特权");
                            }
                            // vip_tv2 is written several times, and this last check decides what
                            // it shows. Type "1" with a non-empty end date shows the expiry and
                            // saves it under "mTime". Type "1" with an empty end date keeps the
                            // text set above. Any other type shows the become-member line.
                            if ("1".equals(userInfo.getUserType())){
                                if (EmptyUtils.isNotEmpty(userInfo.getEndDate())){
                                    vip_tv2.setText("会员有效期至："+ ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                    // 保存到本地
                                    SharedPreferencesUtil.putString(getApplicationContext(),"mTime", ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                }
                            }else{
                                vip_tv2.setText("成为会员享受更多特权");
                            }

                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the first page of up to 20 successful orders for the ticker. It also wires the back
     * and customer-service buttons; those listeners are set as soon as the method runs, whatever
     * the request returns.
     */
    private void getSuccOrderList() {
        try{
            ReqOrderBean reqOrderBean = new ReqOrderBean();
            reqOrderBean.setAppId("spanish");
            reqOrderBean.setPageIndex("1");
            reqOrderBean.setPageSize("20");
            RequestGetOrderInfo.getSuccListData(reqOrderBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(tag,"网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String real = ResponseBaseUtils.getRealResponse(response);
                    Log.d(tag,"返回:" + real);
                    // If the response is not a success or has no rows, the ticker stays empty.
                    if(ResponseBaseUtils.isSuccess(real)){
                        SuccOrderDataBean succOrderDataBean = new Gson().fromJson(real, SuccOrderDataBean.class);
                        if(succOrderDataBean != null && CollectionUtils.isNotEmpty(succOrderDataBean.getRows())){
                            List<SuccOrderBean> rows = succOrderDataBean.getRows();
                            updateSuccOrder(rows);
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e(tag, "Error:" + e);
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen, with no result set.
                finish();
            }
        });
        iv_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored group key, or its default when none is stored, to joinQQGroup.
                joinQQGroup(SPUtils.getInstance().getString("app.qq.group.switch","YOUR_QQ_GROUP_KEY"));
            }
        });
    }

    /**
     * Appends the key as the last query value of a QQ deep link and starts it. Returns true if
     * startActivity returned normally and false if it threw, for example when no app handles the
     * link.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse( "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends one ticker line per order, made of the masked user name, the order time and the
     * product name. It only appends, so each call adds its rows after any already there.
     */
    private void updateSuccOrder(List<SuccOrderBean> rows) {
        for(SuccOrderBean succOrderBean :rows){
            String item = getPhone("用户"+succOrderBean.getUserName()) +"   "+
                    succOrderBean.getTimes()
                    + "   购买了" + succOrderBean.getName();
            pmdList.add(item);
        }
        pmdAdapter.notifyDataSetChanged();
    }



    /**
     * Keeps the first character and the last two, with five stars between. Example:
     * "用户13812345678" becomes "用*****78". The caller always adds the two-character prefix, so only
     * an empty user name gives a string under 3 characters, returned unchanged as "用户".
     */
    private String getPhone(String phone){
        return com.zsxf.framework.util.EmptyUtils.isNotEmpty(phone) && phone.length()>=3? phone.substring(0,1)+ "*****"+ phone.substring(phone.length()-2):phone;
    }


    /**
     * Loads products with use type "0" and appends them to rechageList, then marks the selection:
     * the first product by default, or the signType 1 product when the screen was opened from
     * video.
     */
    public void getProductDataList(){
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setAppId("spanish");
            reqRechageBean.setUseType("0");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(tag,"网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String json = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(json)){
                        RespRechageBean respCommon = new Gson().fromJson(json, RespRechageBean.class);
                        // Only code "0" with non-null data fills the grid; anything else leaves it
                        // empty.
                        if (respCommon != null && "0".equals(respCommon.getCode()) && respCommon.getData()!=null){
                            rechageList.addAll(respCommon.getData());
                            if (isFromVideo){
                                // Coming from video preselects the signType 1 product and, as a tap
                                // on it does, Alipay in place of WeChat. If several match, the last
                                // one wins. If none match, currentPosition stays 0 while no item is
                                // marked "1".
                                for (int i = 0; i < rechageList.size(); i++) {
                                    if (rechageList.get(i).getSignType() != null && rechageList.get(i).getSignType() == 1){
                                        rechageList.get(i).setItemSelect("1");
                                        currentPosition = i;
                                        ll_weixin.setVisibility(View.GONE);
                                        if (InitPayConfig.ALI_INIT_FLAG){
                                            // performClick runs the Alipay row listener, which
                                            // sets mPayment to 2 and swaps the check images.
                                            ll_alipay.performClick();
                                        }
                                    }else{
                                        rechageList.get(i).setItemSelect("0");
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Scrolls the grid so the preselected product is visible
                                        // before the list is redrawn.
                                        rechage_rec_view.scrollToPosition(currentPosition);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }else{
                                for (int i = 0; i < rechageList.size(); i++) {
                                    // The first item is highlighted, which matches
                                    // currentPosition's default of 0, so toPay orders the product
                                    // that is shown as selected.
                                    if (i == 0){
                                        rechageList.get(i).setItemSelect("1");
                                    }else{
                                        rechageList.get(i).setItemSelect("0");
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.e(tag, "h返回:" + e);
        }
    }
}
