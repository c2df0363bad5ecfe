/*
 * Stand-in for the WeChat official-account API, which is out of reach here: answers the token and
 * JS-SDK ticket calls that the module makes, on 127.0.0.1 only, and prints each answer.
 * Run: java stubs/wxapi/WxApiStub.java PORT APPID SECRET
 */
package wxapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WxApiStub {

    private static final String INVALID_CREDENTIAL = "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1], args[2]);
    }

    public static HttpServer start(int port, String appid, String secret) throws IOException {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cgi-bin/token", exchange -> {
            if (!appid.equals(param(exchange, "appid"))) {
                answer(exchange, "{\"errcode\":40013,\"errmsg\":\"invalid appid\"}");
            } else if (!secret.equals(param(exchange, "secret"))) {
                answer(exchange, INVALID_CREDENTIAL);
            } else {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                answer(exchange, "{\"access_token\":\"" + token + "\",\"expires_in\":7200}");
            }
        });
        server.createContext("/cgi-bin/ticket/getticket", exchange -> answer(exchange,
                !tokens.contains(param(exchange, "access_token")) ? INVALID_CREDENTIAL
                        : "{\"errcode\":0,\"errmsg\":\"ok\",\"ticket\":\"" + UUID.randomUUID() + "\",\"expires_in\":7200}"));
        server.start();
        return server;
    }

    private static String param(HttpExchange exchange, String name) {
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        System.out.println(exchange.getRequestURI().getPath() + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
