package com.oblatia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for bilibili's web API (not part of the app): the video view look-up (cid) and the
 * play-URL look-up (durl). The videos that exist are the bilibili "sourceLink" values of the
 * backend's videos.json and episodes.json; any other BVID gets bilibili's "nothing here" code.
 */
public final class BiliSite implements StubServer.Site {

    private static final Pattern SOURCE_LINK =
            Pattern.compile("\"sourceLink\"\\s*:\\s*\"[^\"]*?/video/(BV[0-9A-Za-z]+)");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StubServer.params(exchange);
        String bvid = params.getOrDefault("bvid", "");
        if (!knownVideos().contains(bvid)) {
            StubServer.sendJson(exchange, "{\"code\":-404,\"message\":\"啥都木有\",\"ttl\":1}");
            return;
        }
        // The cid is the BVID's hash code with the sign bit cleared, so a given BVID always gets
        // the same cid here, while real bilibili cids are ids it assigns, not derived from the
        // BVID.
        long cid = bvid.hashCode() & 0x7fffffffL;
        if (path.equals("/x/web-interface/view")) {
            StubServer.sendJson(exchange, "{\"code\":0,\"message\":\"0\",\"ttl\":1,\"data\":{\"bvid\":\"" + bvid
                    + "\",\"cid\":" + cid + ",\"pages\":[{\"cid\":" + cid + ",\"page\":1}]}}");
        } else if (path.equals("/x/player/playurl") && String.valueOf(cid).equals(params.get("cid"))) {
            String url = "http://upos-sz-mirror.bilivideo.com/upgcxcode/" + cid + "/" + bvid + "-1-16.mp4";
            StubServer.sendJson(exchange, "{\"code\":0,\"message\":\"0\",\"ttl\":1,\"data\":{\"quality\":16,"
                    + "\"format\":\"mp4\",\"durl\":[{\"order\":1,\"url\":\"" + url + "\"}]}}");
        } else {
            StubServer.sendJson(exchange, "{\"code\":-400,\"message\":\"请求错误\",\"ttl\":1}");
        }
    }

    private static Set<String> knownVideos() {
        Set<String> bvids = new LinkedHashSet<>();
        for (String file : new String[] {"videos.json", "episodes.json"}) {
            Matcher matcher = SOURCE_LINK.matcher(StubServer.data(file));
            while (matcher.find()) {
                bvids.add(matcher.group(1));
            }
        }
        return bvids;
    }
}
