package com.pritaro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the Pritaro server, which can't be had here: a small HTTP server on loopback that
 * answers the calls of com.pritaro.sdk.protocol.Api from what they send. Logins succeed for a
 * non-empty password (guests always, each with a new id); status answers a message and an interval;
 * every payment is answered unpaid unless a test has called {@link #markNextPaymentPaid()}.
 */
public final class PritaroServerStandIn {
    private static final AtomicBoolean nextPaymentPaid = new AtomicBoolean();
    private final AtomicInteger guests = new AtomicInteger();
    private final AtomicInteger orders = new AtomicInteger();
    private final HttpServer server;

    private PritaroServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PritaroServerStandIn start(int port) throws IOException {
        return new PritaroServerStandIn(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** Only a test's own call: the next payment is answered paid. */
    public static void markNextPaymentPaid() {
        nextPaymentPaid.set(true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        if (path.equals("/login/guest")) {
            answer = login("guest-" + guests.incrementAndGet(), request, true);
        } else if (path.equals("/login/account")) {
            answer = login(text(request, "userName"), request, !text(request, "password").isEmpty());
        } else if (path.equals("/login/fast")) {
            String number = text(request, "number");
            answer = login(number, request, !number.isEmpty() && !text(request, "password").isEmpty());
        } else if (path.equals("/status/query")) {
            answer = new JsonObject();
            answer.addProperty("message", "welcome to " + text(request, "appKey"));
            answer.addProperty("interval", 300);
            answer.addProperty("action", "report");
        } else if (path.equals("/pay/order")) {
            answer = new JsonObject();
            boolean paid = nextPaymentPaid.getAndSet(false);
            answer.addProperty("orderId", text(request, "appKey") + "-" + orders.incrementAndGet());
            answer.addProperty("paid", paid);
            answer.addProperty("message", paid ? "paid " + request.get("price") : "unpaid");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject login(String userId, JsonObject request, boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        if (!success) {
            return answer;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", userId);
        answer.add("user", user);
        answer.addProperty("token", UUID.randomUUID().toString());
        answer.addProperty("sessionId", UUID.randomUUID().toString());
        JsonObject detail = new JsonObject();
        detail.addProperty("nickname", userId);
        answer.add("detail", detail);
        JsonElement sdks = request.get("sdks");
        answer.add("channelList", sdks == null || sdks.isJsonNull() ? new JsonArray() : sdks);
        JsonObject payConfig = new JsonObject();
        payConfig.addProperty("user", userId);
        answer.add("payConfig", payConfig);
        answer.addProperty("serverTime", System.currentTimeMillis());
        return answer;
    }
}
