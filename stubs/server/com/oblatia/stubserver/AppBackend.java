package com.oblatia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (not part of the app) for the app's backend under /api/, the server that the
 * framework stand-in (com.zsxf.framework.request.*) posts its JSON request beans to. Answers are
 * JSON {"code": "0", "msg": ..., ...}; a failure has a non-zero code and a msg. Config rows,
 * products, paid orders and the splash-ad slot come from backend.json, videos from videos.json,
 * episodes from episodes.json; users (with their feedback) are held in memory by token.
 * No path of this server makes a user VIP: only test code may, through {@link #setUser}.
 */
public final class AppBackend implements StubServer.Site {
    private static final Map<String, User> USERS = new HashMap<>();

    private final JsonObject backend = JsonParser.parseString(StubServer.data("backend.json"))
            .getAsJsonObject();
    private final JsonArray videos = JsonParser.parseString(StubServer.data("videos.json")).getAsJsonArray();
    private final JsonArray episodes = JsonParser.parseString(StubServer.data("episodes.json"))
            .getAsJsonArray();
    private int orderSerial;

    private static final class User {
        String userName;
        String avatar;
        String userType = "0";
        String endDate = "";
        final List<JsonObject> feedback = new ArrayList<>();
    }

    /**
     * FOR TEST CODE ONLY (never called by the app or the server): changes the user that holds
     * this token, e.g. setUser(token, "1", "2099-12-31 23:59:59") to make that user a VIP.
     */
    public static void setUser(String token, String userType, String endDate) {
        synchronized (USERS) {
            User user = USERS.get(token);
            if (user == null) {
                throw new IllegalArgumentException("no user holds token " + token);
            }
            user.userType = userType;
            user.endDate = endDate;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        if (path.startsWith("page/")) {
            JsonElement page = backend.getAsJsonObject("pages").get(path.substring("page/".length()));
            if (page == null) {
                StubServer.send(exchange, 404, "text/plain", "no such page: " + path);
            } else {
                StubServer.sendHtml(exchange, page.getAsString());
            }
            return;
        }
        String body = StubServer.body(exchange);
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String server = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer;
        synchronized (USERS) {
            answer = answer(path, req, server);
        }
        if (answer == null) {
            StubServer.send(exchange, 404, "text/plain", "no such api: " + path);
        } else {
            StubServer.sendJson(exchange, answer.toString());
        }
    }

    private JsonObject answer(String path, JsonObject req, String server) {
        User user = USERS.get(str(req, "token"));
        switch (path) {
            case "config": {
                JsonArray rows = new JsonArray();
                String keyword = str(req, "keyword");
                List<JsonObject> matches = rows(backend.getAsJsonArray("config"), "keyword", keyword);
                // rows given for the request's channel take the place of those for every channel
                List<JsonObject> forChannel = rows(array(matches), "channelNumber", str(req, "channelNumber"));
                if (forChannel.isEmpty()) {
                    matches.removeIf(row -> row.has("channelNumber"));
                } else {
                    matches = forChannel;
                }
                for (JsonObject row : matches) {
                    JsonObject copy = row.deepCopy();
                    copy.remove("keyword");
                    copy.remove("channelNumber");
                    copy.addProperty("configValue", str(row, "configValue").replace("{server}", server));
                    rows.add(copy);
                }
                return ok(rows);
            }
            case "video/list": {
                List<JsonObject> rows = rows(videos, "categoryId", str(req, "categoryId"));
                // orderBy "1": most studied first (upVote, descending); otherwise the data file's order.
                if ("1".equals(str(req, "orderBy"))) {
                    rows.sort(Comparator.comparingLong((JsonObject v) -> Long.parseLong(str(v, "upVote")))
                            .reversed());
                }
                return page(req, rows);
            }
            case "video/episodes":
                return page(req, rows(episodes, "videoId", str(req, "videoId")));
            case "product/list": {
                String useType = str(req, "useType");
                List<JsonObject> rows = useType == null ? rows(backend.getAsJsonArray("products"), null, null)
                        : rows(backend.getAsJsonArray("products"), "useType", useType);
                return ok(array(rows));
            }
            case "order/create": {
                if (user == null) {
                    return fail("401", "请先登录");
                }
                JsonArray products = backend.getAsJsonArray("products");
                List<JsonObject> product = rows(products, "productId", str(req, "productId"));
                if (product.isEmpty()) {
                    return fail("404", "商品不存在");
                }
                String payType = str(req, "payType");
                if (!"1".equals(payType) && !"2".equals(payType)) {
                    return fail("400", "不支持的支付方式");
                }
                JsonObject order = new JsonObject();
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                String tradeNo = String.format("SO%s%04d", time, ++orderSerial);
                order.addProperty("outTradeNo", tradeNo);
                order.addProperty("prepayid", "PP" + tradeNo);
                order.addProperty("mwebUrl", "");
                order.addProperty("payDomain", "");
                return ok(order);
            }
            case "order/paid":
                return page(req, rows(backend.getAsJsonArray("paidOrders"), null, null));
            case "login": {
                String name = str(req, "nickName");
                if (name == null || name.trim().isEmpty()) {
                    return fail("400", "用户名不能为空");
                }
                User account = null;
                for (User held : USERS.values()) {
                    if (held.userName.equals(name.trim())) {
                        account = held;
                    }
                }
                if (account == null) {
                    account = new User();
                    account.userName = name.trim();
                    account.avatar = str(req, "avatar") == null ? "" : str(req, "avatar");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                USERS.put(token, account);
                JsonObject answer = ok(null);
                answer.addProperty("data", token);
                return answer;
            }
            case "user/info": {
                if (user == null) {
                    return fail("401", "登录已失效，请重新登录");
                }
                JsonObject info = new JsonObject();
                info.addProperty("userName", user.userName);
                info.addProperty("avatar", user.avatar);
                info.addProperty("userType", user.userType);
                info.addProperty("endDate", user.endDate);
                return ok(info);
            }
            case "user/logoff":
                if (user == null) {
                    return fail("401", "登录已失效，请重新登录");
                }
                USERS.values().removeIf(held -> held == user);
                return ok(null);
            case "feedback/list":
                if (user == null) {
                    return fail("401", "请先登录");
                }
                return page(req, user.feedback);
            case "feedback/send": {
                if (user == null) {
                    return fail("401", "请先登录");
                }
                String opinion = str(req, "opinion");
                if (opinion == null || opinion.trim().isEmpty()) {
                    return fail("400", "反馈内容不能为空");
                }
                JsonObject entry = new JsonObject();
                String phone = str(req, "phone");
                entry.addProperty("phone", phone == null || phone.isEmpty() ? user.userName : phone);
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                entry.addProperty("createTime", now);
                entry.addProperty("opinion", opinion.trim());
                entry.addProperty("reply", "");
                user.feedback.add(0, entry);
                return ok(null);
            }
            case "ad/slot":
                String code = str(req, "adsenseCode");
                for (JsonObject slot : rows(backend.getAsJsonArray("adsense"), "adsenseCode", code)) {
                    if (slot.get("adType").getAsString().equals(str(req, "adType"))) {
                        return ok(slot);
                    }
                }
                return fail("404", "没有该广告位");
            default:
                return null;
        }
    }

    /** The rows whose key equals value (all rows when key is null). */
    private static List<JsonObject> rows(JsonArray all, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject();
            if (key == null || row.has(key) && row.get(key).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Page pageIndex (from 1) of pageSize rows, with the total; all rows without paging fields. */
    private static JsonObject page(JsonObject req, List<JsonObject> rows) {
        List<JsonObject> page = rows;
        if (str(req, "pageIndex") != null && str(req, "pageSize") != null) {
            int size = Integer.parseInt(str(req, "pageSize"));
            int from = Math.min(rows.size(), (Integer.parseInt(str(req, "pageIndex")) - 1) * size);
            page = rows.subList(from, Math.min(rows.size(), from + size));
        }
        JsonObject answer = ok(null);
        answer.addProperty("total", String.valueOf(rows.size()));
        answer.add("rows", array(page));
        return answer;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "成功");
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
