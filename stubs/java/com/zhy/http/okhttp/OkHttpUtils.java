// Stand-in for the okhttputils library's OkHttpUtils (com.zhy.http.okhttp): a small request builder
// that hands the request on to okhttp3 and reports the outcome to a StringCallback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpClient client;

    /** POST of a text body: postString().url(u).content(json).mediaType(type).build().execute(cb) */
    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /** GET: get().url(u).build().execute(cb) */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * This stub builds a default OkHttpClient on first use and shares it across all calls. The
     * okhttputils library instead lets the app supply its own client through initClient.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).get().build());
        }
    }

    public static class PostStringBuilder {
        private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");
        private String url;
        private String content = "";
        private MediaType mediaType = TEXT;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            RequestBody body = RequestBody.create(content, mediaType);
            return new RequestCall(new Request.Builder().url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;
        /**
         * The id handed to every callback here is fixed at 0. The okhttputils builders offer
         * id(int) to choose the value the callbacks receive.
         */
        private final int id = 0;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends the request in the background; the callback runs on the main thread. */
        public void execute(final StringCallback callback) {
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(() -> callback.onError(call, e, id));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body() == null ? "" : response.body().string();
                        if (response.isSuccessful()) {
                            deliver(() -> callback.onResponse(body, id));
                        } else {
                            IOException e = new IOException("HTTP " + response.code() + " " + request.url());
                            deliver(() -> callback.onError(call, e, id));
                        }
                    } catch (IOException e) {
                        deliver(() -> callback.onError(call, e, id));
                    } finally {
                        response.close();
                    }
                }

                private void deliver(Runnable r) {
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(r);
                    }
                }
            });
        }
    }
}
