// Stand-in for the maker's framework (com.zsxf.framework): posts a request bean as JSON to the
// server named by the "zsxf.server" system property (<server>/api/<path>).
package com.zsxf.framework.request;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

final class RequestSender {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestSender() {
    }

    static void post(String path, Object bean, StringCallback callback) {
        String server = System.getProperty("zsxf.server", "http://localhost:8089");
        OkHttpUtils.postString()
                .url(server + "/api/" + path)
                .content(new Gson().toJson(bean))
                .mediaType(JSON)
                .build()
                .execute(callback);
    }
}
