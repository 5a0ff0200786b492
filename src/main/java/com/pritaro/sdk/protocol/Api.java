/*
 * Sends each server call as a JSON POST built with Gson and reads the reply into the response
 * class the caller names. The Login, Status and Pay groups each build a body and pass it to post,
 * along with a path that is appended to the server URL. withSdks starts every login body with the
 * list of third SDK names. post blocks on the network, and on Android's main thread the platform
 * refuses network access with an exception, which post turns into the empty answer.
 */
package com.pritaro.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritaro.sdk.api.PritaroSDK;
import com.pritaro.sdk.protocol.status.StatusResponse;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The Pritaro server's calls: JSON posted to the URL the manifest's PRITARO_SERVER_URL names. A call
 * that fails answers an empty response (not successful, not paid) instead of throwing.
 */
public final class Api {

    /**
     * One Gson is shared by every call, which is fine because a Gson instance can be used from
     * several threads.
     */
    private static final Gson GSON = new Gson();

    static <T> T post(Context ctx, String path, JsonObject body, Class<T> type) {
        try {
            // The URL is read from the manifest meta-data on every call. If the meta-data or the
            // key is missing, the exception that follows is caught below and the call gets the
            // empty answer.
            String server = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PRITARO_SERVER_URL");
            // The path is appended as it is, so the configured URL must end with a slash for
            // "login/account" to form a proper address.
            HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
            // Timeouts are in milliseconds: 5 s to connect and 10 s between reads, after which a
            // timeout exception ends the call with the empty answer.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // Marks the request as having a body, which makes HttpURLConnection send it as a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an HTTP error status, and that also ends in the empty
            // answer.
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                T result = GSON.fromJson(in, type);
                // Gson returns null for an empty reply body, so an empty body falls through to the
                // empty answer as well.
                if (result != null) {
                    return result;
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // falls through to the empty answer
        }
        // Parsing "{}" gives an object with every field at its default (false, 0 or null), so
        // isSuccess is false and getInterval is 0.
        return GSON.fromJson("{}", type);
    }

    private static JsonObject withSdks(String[] sdks) {
        JsonObject body = new JsonObject();
        body.add("sdks", GSON.toJsonTree(sdks));
        return body;
    }

    public static final class Login {

        public static AccountLoginResponse account(Context ctx, String password, String userName, String[] sdks) {
            JsonObject body = withSdks(sdks);
            body.addProperty("userName", userName);
            body.addProperty("password", password);
            return post(ctx, "login/account", body, AccountLoginResponse.class);
        }

        public static GuestLoginResponse guest(Context ctx, String token, String[] sdks) {
            JsonObject body = withSdks(sdks);
            body.addProperty("token", token);
            return post(ctx, "login/guest", body, GuestLoginResponse.class);
        }

        public static FastLoginResponse fast(Context ctx, String password, String checkCode, String nickname,
                                             String number, String email, String[] sdks) {
            JsonObject body = withSdks(sdks);
            body.addProperty("password", password);
            body.addProperty("checkCode", checkCode);
            body.addProperty("nickname", nickname);
            body.addProperty("number", number);
            body.addProperty("email", email);
            return post(ctx, "login/fast", body, FastLoginResponse.class);
        }
    }

    public static final class Status {

        public static StatusResponse query(Context ctx, String appKey, String lastAction) {
            JsonObject body = new JsonObject();
            body.addProperty("appKey", appKey);
            body.addProperty("lastAction", lastAction);
            return post(ctx, "status/query", body, StatusResponse.class);
        }
    }

    public static final class Pay {

        public static PritaroSDK.PritaroSdkPayOrderInfo order(Context ctx, String appKey,
                                                             PritaroSDK.PritaroSdkPaymentInfo payment) {
            // The payment info's fields become the top-level fields of the body, with appKey added
            // beside them. A null payment makes getAsJsonObject throw IllegalStateException to the
            // caller, because this step runs before post's catch.
            JsonObject body = GSON.toJsonTree(payment).getAsJsonObject();
            body.addProperty("appKey", appKey);
            return post(ctx, "pay/order", body, PritaroSDK.PritaroSdkPayOrderInfo.class);
        }
    }
}
