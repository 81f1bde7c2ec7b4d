package com.oblatia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the dictionary site www.esdict.cn (not part of the app). Its pages, built from
 * dict.json, have the shapes the app's scrapers read:
 * GET /home/dailysentence/ (the daily sentence), GET /dicts/es/TERM (explanation),
 * POST /Dicts/es/tab-detail/nuwiki?status=S (translation inside a voice link),
 * GET /liju/es/TERM (the first 20 example sentences) and
 * POST /dicts/LoadMoreLiju?status=S&start=N (the next 20 from N); and /images/NAME.png, a plain
 * picture.
 * S, the page-status value, is the hex of the term's UTF-8 bytes. An unknown term gets the
 * pages with their page-status but without explanation, translation or examples.
 */
public final class DictSite implements StubServer.Site {

    /** Example sentences on one page, as the app expects. */
    private static final int PAGE = 20;
    /** Example sentences in the first block (#lj_div) of the first page; the rest go to #lj_ting. */
    private static final int FIRST_BLOCK = 5;

    /**
     * Only the terms of dict.json exist here, read once when the site is made, where the real site
     * has a whole dictionary.
     */
    private final JsonObject dict = JsonParser.parseString(StubServer.data("dict.json")).getAsJsonObject();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StubServer.params(exchange);
        if (path.equals("/home/dailysentence/")) {
            StubServer.sendHtml(exchange, page(daily()));
        } else if (path.startsWith("/dicts/es/")) {
            String term = path.substring("/dicts/es/".length());
            StubServer.sendHtml(exchange, page(status(term) + explanation(find(term))));
        } else if (path.equals("/Dicts/es/tab-detail/nuwiki")) {
            StubServer.sendHtml(exchange, page(translation(find(unhex(params.get("status"))))));
        } else if (path.startsWith("/liju/es/")) {
            String term = path.substring("/liju/es/".length());
            StubServer.sendHtml(exchange, page(status(term) + firstExamples(find(term))));
        } else if (path.equals("/dicts/LoadMoreLiju")) {
            JsonObject entry = find(unhex(params.get("status")));
            int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 0;
            StubServer.sendHtml(exchange, page(examples(entry, start, start + PAGE)));
        } else if (path.startsWith("/images/") && path.endsWith(".png")) {
            picture(exchange);
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such page: " + path);
        }
    }

    private String daily() {
        JsonObject daily = dict.getAsJsonObject("daily");
        StringBuilder notes = new StringBuilder();
        for (JsonElement element : daily.getAsJsonArray("notes")) {
            JsonObject note = element.getAsJsonObject();
            if (notes.length() > 0) {
                notes.append("<br><br>");
            }
            notes.append("<span class=\"exp\">").append(esc(text(note, "exp"))).append("</span><br>")
                    .append("<span class=\"eg\">").append(esc(text(note, "eg"))).append("</span>");
        }
        return "<div class=\"es\"><img class=\"himg\" src=\"" + esc(text(daily, "picture")) + "\">"
                + "<p class=\"sect_es\">" + esc(text(daily, "sentence")) + "</p>"
                + "<p class=\"sect-trans\">" + esc(text(daily, "translation")) + "</p>"
                + "<a id=\"normal-play\" data=\"" + esc(text(daily, "normal")) + "\">正常</a>"
                + "<a id=\"slow-play\" data=\"" + esc(text(daily, "slow")) + "\">慢速</a>"
                + "<div class=\"an-info\">" + notes + "</div></div>";
    }

    /** The daily sentence's picture: a plain light-orange PNG. */
    private static void picture(HttpExchange exchange) throws IOException {
        // Every /images/NAME.png gets this same plain 320×180 picture whatever NAME is, where the
        // real site serves the picture that NAME stands for.
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFE0B2));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private String explanation(JsonObject entry) {
        if (entry == null) {
            return "<p>未找到该词条</p>";
        }
        return "<div class=\"explain_wrap\"><div id=\"ExpFCChild\">"
                + "<div>" + esc(text(entry, "pos") + " " + text(entry, "meaning")) + "</div>"
                + "<p>" + esc(text(entry, "explanation")) + "</p></div></div>";
    }

    /** The translation travels, as the real tab carries it, URL-encoded Base64 after "QYN" in a voice link. */
    private String translation(JsonObject entry) {
        if (entry == null) {
            return "<div class=\"mw-body-wikicontent\"></div>";
        }
        String meaning = text(entry, "meaning");
        String encoded = URLEncoder.encode(Base64.getEncoder().encodeToString(meaning.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        return "<div class=\"mw-body-wikicontent\"><p>" + esc(meaning)
                + " <a class=\"voice-js\" data-rel=\"" + esc("langid=es&voicename=es_female&txt=QYN" + encoded) + "\">发音</a></p></div>";
    }

    private String firstExamples(JsonObject entry) {
        if (entry == null) {
            return "";
        }
        return "<div class=\"explain_wrap\"><div id=\"lj_div\">" + examples(entry, 0, FIRST_BLOCK) + "</div></div>"
                + "<div class=\"explain_wrap\"><div id=\"lj_ting\">" + examples(entry, FIRST_BLOCK, PAGE) + "</div></div>";
    }

    /** The lj_items of the examples from index start (inclusive) to end (exclusive). */
    private String examples(JsonObject entry, int start, int end) {
        if (entry == null) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        String term = text(entry, "term");
        JsonArray examples = entry.getAsJsonArray("examples");
        for (int i = Math.max(start, 0); i < Math.min(end, examples.size()); i++) {
            JsonObject example = examples.get(i).getAsJsonObject();
            String es = text(example, "es");
            int at = es.toLowerCase(Locale.ROOT).indexOf(term.toLowerCase(Locale.ROOT));
            String line = at < 0 ? esc(es) : esc(es.substring(0, at)) + "<span class=\"key\">"
                    + esc(es.substring(at, at + term.length())) + "</span>" + esc(es.substring(at + term.length()));
            html.append("<div class=\"lj_item\" source=\"").append(i % 2 == 0 ? "es_female" : "es_male").append("\">")
                    .append("<p class=\"line\">").append(line).append("</p>")
                    .append("<p class=\"exp\">").append(esc(text(example, "zh"))).append("</p></div>");
        }
        return html.toString();
    }

    private String status(String term) {
        StringBuilder hex = new StringBuilder();
        for (byte b : term.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return "<input type=\"hidden\" id=\"page-status\" value=\"" + hex + "\">";
    }

    private static String unhex(String hex) {
        if (hex == null || !hex.matches("([0-9a-f]{2})*")) {
            return "";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The dictionary entry of the term, compared without case or surrounding blanks; null if none. */
    private JsonObject find(String term) {
        String wanted = term.trim().toLowerCase(Locale.ROOT);
        for (JsonElement element : dict.getAsJsonArray("terms")) {
            JsonObject entry = element.getAsJsonObject();
            if (text(entry, "term").toLowerCase(Locale.ROOT).equals(wanted)) {
                return entry;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>西班牙语词典</title></head><body>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
