/*
 * Attaches a bearer token from the session to each outgoing request and inspects 401 responses for
 * a token error code. Before each request the session refreshes an expired token, and then the
 * authorization header is built from the current token. On a 401 whose JSON body names
 * invalid_token, tokens are cleared and logout runs only for two session types, while force_logout
 * does so for every session. The response itself is always returned unchanged to the caller.
 */
package app.norsavel.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.belrorix.corekit.models.TokenErrorResponse;
import com.belrorix.corekit.AccessTokenSession;

import dp.EnumIndexHelper;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds the session's bearer token to requests and handles token errors of 401 responses.
 */
public final class TokenInterceptor extends BasicInterceptor {

    private final AccessTokenSession session;
    private final loginstate.LoginStateController logoutHandler;
    private final com.google.gson.Gson gson;

    TokenInterceptor(final AccessTokenSession session,
                     final loginstate.LoginStateController logoutHandler,
                     final String baseUrl,
                     final com.google.gson.Gson gson) {
        super(baseUrl);
        this.session = session;
        this.logoutHandler = logoutHandler;
        this.gson = gson;
    }

    @Override
    protected final Request.Builder prepareRequest(final Interceptor.Chain chain) {
        // Runs before the token is read, so the header carries the refreshed value rather than an
        // expired one.
        session.refreshTokenIfExpired();

        final Headers authHeaderOriginal =
                headersBuilder()
                        .add(
                                "authorization",
                                "Bearer " + session.getAccessToken())
                        .build();

        final Headers headers = headersBuilder().build();

        final Request.Builder builder = chain.request()
                .newBuilder()
                .headers(headers);
        //the headers carrying the bearer authorization replace the plain ones
        builder.headers(authHeaderOriginal);
        return builder;
    }

    @Override
    public final Response intercept(final Interceptor.Chain chain)
            throws IOException {
        final Response response = super.intercept(chain);
        if (response != null && response.body() != null && response.code() == 401) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response.
            final ResponseBody errorBody = response.peekBody(Long.MAX_VALUE);
            TokenErrorResponse errorResponse = null;
            try {
                // Malformed JSON is swallowed and leaves errorResponse null, so the response
                // passes through untouched.
                errorResponse = gson.fromJson(errorBody.charStream(), TokenErrorResponse.class);
            } catch (final JsonParseException  ignored) {/*ignored*/}
            // The match ignores case, so INVALID_TOKEN also qualifies.
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError()) && TextUtils.equals(errorResponse.getError().toLowerCase(), "invalid_token")) {
                //token is invalid
                //determine how to handle the error based on the session's current type
                final int sessionType = session.getSessionTypeOrdinal();
                // Only map entries 2 and 3, set from EnumIndexHelper.ordinalOf(1) and
                // ordinalOf(2), trigger logout; entries 0, 1, 4 and 5 change nothing.
                switch (ErrorTypeSwitchMap.ordinalMap[EnumIndexHelper.ordinalOf(sessionType)]) {
                    case 2:
                    case 3:
                        session.clearTokens();
                        logoutHandler.onLogout();
                        break;
                    default:
                        break;
                }
            } else if(errorResponse != null && !TextUtils.isEmpty(errorResponse.getError()) && TextUtils.equals(errorResponse.getError().toLowerCase(), "force_logout")) {
                // Unlike invalid_token, this path ignores the session type.
                session.clearTokens();
                logoutHandler.onLogout();
            }

        }
        return response;
    }

}
