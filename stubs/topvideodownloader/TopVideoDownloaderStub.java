// Stand-in for the topvideodownloader.com service, which can't be reached here (see README).
// GET /?url=PAGE answers an HTML list of the .mp4 files PAGE names, each link's text its size in MB.
package topvideodownloader;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopVideoDownloaderStub {
    private static final Pattern VIDEO = Pattern.compile("(?:src|href)=[\"']([^\"']+\\.mp4(?:\\?[^\"']*)?)[\"']");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            StringBuilder html = new StringBuilder("<html><body>\n");
            int status = 200;
            if (query == null || !query.startsWith("url=")) {
                status = 404;
            } else {
                try {
                    URL page = new URL(query.substring(4));
                    String text;
                    try (InputStream in = page.openStream()) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    Matcher matcher = VIDEO.matcher(text);
                    while (matcher.find()) {
                        URL video = new URL(page, matcher.group(1));
                        double mb = video.openConnection().getContentLengthLong() / (1024.0 * 1024.0);
                        html.append(String.format(Locale.US, "<a href=\"%s\">%.1f MB</a><br>\n", video, mb));
                    }
                } catch (IOException e) {
                    status = 502;
                }
            }
            byte[] body = html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
