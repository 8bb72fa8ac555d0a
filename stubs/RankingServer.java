/*
 * Stand-in for the game's ranking server (GameOverUI posts to http://scores.example/ranking-v2).
 * It keeps in memory every score it is sent and ranks the last seven days of them.
 *
 * Run: java stubs/RankingServer.java [port]   (listens on 127.0.0.1, default port 8080)
 * Point the game at it with -Dranking.url=http://127.0.0.1:<port>/ranking-v2
 *
 * Request: POST, form-encoded body username=<name>&score=<floors>.
 * Answer: {"myRank":r,"weekCount":n,"topRank":[{"username":..,"score":..},..]}, where r is 1 plus
 * the number of this week's scores above the posted one, n the number of this week's scores, and
 * topRank the best five of them, best first.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RankingServer {
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;
    private static final int TOP = 5;

    private record Entry(String username, int score, long time) {}

    private final List<Entry> scores = new ArrayList<>();

    /** Starts a server on 127.0.0.1:port (0 picks a free port) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        RankingServer ranking = new RankingServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ranking-v2", ranking::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("RankingServer on http://127.0.0.1:" + server.getAddress().getPort() + "/ranking-v2");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"error\":\"POST only\"}";
        } else if (form.get("username") == null || form.get("score") == null || !form.get("score").matches("-?\\d{1,9}")) {
            status = 400;
            body = "{\"error\":\"username and a numeric score are required\"}";
        } else {
            body = rank(form.get("username"), Integer.parseInt(form.get("score")), System.currentTimeMillis());
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps the score and answers with its rank among this week's scores and the week's best. */
    private synchronized String rank(String username, int score, long now) {
        scores.add(new Entry(username, score, now));
        List<Entry> week = new ArrayList<>();
        for (Entry e : scores) {
            if (now - e.time() < WEEK_MS) {
                week.add(e);
            }
        }
        int myRank = 1;
        for (Entry e : week) {
            if (e.score() > score) {
                myRank++;
            }
        }
        // Stable sort: equal scores keep the order they were posted in.
        week.sort(Comparator.comparingInt(Entry::score).reversed());
        StringBuilder json = new StringBuilder("{\"myRank\":").append(myRank)
                .append(",\"weekCount\":").append(week.size()).append(",\"topRank\":[");
        for (int i = 0; i < Math.min(TOP, week.size()); i++) {
            json.append(i > 0 ? "," : "").append("{\"username\":").append(quote(week.get(i).username()))
                    .append(",\"score\":").append(week.get(i).score()).append('}');
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }
}
