// Stand-in for the Play store's billing service (com.android.vending, the service that served
// billing 5.1.0 binds with com.android.vending.billing.InAppBillingService.BIND): the interface the
// library calls it through (play_billing.zze), answering from what it holds: its product listing,
// and the purchases its purchase screen started. A purchase stays pending (unpaid) until a test's
// own markPaid; consumed purchases are no longer owned.
package playstore;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayStoreStandIn extends Binder implements zze {

    public static final String PACKAGE = "com.android.vending";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

    /** A purchase the store's purchase screen started: pending (state 4) until paid (state 0). */
    public static final class Purchase {
        public final String token = UUID.randomUUID().toString();
        public final String orderId = "GPA." + token.substring(0, 8);
        public final String productId;
        public final String type;
        public final String accountId;
        public final String profileId;
        final long time = System.currentTimeMillis();
        public boolean paid;
        public boolean acknowledged;
        public boolean consumed;

        Purchase(String productId, String type, String accountId, String profileId) {
            this.productId = productId;
            this.type = type;
            this.accountId = accountId;
            this.profileId = profileId;
        }

        String json(String packageName) {
            try {
                return new JSONObject().put("orderId", orderId).put("packageName", packageName)
                        .put("productId", productId).put("purchaseTime", time)
                        .put("purchaseState", paid ? 0 : 4).put("purchaseToken", token)
                        .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId)
                        .put("quantity", 1).put("acknowledged", acknowledged).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final Context context;
    /** The store listing: product id -> {type, title, price in micros, currency}. */
    private final Map<String, Object[]> products = new LinkedHashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();

    public PlayStoreStandIn(Context context) {
        this.context = context;
        attachInterface(this, DESCRIPTOR);
    }

    /** Lists a product in the store. */
    public synchronized void addProduct(String productId, String type, String title, long priceMicros, String currency) {
        products.put(productId, new Object[]{type, title, priceMicros, currency});
    }

    /** The purchases started so far, oldest first. */
    public synchronized List<Purchase> purchases() {
        return new ArrayList<>(purchases);
    }

    /** The buyer paid for this purchase: only a test calls this. */
    public synchronized void markPaid(Purchase p) {
        p.paid = true;
    }

    /**
     * What the store's purchase screen hands back for a purchase it ran: the purchase as it now
     * stands (pending unless paid).
     */
    public synchronized Intent purchaseScreenResult(Purchase p) {
        return new Intent().putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", p.json(context.getPackageName()))
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static Bundle response(int code, String message) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        b.putString("DEBUG_MESSAGE", message);
        return b;
    }

    private static boolean knownType(String type) {
        return "inapp".equals(type) || "subs".equals(type);
    }

    // consumePurchase (billing API 3)
    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return consume(purchaseToken).getInt("RESPONSE_CODE");
    }

    // isBillingSupported
    @Override
    public int zzr(int apiVersion, String packageName, String type) {
        return apiVersion <= 17 && knownType(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extras) {
        return zzr(apiVersion, packageName, type);
    }

    // acknowledgePurchase
    @Override
    public synchronized Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
        Purchase p = owned(purchaseToken);
        if (p == null) {
            return response(ITEM_NOT_OWNED, "Item not owned.");
        }
        p.acknowledged = true;
        return response(OK, "");
    }

    // consumePurchase
    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
        return consume(purchaseToken);
    }

    private synchronized Bundle consume(String purchaseToken) {
        Purchase p = owned(purchaseToken);
        if (p == null) {
            return response(ITEM_NOT_OWNED, "Item not owned.");
        }
        p.consumed = true;
        return response(OK, "");
    }

    /** A paid purchase not consumed yet. */
    private Purchase owned(String purchaseToken) {
        for (Purchase p : purchases) {
            if (p.token.equals(purchaseToken) && p.paid && !p.consumed) {
                return p;
            }
        }
        return null;
    }

    // getBuyIntent
    @Override
    public Bundle zzf(int apiVersion, String packageName, String productId, String type, String payload) {
        // The payload argument is dropped here, so purchase JSON from this stub never carries the
        // developerPayload field that the real billing service returns for a payload given at
        // purchase time.
        return zzg(apiVersion, packageName, productId, type, payload, new Bundle());
    }

    @Override
    public synchronized Bundle zzg(int apiVersion, String packageName, String productId, String type, String payload, Bundle extras) {
        Object[] product = products.get(productId);
        if (product == null || !product[0].equals(type)) {
            return response(ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
        }
        Purchase p = new Purchase(productId, type, extras.getString("accountId", ""), extras.getString("obfuscatedProfileId", ""));
        // Unlike the real store, which records a purchase only once the buyer completes its
        // purchase screen, this stub records one as soon as a buy intent is asked for, so an
        // abandoned screen still leaves a pending purchase in purchases() and in getPurchases
        // results.
        purchases.add(p);
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE)
                .putExtra("purchaseToken", p.token);
        Bundle b = response(OK, "");
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, purchases.size(), screen, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    // getPurchaseHistory: kept by the store for consumed purchases only; none are reported here
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
        return owned(type, true);
    }

    // getPurchases
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        return owned(type, false);
    }

    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
        return owned(type, false);
    }

    private synchronized Bundle owned(String type, boolean history) {
        // The continuation token is ignored and every match comes back in one page with no
        // INAPP_CONTINUATION_TOKEN, whereas the real service may split long lists across calls.
        ArrayList<String> ids = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (Purchase p : purchases) {
            if (!history && p.type.equals(type) && !p.consumed) {
                ids.add(p.productId);
                data.add(p.json(context.getPackageName()));
                // Each signature here is an empty string, whereas the real store returns a
                // signature of each purchase's data made with the developer's key.
                signatures.add("");
            }
        }
        Bundle b = response(OK, "");
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    // getSkuDetails
    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle query) {
        return zzl(apiVersion, packageName, type, query, new Bundle());
    }

    @Override
    public synchronized Bundle zzl(int apiVersion, String packageName, String type, Bundle query, Bundle extras) {
        ArrayList<String> details = new ArrayList<>();
        List<String> ids = query.getStringArrayList("ITEM_ID_LIST");
        for (String id : ids == null ? new ArrayList<String>() : ids) {
            Object[] p = products.get(id);
            if (p == null || !p[0].equals(type)) {
                continue;
            }
            long micros = (Long) p[2];
            // The price is the currency code and a two-decimal amount, e.g. 990000 micros in USD
            // gives "USD 0.99", not the locale-formatted price such as "$0.99" that the real store
            // returns.
            String price = String.format(java.util.Locale.US, "%s %.2f", p[3], micros / 1e6);
            try {
                details.add(new JSONObject().put("productId", id).put("type", type).put("title", p[1])
                        .put("name", p[1]).put("description", "").put("packageName", packageName)
                        .put("price", price).put("price_amount_micros", micros).put("price_currency_code", p[3])
                        .put("skuDetailsToken", "token-" + id)
                        .put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", price)
                                .put("priceAmountMicros", micros).put("priceCurrencyCode", p[3])).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle b = response(OK, "");
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    // the subscription management screen: not offered
    @Override
    public Bundle zzm(int apiVersion, String packageName, String productId, String type, Bundle extras) {
        return response(BILLING_UNAVAILABLE, "Not supported.");
    }

    // in-app messages: none to show
    @Override
    public void zzn(int apiVersion, String packageName, Bundle extras, zzg callback) {
    }
}
