/*
 * Builds the "My" tab: the user's name, avatar and membership state, a members' area entry,
 * contact details read from remote config, and links to feedback, settings, collections and a QQ
 * group. onCreateView finds the views first; onOperation then either requests the profile or shows
 * the logged-out state, and initData requests two config values. Logging in goes through
 * LoginBaseActivity, and onActivityResult stores the returned token and calls getUserInfo.
 * getUserInfo fetches the profile asynchronously and saves the user type and expiry through
 * ResponseUtils. umAuthListener passes a finished third-party authorization to sendLogin, which
 * also ends by calling getUserInfo.
 */
package com.oblatia.spanish.currentFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.activity.CollectActivity;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.currentActivity.FeedBackActivity;
import com.oblatia.spanish.currentActivity.SetMainActivity;
import com.oblatia.spanish.utils.EmptyUtils;
import com.oblatia.spanish.utils.ResponseUtils;
import com.oblatia.spanish.utils.SharedPreferencesUtil;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class MyFragment extends Fragment implements View.OnClickListener {
    private String mParam1;
    private String mParam2;
    private String TAG = "MyFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ImageView img_vip;
    private ImageView me_handimage;
    private TextView mineUs, mineQq;
    private TextView text_userName;
    private TextView tips;
    private ConstraintLayout llIdea;
    private ImageView me_shizhe;
    private ConstraintLayout rlVip;
    private PromptDialog promptDialog;
    private ConstraintLayout toUContact_us;
    private ConstraintLayout ll_collect, cl_login;

    /**
     * Receives the result of a QQ or WeChat authorization. Only the completion callback continues
     * to a login; error and cancel just close the dialog.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            Log.d(TAG, "onStart" + media);
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
            //登录类型：QQ为3，其他为2
            String type = "2";
            if ("QQ".equals(media.toString())) {
                type = "3";
            } else if ("WEIXIN".equals(media.toString())) {
                type = "2";
            }
            // The authorization data and login type become a login request here; sendLogin adds
            // the app id before sending it.
            ReqLoginBean userInfo = ResponseUtils.getUserInfo(data, type);
            sendLogin(userInfo);
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable t) {
            promptDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            promptDialog.dismiss();
        }
    };

    /**
     * Both strings are stored in the arguments bundle, which survives the fragment being
     * recreated; onCreate reads them back from there.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_four, container, false);
        // initView must run first, because initData, initListen and the request callbacks all
        // write to the views it looks up.
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        rlVip = view.findViewById(R.id.rl_vip);
        rlVip.setOnClickListener(this);
        text_userName = view.findViewById(R.id.text_userName);
        me_handimage = view.findViewById(R.id.me_handimage);
        llIdea = view.findViewById(R.id.ll_idea);
        me_shizhe = view.findViewById(R.id.me_shizhe);
        cl_login = view.findViewById(R.id.cl_login);
        cl_login.setOnClickListener(this);
        mineQq = view.findViewById(R.id.mine_qq);
        mineUs = view.findViewById(R.id.mine_us);
        toUContact_us = view.findViewById(R.id.toUContact_us);
        tips = view.findViewById(R.id.tips);
        ll_collect = view.findViewById(R.id.ll_collect);
        img_vip = view.findViewById(R.id.img_vip);
        // Called last, after every view it or the profile callback touches, img_vip included, has
        // been found.
        onOperation();
    }

    /**
     * 根据是否登录，显示用户信息
     */
    private void onOperation() {
        // The members' area row is shown only while the pay flag in InitAdConfig is on.
        if (InitAdConfig.isOpenPayFlag()) {
            rlVip.setVisibility(View.VISIBLE);
        } else {
            rlVip.setVisibility(View.GONE);
        }

        // When logged in, the name, avatar and tips are filled only once the profile response
        // arrives.
        if (ResponseUtils.isLogin()) {
            getUserInfo();
        } else {
            text_userName.setText("登录/注册");
            Glide.with(requireActivity()).load(R.drawable.default_img).fitCenter().into(me_handimage);
            tips.setText("请点击图像登录注册");
        }
    }

    private void getUserInfo() {
        //获取用户信息
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                // The same app id is sent with the login, config and profile requests.
                reqUser.setAppId("spanish");
                reqUser.setToken(ResponseUtils.getUserToken());
                // Asynchronous call. An answer refusing the token calls ResponseUtils.loginOut; a
                // network error keeps the login.
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The raw body passes through ResponseBaseUtils.getRealResponse, and its
                        // result is what gets checked and parsed.
                        String str = ResponseBaseUtils.getRealResponse(response);
                        //校验返回值是否正确
                        if (ResponseUtils.isSuccess(str)) {
                            // The tab may have left its screen while the request ran.
                            if (!isAdded()) {
                                return;
                            }
                            // Parsing and view updates come after the isAdded check, so a detached
                            // fragment never reaches requireActivity, which would throw.
                            RespUserInfoBean.UserInfo userInfo = new Gson().fromJson(str, RespUserInfoBean.class).getData();
                            text_userName.setText(userInfo.getUserName());
                            if (EmptyUtils.isEmpty(userInfo.getAvatar())) {
                                Glide.with(MyFragment.this.requireActivity())
                                        .load(R.drawable.default_img)
                                        .fitCenter()
                                        .into(me_handimage);
                                tips.setText("请点击图像登录注册");
                            } else {
                                Glide.with(MyFragment.this.getContext())
                                        .load(userInfo.getAvatar())
                                        .fitCenter()
                                        .into(me_handimage);
                                tips.setText("成为会员享受更多特权");
                            }
                            // The type and end date are saved through ResponseUtils before the VIP
                            // branch. The expiry text below is formatted from the saved date by
                            // getExpiresDate.
                            ResponseUtils.setUserType(userInfo.getUserType());
                            ResponseUtils.setExpiresDate(userInfo.getEndDate());
                            if (ResponseUtils.isVipUser()) {
                                tips.setText("会员有效期至：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                img_vip.setVisibility(View.VISIBLE);
                            } else {
                                tips.setText("成为会员享受更多特权");
                                img_vip.setVisibility(View.GONE);
                            }

                            // A user type of "1" with a non-empty end date also saves the
                            // formatted expiry in shared preferences under "mTime". Any other type
                            // ends with the become-a-member text, replacing what the isVipUser
                            // branch set. Type "1" with an empty end date keeps that branch's
                            // text.
                            if ("1".equals(userInfo.getUserType())) {
                                if (EmptyUtils.isNotEmpty(userInfo.getEndDate())) {
                                    tips.setText("会员有效期至：" + ResponseUtils.getExpiresDate("yyyy-MM-dd"));
                                    img_vip.setVisibility(View.VISIBLE);
                                    String mTime = ResponseUtils.getExpiresDate("yyyy-MM-dd");
                                    SharedPreferencesUtil.putString(getContext().getApplicationContext(), "mTime", mTime);


                                }
                            } else {
                                tips.setText("成为会员享受更多特权");
                            }
                        } else {
                            // This runs even when the fragment is detached, because the isAdded
                            // check sits inside the success branch.
                            ResponseUtils.loginOut();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // The try covers only building and sending the request. Exceptions thrown later inside
            // the callback are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * Two independent requests whose answers may arrive in either order; setValue routes each
     * answer by its key.
     */
    private void initData() {
        //获取联系QQ群号码
        getValue("app.contact.qq.url");
        //获取联系方式
        getValue("app.contact.url");

    }

    private void initListen() {
        //意见与反馈
        llIdea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //意见与反馈
                Intent intent = new Intent(getContext(), FeedBackActivity.class);
                startActivity(intent);
            }
        });

        //设置点击事件
        me_shizhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置
                Intent intent = new Intent(getContext(), SetMainActivity.class);
                startActivity(intent);
            }
        });

        // The group key is read from SPUtils under "app.qq.group.switch", with a fixed default
        // when none is stored. The result of joinQQGroup is not used.
        toUContact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //联系QQ群
                joinQQGroup(SPUtils.getInstance().getString("app.qq.group.switch", "YOUR_QQ_GROUP_KEY"));
            }
        });
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的收藏
                Intent intent = new Intent(getContext(), CollectActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches one remote config entry by keyword and passes the first item's value to setValue.
     * The channel number comes from SPUtils with a fixed fallback. Network errors, failed checks
     * and exceptions leave the text as it was.
     */
    public void getValue(String key) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("spanish");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.0");
            reqConfig.setKeyword(key);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    String str = ResponseBaseUtils.getRealResponse(response);
                    //校验返回值是否正确
                    if (ResponseUtils.isSuccess(str)) {
                        ConfigBean configBean = new Gson().fromJson(str, ConfigBean.class);
                        // A null body, null data or an empty list all skip setValue; when there
                        // are several items, only the first is used.
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            String value = configBean.getData().get(0).getConfigValue();
                            setValue(key, value);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Any key other than "app.contact.qq.url" goes to mineUs, so a third config key would
     * overwrite the contact text.
     */
    public void setValue(String key, String value) {
        if ("app.contact.qq.url".equals(key)) {
            mineQq.setText(value);
        } else {
            mineUs.setText(value);
        }
    }

    /**
     * On success, saves the returned token, shows the name and avatar from the request at once,
     * then calls getUserInfo to replace them with server data. On failure, shows the server's
     * message in a confirm popup, or a generic error when the message is empty.
     */
    private void sendLogin(ReqLoginBean params) {
        try {
            params.setAppId("spanish");
            RequestLogin.login(params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    //登录失败
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int i) {
                    String str = ResponseBaseUtils.getRealResponse(response);
                    //校验返回值是否正确
                    if (ResponseUtils.isSuccess(str)) {
                        promptDialog.showSuccess("登录成功");
                        // getUserInfo reads the token through ResponseUtils.getUserToken, so the
                        // token has to be stored before that call below.
                        ResponseUtils.setUserToken(new Gson().fromJson(str, RespLoginBean.class).getData());
                        text_userName.setText(params.getNickName());
                        tips.setText("成为会员享受更多特权");
                        if (!StringUtils.isEmpty(params.getAvatar())) {
                            Glide.with(MyFragment.this).load(params.getAvatar()).fitCenter().into(me_handimage);
                        } else {
                            Glide.with(MyFragment.this.requireActivity()).load(R.drawable.default_img).fitCenter().into(me_handimage);
                        }
                        getUserInfo();
                    } else {
                        RespCommon respCommon = new Gson().fromJson(str, RespCommon.class);
                        if (StringUtils.isEmpty(respCommon.getMsg())) {
                            promptDialog.showError("登录失败");
                        } else {
                            promptDialog.dismiss();
                            // Both popup actions are empty; the popup only shows the server's
                            // message until it is closed.
                            new XPopup.Builder(getContext())
                                    .asConfirm("提示", respCommon.getMsg(), "", "确定",
                                            () -> {
                                            },
                                            () -> {
                                            }, false)
                                    .show();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Click handler for the two views registered with this in initView. Tapping the login row
        // while already logged in does nothing.
        switch (view.getId()) {
            case R.id.cl_login:
                //登录
                if (!ResponseUtils.isLogin()) {
                    authLogin();
                }
                break;
            case R.id.rl_vip:
                //会员专区
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
        }
    }

    /**
     * Opens the login screen with app id, version, channel and platform extras. It is asked to
     * return its result under "resultKey", which onActivityResult reads back for the same request
     * code, 2457.
     */
    public void authLogin() {
        Intent intent = new Intent(getActivity(), LoginBaseActivity.class);
        intent.putExtra("myAppId", "spanish");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");//登录成功后返回的数据
        intent.putExtra("appVersion", "1.0.0");
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("platform","android");
        startActivityForResult(intent, 2457);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The header is redrawn only when ResponseUtils flags the user data as changed. The flag
        // is cleared only on the logged-in branch, so after a logout the reset below runs again on
        // each resume while the flag stays set.
        if (ResponseUtils.isUserDataUpdate()) {
            if (ResponseUtils.isLogin()) {
                getUserInfo();
                ResponseUtils.clearUserDataUpdate();
            } else {
                tips.setText("成为会员享受更多特权");
                if (InitAdConfig.isOpenPayFlag()) {
                    rlVip.setVisibility(View.VISIBLE);
                } else {
                    rlVip.setVisibility(View.GONE);
                }

                text_userName.setText("登录/注册");
                img_vip.setVisibility(View.GONE);
                Glide.with(requireActivity()).load(R.drawable.default_img).fitCenter().into(me_handimage);
                tips.setText("请点击图像登录注册");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any returned Intent with a non-empty token under "resultKey"
        // counts as a login.
        if (requestCode == 2457 && data != null) {
            try {
                String token = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(token)) {
                    ResponseUtils.setUserToken(token);
                    getUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /****************
     *
     * 发起添加QQ群流程
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as given to the end of a fixed deep link. If no installed app can
        // handle it, startActivity throws ActivityNotFoundException, and the catch turns that into
        // false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            e.printStackTrace();
            return false;
        }
    }

}
