package payapi;

import com.xiaofeng.xchat_core.UriProvider;

/**
 * Paths of the Google Play payment API, on the app's API host.
 */
public final class PayUrls {
    private static final String URL_ORDER = "/charge/google/order";
    private static final String URL_RESULT = "/charge/google/verify";
    private static final String URL_PUSH_TOKEN = "/user/pushToken/save";
    private static final String URL_PAY_LIST = "/chargeprod/list?currencyType=";
    /** The smallest gold pack: a product the store lists in every country. */
    private static final String CURRENCY_PRODUCT_ID = "gold_100";

    private PayUrls() {
    }

    /**
     * The product whose store price gives the user's store currency.
     */
    public static String getProductId() {
        return CURRENCY_PRODUCT_ID;
    }

    /**
     * Creates the server's charge record for a purchase about to start.
     */
    public static String getOrderUrl() {
        return url(URL_ORDER);
    }

    /**
     * Verifies a finished purchase with the server and credits it.
     */
    public static String getResultUrl() {
        return url(URL_RESULT);
    }

    /**
     * Stores the device's push token for the user.
     */
    public static String getPushTokenUrl() {
        return url(URL_PUSH_TOKEN);
    }

    public static String getPayListUrlType1() {
        return url(URL_PAY_LIST + 1);
    }

    public static String getPayListUrlType2() {
        return url(URL_PAY_LIST + 2);
    }

    public static String getPayListUrlType3() {
        return url(URL_PAY_LIST + 3);
    }

    public static String getPayListUrlType4() {
        return url(URL_PAY_LIST + 4);
    }

    private static String url(String path) {
        return UriProvider.getJavaWebUrl().concat(UriProvider.convertRealUrl(path));
    }
}
