// Stand-in for the offerwall server (an ad service, not rebuilt here): serves a reply file and keeps
// /contact messages. Start: java stubs/OfferServer.java <port> <reply.json>
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class OfferServer {

    public static final List<String> messages = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Offer server on port " + args[0]);
    }

    public static HttpServer start(int port, Path replyFile) throws IOException {
        String reply = Files.readString(replyFile);
        String later = reply.replaceAll("\"completed\"\\s*:\\s*\\[[^\\]]*\\]", "\"completed\": []");
        AtomicBoolean handedOut = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/offers", exchange -> answer(exchange, handedOut.getAndSet(true) ? later : reply));
        server.createContext("/contact", exchange -> {
            String message = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            System.out.println("Contact (" + exchange.getRequestURI().getQuery() + "): " + message);
            messages.add(message);
            answer(exchange, "{}");
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (var out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
