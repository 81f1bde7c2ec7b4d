package com.oblatia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AI translation service (not part of the app), under /ai/. POST /ai/task/submit
 * {"text", "to": "es"|"zh"} makes a task and answers its id; POST /ai/task/detail {"taskId"}
 * answers "not finished" (code "1") for the first poll, then the result. The result is the text
 * translated word by word with the "term"/"meaning" pairs of dict.json; unknown words stay.
 */
public final class AiTasks implements StubServer.Site {

    /** Polls answered "not finished" before a task's result is given. */
    private static final int POLLS_BEFORE_DONE = 1;
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    private static final String SEPARATORS = "[；;，,、/]";

    private final Map<String, String> results = new ConcurrentHashMap<>();
    private final Map<String, Integer> polls = new ConcurrentHashMap<>();
    private Map<String, String> esToZh;
    private Map<String, String> zhToEs;
    private int longestMeaning;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = StubServer.body(exchange);
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (path.equals("/ai/task/submit")) {
            String text = string(request, "text");
            if (text.trim().isEmpty()) {
                StubServer.sendJson(exchange, answer("-1", "翻译内容不能为空", null));
                return;
            }
            String taskId = UUID.randomUUID().toString();
            results.put(taskId, "es".equals(string(request, "to")) ? toSpanish(text) : toChinese(text));
            polls.put(taskId, 0);
            JsonObject data = new JsonObject();
            data.addProperty("taskId", taskId);
            StubServer.sendJson(exchange, answer("0", "提交成功", data));
        } else if (path.equals("/ai/task/detail")) {
            String taskId = string(request, "taskId");
            Integer count = polls.get(taskId);
            if (count == null) {
                StubServer.sendJson(exchange, answer("-1", "任务不存在", null));
            } else if (count < POLLS_BEFORE_DONE) {
                polls.put(taskId, count + 1);
                StubServer.sendJson(exchange, answer("1", "任务未完成", null));
            } else {
                JsonObject item = new JsonObject();
                item.addProperty("content", results.get(taskId));
                JsonArray result = new JsonArray();
                result.add(item);
                JsonObject data = new JsonObject();
                data.addProperty("taskId", taskId);
                data.add("result", result);
                StubServer.sendJson(exchange, answer("0", "成功", data));
            }
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such AI path: " + path);
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String answer(String code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer.toString();
    }

    /** Spanish words are looked up one by one; separators between them stay. */
    private String toChinese(String text) {
        loadDictionary();
        Matcher matcher = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            String word = matcher.group();
            String meaning = esToZh.get(word.toLowerCase(Locale.ROOT));
            out.append(text, last, matcher.start()).append(meaning != null ? meaning : word);
            last = matcher.end();
        }
        return out.append(text.substring(last)).toString();
    }

    /** Chinese has no spaces: at each place the longest known meaning wins; other characters stay. */
    private String toSpanish(String text) {
        loadDictionary();
        StringBuilder out = new StringBuilder();
        boolean afterTerm = false;
        int i = 0;
        while (i < text.length()) {
            String term = null;
            int length = Math.min(longestMeaning, text.length() - i);
            while (length > 0 && (term = zhToEs.get(text.substring(i, i + length))) == null) {
                length--;
            }
            if (term != null) {
                if (out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1))) {
                    out.append(' ');
                }
                out.append(term);
                i += length;
                afterTerm = true;
            } else {
                char c = text.charAt(i++);
                if (afterTerm && Character.isLetterOrDigit(c)) {
                    out.append(' ');
                }
                out.append(c);
                afterTerm = false;
            }
        }
        return out.toString();
    }

    /** Reads dict.json's terms once: Spanish term to its first meaning, and each meaning to its term. */
    private synchronized void loadDictionary() {
        if (esToZh != null) {
            return;
        }
        Map<String, String> es = new HashMap<>();
        Map<String, String> zh = new HashMap<>();
        JsonArray terms = JsonParser.parseString(StubServer.data("dict.json")).getAsJsonObject().getAsJsonArray("terms");
        for (JsonElement element : terms) {
            JsonObject entry = element.getAsJsonObject();
            String term = string(entry, "term").trim();
            String meaning = string(entry, "meaning").trim();
            if (term.isEmpty() || meaning.isEmpty()) {
                continue;
            }
            for (String piece : meaning.split(SEPARATORS)) {
                piece = piece.trim();
                if (!piece.isEmpty()) {
                    es.putIfAbsent(term.toLowerCase(Locale.ROOT), piece);
                    zh.putIfAbsent(piece, term);
                    longestMeaning = Math.max(longestMeaning, piece.length());
                }
            }
        }
        zhToEs = zh;
        esToZh = es;
    }
}
