package app.norsavel.network;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.belrorix.corekit.models.TokenErrorResponse;
import com.belrorix.corekit.x_2;

import dp.EnumIndexHelper;

import java.io.IOException;

import okhttp3.b0_2;
import okhttp3.c0_2;
import okhttp3.s_2;
import okhttp3.u_2;
import okhttp3.z_2;

/**
 * Adds the session's bearer token to requests and handles token errors of 401 responses.
 */
public final class TokenInterceptor extends BasicInterceptor {

    private final x_2 session;
    private final loginstate.LoginStateController logoutHandler;
    private final com.google.gson.d_2 gson;

    TokenInterceptor(final x_2 session,
                     final loginstate.LoginStateController logoutHandler,
                     final String baseUrl,
                     final com.google.gson.d_2 gson) {
        super(baseUrl);
        this.session = session;
        this.logoutHandler = logoutHandler;
        this.gson = gson;
    }

    @Override
    protected final z_2.a_2 prepareRequest(final u_2.a_2 chain) {
        session.A();

        final s_2 authHeaderOriginal =
                headersBuilder()
                        .a(
                                "authorization",
                                "Bearer " + session.i())
                        .e();

        final s_2 headers = headersBuilder().e();

        final z_2.a_2 builder = chain.o()
                .i()
                .j(headers);
        //the headers carrying the bearer authorization replace the plain ones
        builder.j(authHeaderOriginal);
        return builder;
    }

    @Override
    public final b0_2 intercept(final u_2.a_2 chain)
            throws IOException {
        // Only 401 responses with a body are inspected. Every response, handled or not, is
        // returned as received.
        final b0_2 response = super.intercept(chain);
        if (response != null && response.b() != null && response.l() == 401) {
            final c0_2 errorBody = response.b();
            TokenErrorResponse errorResponse = null;
            try {
                // A malformed body leaves errorResponse null, so neither branch below runs.
                errorResponse = gson.i(errorBody.i(), TokenErrorResponse.class);
            } catch (final JsonParseException  ignored) {/*ignored*/}
            // The comparison ignores the case of the server value, so INVALID_TOKEN also matches.
            // toLowerCase() uses the default locale.
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError()) && TextUtils.equals(errorResponse.getError().toLowerCase(), "invalid_token")) {
                //token is invalid
                //determine how to handle the error based on the session's current type
                final int sessionType = session.y();
                // invalid_token logs out only when the session type maps to 2 or 3. Any other type
                // keeps the session.
                switch (ErrorTypeSwitchMap.ordinalMap[EnumIndexHelper.ordinalOf(sessionType)]) {
                    case 2:
                    case 3:
                        session.b();
                        logoutHandler.onLogout();
                        break;
                    default:
                        break;
                }
            } else if(errorResponse != null && !TextUtils.isEmpty(errorResponse.getError()) && TextUtils.equals(errorResponse.getError().toLowerCase(), "force_logout")) {
                // force_logout logs out whatever the session type is.
                session.b();
                logoutHandler.onLogout();
            }

        }
        return response;
    }

}
