/*
 * Runs the settings screen. It has rows for the privacy policy, the user agreement, rating or
 * feedback, cache clearing and a recommendation switch, plus log-out and account-deletion rows
 * that are shown only while a user is logged in. onCreate styles the bars, inflates the layout and
 * calls initView, which routes every row click to the single onClick dispatcher. Log-out and
 * deletion each ask for confirmation first. Log-out clears the local session and closes the screen
 * at once, while deletion clears it only after the server reports success and keeps the screen
 * open. Both flag user data for update and revoke the WEIXIN authorization through UMShareAPI.
 */
package com.oblatia.spanish.currentActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v2.SelectDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * 二级功能性分发
 */
public class SetMainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read when the switch is clicked, to decide which value to store.
     */
    private SwitchCompat switcher;
    /**
     * The two session rows are kept as fields because loginOut and logOff hide them after the
     * session ends.
     */
    private LinearLayout remove_container, ll_zc, ll_xy, login_out_container;

    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.touming)
                .autoDarkModeEnable(true)
                .init();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        promptDialog = new PromptDialog(this);

        // The layout must be inflated before initView, because every findViewById in it would
        // otherwise return null.
        setContentView(R.layout.activity_set_main);
        initView();
    }


    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.comment_container).setOnClickListener(this);
        findViewById(R.id.clear_cache_container).setOnClickListener(this);
        remove_container = findViewById(R.id.remove_container);
        remove_container.setOnClickListener(this);
        login_out_container = findViewById(R.id.login_out_container);

        ll_zc = findViewById(R.id.ll_zc);
        ll_zc.setOnClickListener(this);
        ll_xy = findViewById(R.id.ll_xy);
        ll_xy.setOnClickListener(this);

        login_out_container.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        // Visibility is decided once, from the login state at creation. Later session changes on
        // this screen hide the rows explicitly.
        if (ResponseUtils.isLogin()) {
            remove_container.setVisibility(View.VISIBLE);
            login_out_container.setVisibility(View.VISIBLE);
        } else {
            remove_container.setVisibility(View.GONE);
            login_out_container.setVisibility(View.GONE);
        }

        switcher = findViewById(R.id.switcher);
        // The initial position mirrors InitAdConfig.isOpenRecommendFlag(). Clicks write the
        // preference directly and do not call back into InitAdConfig.
        if (InitAdConfig.isOpenRecommendFlag()) {
            switcher.setChecked(true);
        } else {
            switcher.setChecked(false);
        }

        // A compound button toggles before it runs its click listener, so isChecked() is already
        // the new state: turned on stores "0" and turned off stores "1" under
        // "app.recommend.switch".
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switcher.isChecked()) {
                    SPUtils.getInstance().put("app.recommend.switch", "0");
                } else {
                    SPUtils.getInstance().put("app.recommend.switch", "1");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {

            case R.id.ll_zc:
                // Both document rows open CommentActivity with a display title and a config
                // keyword, and differ only in those two extras.
                Intent privacyIntent = new Intent(SetMainActivity.this, CommentActivity.class);
                privacyIntent.putExtra("title", "隐私政策");
                privacyIntent.putExtra("keyword", "app.privacy.url");
                startActivity(privacyIntent);
                break;
            case R.id.ll_xy:
                Intent protocolIntent = new Intent(SetMainActivity.this, CommentActivity.class);
                protocolIntent.putExtra("title", "用户协议");
                protocolIntent.putExtra("keyword", "app.protocol.url");
                startActivity(protocolIntent);
                break;
            case R.id.login_out_container:
                logOut();
                break;
            case R.id.remove_container:
                // Login is checked again at click time, so with no session the click shows no
                // dialog.
                if (ResponseUtils.isLogin()) {
                    SelectDialog.show(this, "温馨提示", "您确定要注销吗？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logOff();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setCanCancel(true);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.clear_cache_container:
                clearCache();
                break;
            case R.id.comment_container:
                toComment();
                break;
        }
    }

    /**
     * 注销
     */
    public void logOff() {
        // The local logout runs only once the server has deleted the account. A failed request,
        // a refusal or a request that throws while being built keeps the session and says so.
        try {
            // The request carries the stored user token and the fixed app id "spanish".
            ReqUser reqUser = new ReqUser();
            reqUser.setToken(ResponseUtils.getUserToken());
            reqUser.setAppId("spanish");

            RequestGetUserInfo.userLogOff(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(SetMainActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by ResponseBaseUtils.getRealResponse before the
                    // success check. Any non-success body shows the failure toast and leaves the
                    // session intact.
                    if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                        Toast.makeText(SetMainActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The session is cleared first, then user data is flagged with "1" and the
                    // session rows are hidden. Unlike loginOut, the screen stays open.
                    ResponseUtils.loginOut();
                    ResponseUtils.setUserDataUpdate("1");
                    remove_container.setVisibility(View.GONE);
                    login_out_container.setVisibility(View.GONE);
                    // Every callback of the authorization revoke is empty, so its outcome neither
                    // blocks nor changes the result.
                    UMShareAPI.get(SetMainActivity.this).deleteOauth(SetMainActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });
                }
            });

        } catch (Exception exception) {
            // This catches only exceptions thrown while the request is built and sent. Network
            // failures arrive in onError instead.
            exception.printStackTrace();
            Toast.makeText(this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no user is logged in. Otherwise it defers to a confirmation dialog.
     */
    public void logOut() {
        if (ResponseUtils.isLogin()) {
            tipLoginOut("您确定要退出吗？");
        }
    }

    /**
     * Only the confirm button leads to loginOut. The cancel button's handler is empty.
     */
    private void tipLoginOut(String tip) {
        SelectDialog.show(this, "温馨提示", tip, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginOut();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCanCancel(true);
    }


    /**
     * Hides the rows, clears the session and flags user data with "1". It then finishes right
     * after starting the WEIXIN revoke, without waiting for its empty callbacks.
     */
    public void loginOut() {
        remove_container.setVisibility(View.GONE);
        login_out_container.setVisibility(View.GONE);
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");

        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });

        finish();
    }

    /**
     * 清理缓存
     */
    public void clearCache() {
        // Deletes nothing itself. It posts a success toast on the current thread's looper 2 * 1000
        // = 2000 ms after the tap.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SetMainActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
            }
        }, 2 * 1000);
    }

    /**
     * When InitAdConfig.isOpenFlag() is true, the user chooses between the rating dialog and
     * FeedBackActivity. Otherwise FeedBackActivity opens directly.
     */
    public void toComment() {
        if (InitAdConfig.isOpenFlag()) {
            SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！", "立即评价", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EvaluateDialogUtil.showEvaluateDialog(SetMainActivity.this, null);
                }
            }, "我要吐槽", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(SetMainActivity.this, FeedBackActivity.class));
                }
            }).setCanCancel(true);
        } else {
            startActivity(new Intent(SetMainActivity.this, FeedBackActivity.class));
        }
    }

}
