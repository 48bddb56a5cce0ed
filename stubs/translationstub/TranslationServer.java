/*
 * Stand-in for the two online translation services that the app calls, the Google endpoint
 * (translate_a/t) and MyMemory (api/get), which can't be reached here. A small local HTTP server
 * that translates between English and Gujarati word by word from glossary.txt beside it; words it
 * does not know pass through unchanged. Point Global.googleUrl and Global.myMemoryUrl at url().
 */
package translationstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");

    /** meanings by language pair ("en|gu"), then by lower-case word, in glossary order */
    private final Map<String, Map<String, List<String>>> glossary = new HashMap<>();
    private final HttpServer server;

    public TranslationServer() throws IOException {
        Map<String, List<String>> enGu = new LinkedHashMap<>();
        Map<String, List<String>> guEn = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                TranslationServer.class.getResourceAsStream("glossary.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("\t");
                if (line.startsWith("#") || parts.length != 2) {
                    continue;
                }
                for (String meaning : parts[1].split("\\|")) {
                    enGu.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(meaning);
                    guEn.computeIfAbsent(meaning, k -> new ArrayList<>()).add(parts[0]);
                }
            }
        }
        glossary.put("en|gu", enGu);
        glossary.put("gu|en", guEn);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/t", exchange -> answer(exchange, true));
        server.createContext("/api/get", exchange -> answer(exchange, false));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean google) throws IOException {
        Map<String, String> query = query(exchange);
        try {
            reply(exchange, google ? google(query) : myMemory(query));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The Google shape: the sentence, and a "dict" entry for each word of several meanings. */
    private JSONObject google(Map<String, String> query) throws JSONException {
        Map<String, List<String>> words = words(query.get("sl") + "|" + query.get("tl"));
        String text = query.getOrDefault("text", "");
        JSONArray dict = new JSONArray();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            List<String> meanings = words.get(matcher.group().toLowerCase(Locale.ROOT));
            if (meanings != null && meanings.size() > 1) {
                dict.put(new JSONObject().put("base_form", matcher.group())
                        .put("terms", new JSONArray(meanings)));
            }
        }
        JSONObject answer = new JSONObject().put("sentences", new JSONArray().put(
                new JSONObject().put("trans", translate(text, words)).put("orig", text)));
        return dict.length() > 0 ? answer.put("dict", dict) : answer;
    }

    /** The MyMemory shape, with the pair given as "from|to". */
    private JSONObject myMemory(Map<String, String> query) throws JSONException {
        String text = translate(query.getOrDefault("q", ""), words(query.get("langpair")));
        return new JSONObject().put("responseStatus", 200)
                .put("responseData", new JSONObject().put("translatedText", text));
    }

    private Map<String, List<String>> words(String pair) {
        return glossary.getOrDefault(pair, new HashMap<>());
    }

    /** Each known word becomes its first meaning; everything else stays as it is. */
    static String translate(String text, Map<String, List<String>> words) {
        Matcher matcher = WORD.matcher(text);
        StringBuffer out = new StringBuffer();
        // Substitution goes one word at a time, with word order and grammar kept as typed, whereas
        // the real services translate the text as a whole.
        while (matcher.find()) {
            List<String> meanings = words.get(matcher.group().toLowerCase(Locale.ROOT));
            String word = meanings == null ? matcher.group() : meanings.get(0);
            matcher.appendReplacement(out, Matcher.quoteReplacement(word));
        }
        return matcher.appendTail(out).toString();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
