package com.oblatia.spanish.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves a bilibili page link (http://www.bilibili.com/video/BVID) to a playable stream URL:
 * bilibili's view API gives the video's cid, its playurl API the stream. Each look-up runs on a
 * thread of its own and answers the listener there; resolved URLs are kept by key.
 */
public class BiliUtil {

    private static final String API = "http://api.bilibili.com/x/";
    private static final Pattern BVID = Pattern.compile("/video/(BV[0-9A-Za-z]+)");
    private static final Map<String, String> URLS = new ConcurrentHashMap<>();

    public interface BiliListener {
        void success(String url);

        void error(String message);
    }

    public static void getUrl(String key, String sourceLink, BiliListener listener) {
        new Thread(() -> {
            String url = URLS.get(key);
            if (url == null) {
                try {
                    url = resolve(sourceLink);
                } catch (Exception e) {
                    listener.error(String.valueOf(e.getMessage()));
                    return;
                }
                URLS.put(key, url);
            }
            listener.success(url);
        }).start();
    }

    private static String resolve(String sourceLink) throws Exception {
        Matcher matcher = BVID.matcher(String.valueOf(sourceLink));
        if (!matcher.find()) {
            throw new IOException("不是B站视频地址: " + sourceLink);
        }
        String bvid = matcher.group(1);
        long cid = get(API + "web-interface/view?bvid=" + bvid).getJSONObject("data").getLong("cid");
        JSONObject play = get(API + "player/playurl?bvid=" + bvid + "&cid=" + cid);
        return play.getJSONObject("data").getJSONArray("durl").getJSONObject(0).getString("url");
    }

    /** GETs a bilibili API address; answers its JSON when its code is 0. */
    private static JSONObject get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (json.optInt("code", -1) != 0) {
                throw new IOException(json.optInt("code") + " " + json.optString("message"));
            }
            return json;
        } finally {
            connection.disconnect();
        }
    }
}
