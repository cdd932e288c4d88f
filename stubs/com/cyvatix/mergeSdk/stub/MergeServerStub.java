package com.cyvatix.mergeSdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the merge server (a game's server, not part of this project): a small HTTP server on
 * loopback that answers the SDK's form-encoded POSTs with {"state":{"code","msg"},"data":{...}}
 * worked out from what it is sent, and records every request. The public fields are its settings.
 * Start it in process with start(port), or as a program with the port as its argument.
 */
public class MergeServerStub {

    public String gameId = "1";
    public int sdkChannelId = 5;
    public String isCheckAccountPwd = "0";
    public int payCooperation = 0;
    public String adActionSetId = "";
    public String adKey = "";

    private final List<String> openIds = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private int lastOrderId = 1000;
    private HttpServer server;

    public static MergeServerStub start(int port) throws IOException {
        final MergeServerStub stub = new MergeServerStub();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        stub.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stub.serve(exchange);
            }
        });
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("merge server stand-in on 127.0.0.1:" + args[0]);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The form fields of every request received on path, oldest first.
     */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> requests = received.get(path);
        return requests == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(requests);
    }

    private void serve(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (JSONException | RuntimeException e) {
            reply = "{\"state\":{\"code\":0,\"msg\":\"bad request: " + e.getMessage() + "\"}}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String reply(int code, String msg, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
        return (data == null ? reply : reply.put("data", data)).toString();
    }

    private String token(int userId) throws JSONException {
        String user = "u" + userId;
        JSONObject data = new JSONObject().put("userID", userId).put("sdkUserID", openIds.get(userId - 1))
                .put("username", user);
        if ("1".equals(isCheckAccountPwd)) {
            data.put("extension", new JSONObject().put("user", user).put("pwd", passwords.get(user)).toString());
        }
        return reply(1, "ok", data);
    }

    synchronized String answer(String path, Map<String, String> form) throws JSONException {
        if (!received.containsKey(path)) {
            received.put(path, new ArrayList<Map<String, String>>());
        }
        received.get(path).add(form);
        if (!gameId.equals(form.get("gameID"))) {
            return reply(0, "unknown game " + form.get("gameID"), null);
        }
        switch (path) {
            case "/init": {
                JSONObject data = new JSONObject().put("sdkChannelID", sdkChannelId)
                        .put("isCheckAccountPwd", isCheckAccountPwd);
                if (!adActionSetId.isEmpty()) {
                    data.put("adExtension", new JSONObject().put("gdt_user_action_set_id", adActionSetId)
                            .put("gdt_key", adKey));
                }
                return reply(1, "ok", data);
            }
            case "/user/verifyToken": {
                String openId = new JSONObject(form.get("extension")).optString("open_id");
                if (openId.isEmpty()) {
                    return reply(0, "no open_id", null);
                }
                if (!openIds.contains(openId)) {
                    openIds.add(openId);
                    passwords.put("u" + openIds.size(), UUID.randomUUID().toString().substring(0, 8));
                }
                return token(openIds.indexOf(openId) + 1);
            }
            case "/user/verifyAccount": {
                JSONObject account = new JSONObject(form.get("extension"));
                String pwd = passwords.get(account.optString("user"));
                if (pwd == null || !pwd.equals(account.optString("pwd"))) {
                    return reply(0, "wrong user or password", null);
                }
                return token(Integer.parseInt(account.optString("user").substring(1)));
            }
            case "/pay/getOrderID": {
                JSONObject data = new JSONObject().put("orderID", String.valueOf(++lastOrderId));
                if (payCooperation > 0) {
                    data.put("extension", new JSONObject().put("payCooperation", payCooperation)
                            .put("appid", "app" + gameId).put("cpLoginKey", "login" + gameId)
                            .put("cpPayKey", "pay" + gameId).toString());
                }
                return reply(1, "ok", data);
            }
            default:
                return reply(1, "ok", null);
        }
    }
}
