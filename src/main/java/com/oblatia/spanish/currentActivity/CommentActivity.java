package com.oblatia.spanish.currentActivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.utils.EmptyUtils;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

/**
 * Shows one of the app's text pages (privacy policy, user agreement): the "title" extra as the
 * title, and in a WebView the page whose address the server's config holds under the "keyword"
 * extra.
 */
public class CommentActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();
        setContentView(R.layout.activity_comment);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getPageTitle());
        webView = findViewById(R.id.web_view);
        // Links on the page open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());

        getValue(getConfigKey());
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String getConfigKey() {
        return getIntent().getStringExtra("keyword");
    }

    /**
     * Looks up the page's address under the config key and loads it. Only the first entry's value
     * is used; no entry or a failed request leaves the page blank.
     */
    private void getValue(String key) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("spanish");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.0");
            reqConfig.setKeyword(key);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String str = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(str)) {
                        ConfigBean configBean = new Gson().fromJson(str, ConfigBean.class);
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            String url = configBean.getData().get(0).getConfigValue();
                            if (EmptyUtils.isNotEmpty(url)) {
                                webView.loadUrl(url);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
