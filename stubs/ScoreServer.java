/*
 * Stand-in for the game's global score server (www.games.example/backend/globalhighscore1.asp),
 * which cannot be reached from here. It is not the real server: it answers that one path on
 * 127.0.0.1, also when asked as an HTTP proxy (absolute URL in the request line), with the
 * scores of a text file, best first, in the format the game's Global Scorecard reads:
 * "name score~~name score~~...{N". Each request's game, name and e-mail are logged.
 *
 * Run: java stubs/ScoreServer.java <port> <scores file>, with one "name score" a line in the file.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args[0]);
        String scoresFile = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/globalhighscore1.asp", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            System.out.println("request game=" + query.get("game") + " name=" + query.get("name") + " email=" + query.get("email"));

            List<String[]> rows = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(scoresFile), StandardCharsets.UTF_8))
            {
                int space = line.trim().lastIndexOf(' ');
                if (space > 0)
                {
                    rows.add(new String[] {line.trim().substring(0, space), line.trim().substring(space + 1)});
                }
            }
            rows.sort(Comparator.comparingInt((String[] row) -> Integer.parseInt(row[1])).reversed());
            StringBuilder body = new StringBuilder();
            for (String[] row : rows)
            {
                body.append(row[0]).append(' ').append(row[1]).append("~~");
            }
            byte[] answer = body.append('{').append(rows.size()).toString().getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(answer);
            }
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
    }
}
