// Stand-in for the public lottery results web page that the app
// scrapes with jsoup. It serves one small HTML page on 127.0.0.1 built from the draw results it
// was given, in the shape the app's parsing reads. JDK only, so it also runs as
// `java stubs/host/standin/ResultsSite.java PORT MIDDAY EVENING [midday|evening]`.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

public final class ResultsSite {

    private static final String[] WEEKDAYS = {
            "LINDI", "MADI", "M\u00C8KREDI", "JEDI", "VENDREDI", "SAMDI", "DIMANCH"};
    private static final String[] MONTHS = {
            "JANVYE", "FEVRIYE", "MAS", "AVRIL", "ME", "JEN",
            "JIY\u00C8", "OUT", "SEPTANB", "OCTOB", "NOVANB", "DESANB"};
    private static final LocalTime MIDDAY_DRAW = LocalTime.of(12, 30);
    private static final LocalTime EVENING_DRAW = LocalTime.of(19, 35);

    private final HttpServer server;
    private final String midday;
    private final String evening;
    private volatile String latest;   // "midday", "evening", or null = from the time of day
    private volatile LocalDate date;  // null = from the time of day

    private ResultsSite(HttpServer server, String midday, String evening) {
        this.server = server;
        this.midday = midday;
        this.evening = evening;
    }

    /** Starts the site on 127.0.0.1:port (0 = any free port). Numbers look like "456-78-90". */
    public static ResultsSite start(int port, String midday, String evening) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ResultsSite site = new ResultsSite(server, midday, evening);
        server.createContext("/", site::handle);
        server.start();
        return site;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Forces which draw the page shows as latest: "midday" or "evening"; null = by time of day. */
    public void setLatest(String latest) {
        if (latest != null && !latest.equals("midday") && !latest.equals("evening")) {
            throw new IllegalArgumentException("latest must be midday or evening: " + latest);
        }
        this.latest = latest;
    }

    /** Forces the date shown on the page; null = by time of day. */
    public void setDate(LocalDate date) {
        this.date = date;
    }

    /** The page as it would be served now. */
    public String page() {
        LocalDateTime now = LocalDateTime.now(ZoneId.systemDefault());
        LocalTime time = now.toLocalTime();
        LocalDate today = now.toLocalDate();

        String which = latest;
        LocalDate day = date;
        if (which == null) {
            which = time.isBefore(MIDDAY_DRAW) || !time.isBefore(EVENING_DRAW) ? "evening" : "midday";
        }
        if (day == null) {
            // Before the midday draw the latest result is yesterday evening's.
            day = latest == null && time.isBefore(MIDDAY_DRAW) ? today.minusDays(1) : today;
        }

        String dateText = WEEKDAYS[day.getDayOfWeek().getValue() - 1] + " " + day.getDayOfMonth()
                + " " + MONTHS[day.getMonthValue() - 1] + " " + day.getYear();
        // Exactly one space after each colon, and more text after the numbers: the app reads the
        // 10 characters that follow "MIDI:" / "Yè swa:".
        String heading;
        String other;
        if (which.equals("evening")) {
            heading = "ASW\u00C8: " + evening;
            other = "MIDI: " + midday;
        } else {
            heading = "MIDI: " + midday;
            other = "Y\u00E8 swa: " + evening;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Tiraj</title></head>"
                + "<body><div>" + dateText + "<h1>" + heading + "</h1><p>" + other + "</p>"
                + "<p>TCHEKE BOUL MOUN</p></div></body></html>";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            int status;
            byte[] body;
            if (!exchange.getRequestMethod().equals("GET")) {
                status = 405;
                body = new byte[0];
            } else if (!exchange.getRequestURI().getPath().equals("/")) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                body = page().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }

    /** Args: PORT MIDDAY EVENING [midday|evening]. Serves until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 3 || args.length > 4) {
            System.err.println("usage: ResultsSite PORT MIDDAY EVENING [midday|evening]");
            System.exit(2);
        }
        ResultsSite site = start(Integer.parseInt(args[0]), args[1], args[2]);
        if (args.length == 4) {
            site.setLatest(args[3]);
        }
        System.out.println(site.url());
    }
}
