// Stand-in for the maker's framework (com.zsxf.framework) sign-in screen: asks for a name, signs it
// in on the server and returns the new token in the extra named by the "resultKey" extra.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import okhttp3.Call;

public class LoginBaseActivity extends Activity {
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        nameInput = new EditText(this);
        nameInput.setHint("用户名");
        nameInput.setSingleLine(true);
        Button button = new Button(this);
        button.setText("登录");
        button.setOnClickListener(v -> login());
        root.addView(nameInput);
        root.addView(button);
        setContentView(root);
    }

    private void login() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqLoginBean req = new ReqLoginBean();
        req.setAppId(getIntent().getStringExtra("myAppId"));
        req.setLoginType("1");
        req.setNickName(name);
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String json = ResponseBaseUtils.getRealResponse(response);
                if (!ResponseBaseUtils.isSuccess(json)) {
                    RespCommon common = new Gson().fromJson(json, RespCommon.class);
                    Toast.makeText(LoginBaseActivity.this, common == null ? "登录失败" : common.getMsg(),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String key = getIntent().getStringExtra("resultKey");
                Intent data = new Intent();
                String token = new Gson().fromJson(json, RespLoginBean.class).getData();
                data.putExtra(key == null ? "resultKey" : key, token);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
