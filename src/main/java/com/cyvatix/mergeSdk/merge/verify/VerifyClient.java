/*
 * Sends form-encoded POSTs to the merge server, one public method per endpoint path. params turns
 * alternating keys and values into an ordered map, and post adds the three ids from
 * MergeSdkManager, encodes and sends the map, and returns the reply text or null. Callers either
 * wrap that text in SDKToken, return it raw, or drop it. Every call except requestInit blocks the
 * calling thread.
 */
package com.cyvatix.mergeSdk.merge.verify;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.log.LogUtil;
import com.cyvatix.mergeSdk.merge.param.OrderParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Requests to the merge server at MERGE_SDK_URL: form-encoded POSTs that carry the game id,
 * channel id and device id, answered with {"state":{"code","msg"},"data":{...}}.
 */
public class VerifyClient {

    /**
     * Expects keys and values in alternating order, key first; an odd count throws
     * ArrayIndexOutOfBoundsException at the last key. Values become toString text, so the int 5
     * becomes 5 and the float 105f becomes 105.0, while null stays null. A repeated key keeps its
     * first position but takes the last value.
     */
    private static Map<String, String> params(Object... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            params.put((String) keysAndValues[i], value == null ? null : value.toString());
        }
        return params;
    }

    private static String post(String path, Map<String, String> params) {
        MergeSdkManager manager = MergeSdkManager.getInstance();
        // Put after the caller's fields, so these three overwrite any field of the same name that
        // a caller passed.
        params.put("gameID", manager.getGameId());
        params.put("channelID", manager.getChannelId());
        params.put("deviceID", manager.getDeviceUuid());
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are left out entirely rather than sent empty. For example,
                // params("a", 1, "b", null) produces a body that starts with a=1&gameID=.
                if (entry.getValue() != null) {
                    // The separator depends on body.length, so the first field written gets no
                    // leading ampersand.
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            // The path is appended to the MERGE_SDK_URL setting as is. A missing setting yields a
            // URL starting with null, whose MalformedURLException is an IOException and so returns
            // null.
            conn = (HttpURLConnection) new URL(manager.getSdkParams().getString("MERGE_SDK_URL") + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Allows 10 seconds each for connecting and for reading; a timeout throws an
            // IOException and the method returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // getInputStream throws for HTTP statuses of 400 and above, so those replies also
            // return null instead of their error body.
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            // The reply is decoded as UTF-8 whatever charset the server declares.
            LogUtil.d(path + " -> " + reply.toString("UTF-8"));
            return reply.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.e(path + " failed: " + e);
            return null;
        } finally {
            // Runs on success and on failure; conn is still null when the failure happened while
            // the body or the URL was being built.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Runs off the caller's thread, which is usually the main thread, and waits for the answer.
     */
    public static String requestInit() {
        // The network call runs on its own thread, because Android forbids network access on the
        // main thread. task.get then blocks this thread for up to both 10-second timeouts, and an
        // interruption or other exception while waiting also returns null.
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return post("/init", params());
            }
        });
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SDKToken verifyToken(String token) {
        // A null reply from post becomes an SDKToken with suc false.
        return new SDKToken(post("/user/verifyToken", params("extension", token)));
    }

    public static SDKToken verifyAccount(String account) {
        return new SDKToken(post("/user/verifyAccount", params("extension", account)));
    }

    public static String requestOrder(OrderParams order) {
        // Returns the raw reply text, or null on failure; pulling the order id out of it is left
        // to the caller.
        return post("/pay/getOrderID", params("userID", order.getUid(), "isClientPay", order.getIsClientPay(),
                "nums", order.getNums(), "money", order.getMoney(), "total", order.getTotal(),
                "gameOrder", order.getGameOrder(), "productID", order.getProductID(),
                "productName", order.getProductName(), "roleID", order.getRoleID(), "roleName", order.getRoleName(),
                "roleLevel", order.getRoleLevel(), "serverID", order.getServerID(),
                "serverName", order.getServerName(), "notifyUrl", order.getNotifyUrl(),
                "extension", order.getExtension()));
    }

    public static void reportLogin(String params) {
        // The reply is discarded, so a failed report shows up only in the log.
        post("/user/reportLogin", params("extension", params));
    }

    public static void submitExtraData(UserExtraData data) {
        post("/user/submitExtraData", params("dataType", data.getDataType(), "roleID", data.getRoleID(),
                "roleName", data.getRoleName(), "roleLevel", data.getRoleLevel(),
                "serverID", data.getServerID(), "serverName", data.getServerName()));
    }

    /**
     * Blocks until the server answers or fails; absImpl.onPayNotify calls it from a background
     * task.
     */
    public static void payNotify(String orderId) {
        post("/pay/notify", params("orderID", orderId));
    }
}
