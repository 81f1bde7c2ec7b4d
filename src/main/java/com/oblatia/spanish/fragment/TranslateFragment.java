/*
 * Sends the user's text to a remote generation service through ChatGPTUtils and shows the returned
 * translation with a copy button, allowing two successful requests per day unless the user is VIP
 * or the pay flag is off. Tapping translate runs getContent(), which checks today's count;
 * toGenerate() then validates the input, showDialog() opens a blocking loading dialog, and
 * initChatGPT() submits the text to get a task id. getContent(String) polls that task id until a
 * result arrives, then displays it and stores the new count. The count lives in a
 * SharedPreferences file named after the current GMT+08 date. getContent2() reloads shared, edit
 * and usage_count on view creation and on every resume, so the success handler writes through the
 * current day's editor.
 */
package com.oblatia.spanish.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.oblatia.spanish.R;
import com.oblatia.spanish.activity.VipActivity;
import com.oblatia.spanish.bean.AdjJobBean;
import com.oblatia.spanish.bean.JobDetailBean;
import com.oblatia.spanish.config.InitAdConfig;
import com.oblatia.spanish.utils.ChatGPTUtils;
import com.oblatia.spanish.utils.LoadingDialog;
import com.oblatia.spanish.utils.ResponseUtils;
import com.zsxf.framework.bean.RespCommon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class TranslateFragment extends Fragment {

    private String TAG = "TranslateFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ImageView img_switch;
    private EditText editText;
    private ConstraintLayout btn_translate;
    private ImageView img_copy;
    private TextView tv_translation;
    /**
     * Built anew by showDialog for each request; both network callbacks dismiss this field, so it
     * must be assigned before initChatGPT runs.
     */
    private LoadingDialog dialog;
    private PromptDialog promptDialog;
    private SharedPreferences shared;
    /**
     * Reassigned by getContent and getContent2 to the editor of the file for the date read at that
     * moment; the poll success path commits through it.
     */
    private SharedPreferences.Editor edit;
    /**
     * Successful requests already made today, as read from preferences; the remaining count shown
     * is 2 minus this value.
     */
    private int usage_count = 0;
    private ConstraintLayout maxContent;//超出会弹layout
    private ConstraintLayout cl_translate;//翻译layout
    private TextView tv_chinese;
    private TextView tv_spanish;
    private TextView number;
    private TextView toVip;
    //屏蔽词库
    private String[] mKeywords = new String[]{"六四", "六四事件", "天安门", "天安门事件", "天安门暴动", "天安门暴乱", "文革", "文化大革命", "大跃进", "人民公社", "四六"};


    public TranslateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TranslateFragment.
     */
    public static TranslateFragment newInstance(String param1, String param2) {
        // Arguments go into the Bundle so that onCreate can read them back from getArguments().
        TranslateFragment fragment = new TranslateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_translate, container, false);
        promptDialog = new PromptDialog(getActivity());
        // initView must come first because initData and initListen dereference the views it looks
        // up; initData loads today's count before it builds the remaining text.
        initView(view);
        initData();
        initListen();
        return view;
    }

    private void initView(View view) {
        img_switch = view.findViewById(R.id.img_switch);
        editText = view.findViewById(R.id.editText);
        btn_translate = view.findViewById(R.id.btn_translate);
        img_copy = view.findViewById(R.id.img_copy);
        tv_translation = view.findViewById(R.id.tv_translation);
        tv_chinese = view.findViewById(R.id.tv_chinese);
        tv_spanish = view.findViewById(R.id.tv_spanish);
        toVip = view.findViewById(R.id.toVip);
        maxContent = view.findViewById(R.id.maxContent);
        cl_translate = view.findViewById(R.id.cl_translate);
        number = view.findViewById(R.id.number);
    }

    private void initData() {
        getContent2();
        // VIP users, or builds with the pay flag off, get no counter; otherwise, for example, a
        // stored count of 0 shows 2 remaining.
        if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
            number.setVisibility(View.GONE);
        } else {
            number.setText("(剩余次数：" + (2 - usage_count) + "次)");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here updates the panels when the fragment returns to the foreground, for
        // example after VipActivity, since isVipUser() is checked again.
        getContent2();
    }

    private void getContent() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The fixed GMT+08 zone makes the day boundary the same on every device, whatever its
        // local timezone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String czr = sdf.format(new Date(System.currentTimeMillis()));
        // Mode 0 is Context.MODE_PRIVATE; both the file name and the key are the date string, so a
        // new day reads the default 0.
        shared = getContext().getSharedPreferences(czr, 0);
        edit = shared.edit();
        usage_count = shared.getInt(czr, 0);//根据当前日期获取值
        if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
            maxContent.setVisibility(View.GONE);
            cl_translate.setVisibility(View.VISIBLE);
            // The in-memory count is zeroed so the quota never blocks; a successful request still
            // stores this value plus one.
            usage_count = 0;
            toGenerate();
        } else {
            // With a stored count of 2 or more, the quota panel replaces the translate panel and
            // no request is sent.
            if (usage_count >= 2) {
                maxContent.setVisibility(View.VISIBLE);
                cl_translate.setVisibility(View.GONE);
            } else {
                toGenerate();
            }
        }
    }

    /**
     * Loads the same state as getContent but only switches the panels; it never starts a request.
     */
    private void getContent2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String czr = sdf.format(new Date(System.currentTimeMillis()));
        shared = getContext().getSharedPreferences(czr, 0);
        edit = shared.edit();
        usage_count = shared.getInt(czr, 0);//根据当前日期获取值
        if (ResponseUtils.isVipUser() || !InitAdConfig.isOpenPayFlag()) {
            maxContent.setVisibility(View.GONE);
            cl_translate.setVisibility(View.VISIBLE);
        } else {
            if (usage_count >= 2) {
                maxContent.setVisibility(View.VISIBLE);
                cl_translate.setVisibility(View.GONE);
            } else {
                maxContent.setVisibility(View.GONE);
                cl_translate.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListen() {
        img_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the current label text; this listener only swaps the two labels.
                if (tv_chinese.getText().toString().equals("中文")) {
                    tv_chinese.setText("西班牙语");
                    tv_spanish.setText("中文");
                } else {
                    tv_spanish.setText("西班牙语");
                    tv_chinese.setText("中文");
                }
            }
        });
        btn_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContent();
            }
        });
        //复制
        img_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty result area means there is nothing to copy, so the tap does nothing.
                if (!StringUtils.isEmpty(tv_translation.getText().toString())) {
                    setCopy(tv_translation.getText().toString());
                }
            }
        });
        toVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VipActivity.class));
            }
        });
    }

    /**
     * 设置文本复制功能
     *
     * @param content
     */
    public void setCopy(String content) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the whole translation on the clipboard as plain text, replacing what was there.
        cm.setText(content);
        Toast.makeText(getContext(), "复制成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 调取接口生成
     */
    private void toGenerate() {
        // Returns before any dialog is created, so nothing needs dismissing on this path.
        if (StringUtils.isEmpty(editText.getText().toString())) {
            ToastUtils.showShort("内容不能为空");
            return;
        }
        // Any entry of mKeywords that appears as a substring anywhere in the input cancels the
        // request with a toast.
        for (int i = 0; i < mKeywords.length; i++) {
            if (editText.getText().toString().contains(mKeywords[i])) {
                ToastUtils.showShort("抱歉，小助手不能为您生成涉及政治敏感文字");
                return;
            }
        }
        showDialog();
    }

    private void showDialog() {
        // Not cancelable by back or an outside tap, so only the network callbacks close it.
        dialog = new LoadingDialog.Builder(getContext())
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
        dialog.show();
        initChatGPT();
    }

    /**
     * 点击翻译按钮 获取任务id
     */
    private void initChatGPT() {
        try {
            // The first call returns only a task id; getContent(taskId) fetches the actual text
            // afterwards.
            ChatGPTUtils.chatData02(editText.getText().toString(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String responseInfo, int i) {
                    try {
                        if (ResponseUtils.isSuccess(responseInfo)) {
                            AdjJobBean bean = new Gson().fromJson(responseInfo, AdjJobBean.class);
                            if (bean != null && "0".equals(bean.getCode())) {
                                if (bean.getData() != null) {
                                    String taskId = bean.getData().getTaskId();
                                    getContent(taskId);
                                }
                            }
                        } else {
                            // A failed submit shows the server's msg if RespCommon holds one, else
                            // a generic error.
                            dialog.dismiss();
                            RespCommon common = new Gson().fromJson(responseInfo, RespCommon.class);
                            if (!StringUtils.isEmpty(common.getMsg())) {
                                promptDialog.showError(common.getMsg());
                            }else{
                                promptDialog.showError("翻译异常，请联系客服处理！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls one task id; it is called again from inside its own callback until the task reports
     * success or fails.
     */
    private void getContent(String taskId) {
        try {
            ChatGPTUtils.inGiisoJobDetail(taskId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String responseInfo, int i) {
                    Log.d("EEEEEEEEEEEEEEEE", "onResponse response : " + responseInfo);
                    try {
                        if (ResponseUtils.isSuccess(responseInfo)) {
                            JobDetailBean bean = new Gson().fromJson(responseInfo, JobDetailBean.class);
                            if (bean != null && "0".equals(bean.getCode())) {
                                if (bean.getData() != null) {
                                    dialog.dismiss();
                                    // Only the content of the first result item is shown; an empty
                                    // list throws here, and the catch below closes the dialog.
                                    String content = bean.getData().getResult().get(0).getContent();
                                    if (content.contains("AI语言模型")) {
                                        // Every occurrence of that phrase is replaced with the
                                        // assistant name; replaceAll reads it as a regex, and it
                                        // has no metacharacters.
                                        content = content.replaceAll("AI语言模型", "智能小助手");
                                    }
                                    tv_translation.setText(content);
                                    img_copy.setVisibility(View.VISIBLE);
                                    if (!ResponseUtils.isVipUser() && InitAdConfig.isOpenPayFlag()) {
                                        // The count has not been stored yet, so it is added here:
                                        // a stored 1 gives 2 - (1 + 1) = 0 remaining.
                                        number.setText("(剩余次数：" + (2 - (usage_count + 1)) + "次)");
                                    }
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                                    // The key is computed again at success time and needs the same
                                    // format and zone as getContent2 so the next read finds it.
                                    String czr = sdf.format(new Date(System.currentTimeMillis()));
                                    edit.putInt(czr, usage_count + 1);
                                    // commit() writes synchronously, so the new count is saved
                                    // before the next getContent or getContent2 reads it.
                                    edit.commit();
                                } else {
                                    dialog.dismiss();
                                }
                            } else {
                                dialog.dismiss();
                                RespCommon common = new Gson().fromJson(responseInfo, RespCommon.class);
                                if (!StringUtils.isEmpty(common.getMsg())) {
                                    promptDialog.showError(common.getMsg());
                                }else{
                                    promptDialog.showError("翻译异常异常，请联系客服处理！");
                                }
                            }
                        } else {
                            // 任务未完成，3秒后重新查询
                            new Handler().postDelayed(() -> {
                                getContent(taskId);
                            }, 3 * 1000);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or showing the result closes the dialog so
                        // the screen is not left blocked.
                        dialog.dismiss();
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
