/*
 * Each public method builds an optional JSON body and hands it to call with a path relative to
 * RestClient's base URL. It also passes the Type into which the answer's "data" is parsed: App for
 * getApps, String for auth, User for getUser, and Integer for purchases and code redemption. call
 * does the HTTP exchange on a new thread, so none of these methods block the caller, and it posts
 * the result to the main looper. No state is kept between requests.
 */
package com.braravia.model.apirest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braravia.R;
import com.braravia.model.entities.App;
import com.braravia.model.entities.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the REST server. Each answer is {"success": bool, "message": String, "data": ...};
 * the handler is called on the main thread. A network or server failure answers
 * (false, server_error text, null).
 */
public class ApiRestClient {

    public interface ResponseHandler {
        void onSuccess(boolean success, String message, Object data);
    }

    public static void getApps(Context context, ResponseHandler handler) {
        call(context, "GET", "api/app", null, App.class, handler);
    }

    public static void auth(Context context, String idToken, boolean forceAuth, ResponseHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("idToken", idToken);
        body.addProperty("forceAuth", forceAuth);
        call(context, "POST", "api/auth", body, String.class, handler);
    }

    public static void getUser(Context context, String token, ResponseHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        call(context, "POST", "api/user", body, User.class, handler);
    }

    public static void sendPurchase(Context context, int appId, String userToken, String orderId, String sku, String purchaseTime, String purchaseToken, ResponseHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("appId", appId);
        body.addProperty("token", userToken);
        body.addProperty("orderId", orderId);
        body.addProperty("sku", sku);
        body.addProperty("purchaseTime", purchaseTime);
        body.addProperty("purchaseToken", purchaseToken);
        call(context, "POST", "api/purchase", body, Integer.class, handler);
    }

    public static void redeemCode(Context context, String userToken, String code, ResponseHandler handler) {
        JsonObject body = new JsonObject();
        body.addProperty("token", userToken);
        body.addProperty("code", code);
        call(context, "POST", "api/redeem", body, Integer.class, handler);
    }

    private static void call(Context context, final String method, final String path, final JsonObject body, final Type dataType, final ResponseHandler handler) {
        final String url = RestClient.getApiUrl() + path;
        final String serverError = context.getString(R.string.server_error);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults remain when the status is not 200, for example 404 or 500: the
                // handler then gets (false, server_error text, null) and the body is not read.
                boolean success = false;
                String message = serverError;
                Object data = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
                        JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
                        reader.close();
                        // A missing "success" key throws here, which lands in the catch and turns
                        // into the server-error answer.
                        success = answer.get("success").getAsBoolean();
                        JsonElement text = answer.get("message");
                        // Once an answer is parsed, its message replaces the server_error text
                        // even on failure, and an absent or JSON-null message becomes null.
                        message = text == null || text.isJsonNull() ? null : text.getAsString();
                        JsonElement json = answer.get("data");
                        // data is parsed only on success. For example, {"success":true,"data":7}
                        // with Integer.class gives 7, while {"success":false,"data":7} leaves data
                        // null.
                        if (success && json != null && !json.isJsonNull()) {
                            data = new Gson().fromJson(json, dataType);
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    success = false;
                    message = serverError;
                    data = null;
                }
                // Final copies are needed because the anonymous Runnable may only capture
                // effectively final locals, and success, message and data are reassigned above.
                final boolean s = success;
                final String m = message;
                final Object d = data;
                // Posting to the main looper lets the handler touch views; it runs once per call.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(s, m, d);
                    }
                });
            }
        }).start();
    }
}
