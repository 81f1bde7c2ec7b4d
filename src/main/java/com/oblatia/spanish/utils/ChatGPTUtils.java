/*
 * Both calls POST a JSON object of string fields to the same server under /ai and hand the raw
 * answer to the caller's callback. A caller submits first, then queries the detail call with the
 * task id it got back.
 */
package com.oblatia.spanish.utils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * AI 翻译服务：先提交文本得到任务 id，再按任务 id 查询任务状态。
 * 服务地址取自 "zsxf.server" 设置。
 */
public class ChatGPTUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 提交翻译任务：含汉字的文本译成西班牙语，否则译成中文。回答里带任务 id。
     */
    public static void chatData02(String text, StringCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("text", text);
        // Example: "hola 你好" contains a character in the range, so "to" is "es"; "hola" alone
        // gives "zh".
        body.put("to", hasChinese(text) ? "es" : "zh");
        post("/task/submit", body, callback);
    }

    /**
     * 查询任务状态：code 为 "0" 时带结果，否则任务未完成或失败。
     */
    public static void inGiisoJobDetail(String taskId, StringCallback callback) {
        Map<String, String> body = new HashMap<>();
        body.put("taskId", taskId);
        post("/task/detail", body, callback);
    }

    private static boolean hasChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only the basic CJK Unified Ideographs block counts; Chinese punctuation and
            // characters outside this block do not.
            if (c >= '\u4e00' && c <= '\u9fff') {
                return true;
            }
        }
        return false;
    }

    private static void post(String path, Map<String, String> body, StringCallback callback) {
        // Read from JVM system properties; when the property is unset, requests go to localhost on
        // port 8089.
        String server = System.getProperty("zsxf.server", "http://localhost:8089");
        // The map goes out as a JSON body such as {"taskId":"42"}, and the callback receives the
        // answer as a string.
        OkHttpUtils.postString()
                .url(server + "/ai" + path)
                .content(new Gson().toJson(body))
                .mediaType(JSON)
                .build()
                .execute(callback);
    }
}
