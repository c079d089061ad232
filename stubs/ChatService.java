package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * A plain stand-in for the chat service that YeniBot asks, which can't be had here. It serves
 * GET /android_chats/wave/?req=TEXT with the JSON object {"botsay": TEXT}: the text echoed back.
 * Start it with {@code java stubs/ChatService.java PORT} and point the app at it with the system
 * property chat.service=http://127.0.0.1:PORT.
 */
public class ChatService {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android_chats/wave/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String text = query != null && query.startsWith("req=")
                    ? URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8) : "";
            String quoted = text.replace("\\", "\\\\").replace("\"", "\\\"");
            byte[] body = ("{\"botsay\": \"" + quoted + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
