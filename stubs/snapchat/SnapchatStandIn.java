// Stand-in for the Snapchat side of the login kit: the Snapchat app's authorize screen (AppActivity,
// which the kit's hand-off intent reaches; it approves for the user signed in to it and redirects
// back into the app with a code) and Snapchat's accounts server (its OAuth token endpoint,
// /accounts/oauth2/token, on a free loopback port: the code and its PKCE verifier give an access
// token). The app's own server asks it whose a token is (userOfToken), as the real one asks
// Snapchat's API for the external id.
package snapchat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SnapchatStandIn {

    public static final String PACKAGE = "com.snapchat.android";

    /** code -> {user, code challenge, redirect URI, client id} */
    private static final Map<String, String[]> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static volatile String signedIn;
    private static HttpServer server;

    private SnapchatStandIn() {
    }

    /** The accounts server's base URL (started on first use). */
    public static synchronized String accountsUrl() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/accounts/oauth2/token", SnapchatStandIn::token);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The Snapchat user signed in to the Snapchat app (its external id). */
    public static void signIn(String externalId) {
        signedIn = externalId;
    }

    /** Whose access token this is (null when it was never issued). */
    public static String userOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    private static void token(HttpExchange ex) throws IOException {
        Uri form = Uri.parse("?" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] grant = CODES.remove(String.valueOf(form.getQueryParameter("code")));
        String body;
        int status;
        if (grant != null && grant[1].equals(challengeOf(form.getQueryParameter("code_verifier")))
                && grant[2].equals(form.getQueryParameter("redirect_uri")) && grant[3].equals(form.getQueryParameter("client_id"))) {
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, grant[0]);
            status = 200;
            body = "{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}";
        } else {
            status = 400;
            body = "{\"error\":\"invalid_grant\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String challengeOf(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(verifier).getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The Snapchat app's authorize screen: approves for its signed-in user and redirects back with a code. */
    public static class AppActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Uri request = getIntent().getData();
            String redirect = request.getQueryParameter("redirect_uri");
            Uri.Builder back = Uri.parse(redirect).buildUpon().appendQueryParameter("state", request.getQueryParameter("state"));
            if (signedIn == null) {
                back.appendQueryParameter("error", "access_denied");
            } else {
                String code = UUID.randomUUID().toString();
                CODES.put(code, new String[] {signedIn, request.getQueryParameter("code_challenge"), redirect,
                        request.getQueryParameter("client_id")});
                back.appendQueryParameter("code", code);
            }
            startActivity(new Intent(Intent.ACTION_VIEW, back.build()));
            finish();
        }
    }
}
