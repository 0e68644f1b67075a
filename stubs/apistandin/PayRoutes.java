// Stand-in for the app's HTTP API server: what the pay pages read of the configuration
// (/client/configure and /client/init): supportJumpScheme, the URL prefixes a pay page hands to
// another app instead of loading them. The charge paths themselves (/chargeprod/list,
// /charge/google/order and /charge/google/verify) are in ApiRoutes.
package apistandin;

import com.google.gson.JsonArray;

final class PayRoutes {

    /** The schemes of the payment apps a web charge may hand over to. */
    static final String[] JUMP_SCHEMES = {"intent://", "knet://"};

    private PayRoutes() {
    }

    static void register(ApiStandInServer s) {
        s.addToConfig(o -> {
            JsonArray schemes = new JsonArray();
            for (String scheme : JUMP_SCHEMES) {
                schemes.add(scheme);
            }
            o.add("supportJumpScheme", schemes);
        });
    }
}
