/*
 * Loads the user's earlier opinions from the server when the screen opens, and reloads them after
 * each accepted send. Both requests carry the app id "spanish" and the user token from
 * ResponseUtils. Each answer is unwrapped by ResponseBaseUtils before ResponseUtils checks it for
 * success. The RecyclerView's adapter is built once in onCreate, and later rows reach the screen
 * only through adapter.updateData.
 */
package com.oblatia.spanish.currentActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.currentAdapter.FeedBackListAdapter;
import com.oblatia.spanish.utils.EmptyUtils;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespFeedBackBean;
import com.zsxf.framework.request.RequestFeedBack;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Feedback: the user's earlier opinions with their replies, and a field to send a new one. A sent
 * opinion shows in the list once the server has it.
 */
public class FeedBackActivity extends AppCompatActivity {

    private EditText et_opinion;
    private FeedBackListAdapter adapter;
    /**
     * Starts empty and is handed to the adapter at creation; rows from the server are passed to
     * adapter.updateData, not added here.
     */
    private List<FeedBackBean> feedBackList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();
        setContentView(R.layout.activity_feed_back);

        et_opinion = findViewById(R.id.et_opinion);
        RecyclerView feedback_list = findViewById(R.id.feedback_list);
        feedback_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedBackListAdapter(this, feedBackList);
        feedback_list.setAdapter(adapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedBack();
            }
        });

        // The first load runs as the screen is created; if the request fails, the list stays empty
        // and no message is shown.
        getFeedBackList();
    }

    private void getFeedBackList() {
        try {
            ReqUser reqUser = new ReqUser();
            reqUser.setAppId("spanish");
            reqUser.setToken(ResponseUtils.getUserToken());
            RequestFeedBack.getList(reqUser, new StringCallback() {
                // A network failure is ignored, so the list keeps whatever it already shows.
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String json = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(json)) {
                        RespFeedBackBean resp = new Gson().fromJson(json, RespFeedBackBean.class);
                        // An answer without rows leaves the list as it was rather than clearing
                        // it.
                        if (resp != null && resp.getRows() != null) {
                            adapter.updateData(resp.getRows());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendFeedBack() {
        // The text is trimmed, so an opinion of spaces only counts as empty and is never sent.
        String opinion = et_opinion.getText().toString().trim();
        if (EmptyUtils.isEmpty(opinion)) {
            Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            ReqFeedBackBean req = new ReqFeedBackBean();
            req.setAppId("spanish");
            req.setToken(ResponseUtils.getUserToken());
            req.setOpinion(opinion);
            RequestFeedBack.send(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network failure the typed text stays in the field, so the user can send
                    // it again without retyping.
                    Toast.makeText(FeedBackActivity.this, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    String json = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(json)) {
                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // The field is cleared and the list reloaded only after the server accepts
                        // the opinion, so the new entry shows as the server stored it.
                        et_opinion.setText("");
                        getFeedBackList();
                    } else {
                        // On a refusal the server's msg is shown; a missing answer or an empty msg
                        // falls back to a generic failure text.
                        RespCommon respCommon = new Gson().fromJson(json, RespCommon.class);
                        String msg = respCommon == null || EmptyUtils.isEmpty(respCommon.getMsg()) ? "提交失败" : respCommon.getMsg();
                        Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
