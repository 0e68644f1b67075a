package paycache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.Utils;
import com.pelvevex.dao.PayBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import daosession.DaoSession;
import paydata.PayInfo;

/**
 * Keeps the Google Play purchases that the server has not verified yet, in the "pay_info" table
 * of their own database, so that unfinished orders can be retried after a restart. Records are
 * keyed by charge record id; one without it cannot be kept.
 */
public final class PayRecordCache {
    private static final String DB_NAME = "pay_info.db";
    private static final int DB_VERSION = 1;

    private static DaoSession session;

    private PayRecordCache() {
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            PayBeanDao.createTable(new StandardDatabase(db), false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            PayBeanDao.createTable(new StandardDatabase(db), true);
        }
    }

    private static synchronized PayBeanDao dao() {
        if (session == null) {
            Database db = new StandardDatabase(new OpenHelper(Utils.getApp()).getWritableDatabase());
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            configs.put(PayBeanDao.class, new DaoConfig(db, PayBeanDao.class));
            session = new DaoSession(db, IdentityScopeType.None, configs);
        }
        return session.getPayBeanDao();
    }

    /**
     * A new record of the purchase, not yet consumed nor verified.
     */
    public static PayInfo fromPurchase(Purchase purchase, String productType) {
        String chargeRecordId = purchase.getAccountIdentifiers() != null
                ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : null;
        List<String> products = purchase.getProducts();
        String productId = products != null && !products.isEmpty() ? products.get(0) : "";
        return new PayInfo(chargeRecordId, purchase.getOrderId(), productId,
                purchase.getPurchaseToken(), purchase.isAcknowledged(), purchase.getQuantity(),
                0, 0, System.currentTimeMillis(), 0, productType);
    }

    /**
     * Stores the record, replacing the one with the same charge record id.
     */
    public static void save(PayInfo info) {
        if (info == null || TextUtils.isEmpty(info.getObfuscatedAccountId())) {
            return;
        }
        dao().insertOrReplace(info);
    }

    /**
     * Sets the record's status: 1 once Google has consumed the purchase.
     */
    public static void updateStatus(String chargeRecordId, int status) {
        if (TextUtils.isEmpty(chargeRecordId)) {
            return;
        }
        PayBeanDao dao = dao();
        PayInfo info = dao.load(chargeRecordId);
        if (info != null) {
            info.setGoogleConsume(status);
            dao.update(info);
        }
    }

    /**
     * The record, or null when there is none.
     */
    public static PayInfo getRecord(String chargeRecordId) {
        if (TextUtils.isEmpty(chargeRecordId)) {
            return null;
        }
        return dao().load(chargeRecordId);
    }

    /**
     * Drops the record of an order that the server has verified.
     */
    public static void removeRecord(String chargeRecordId) {
        if (TextUtils.isEmpty(chargeRecordId)) {
            return;
        }
        dao().deleteByKey(chargeRecordId);
    }

    /**
     * Every record not verified yet, oldest first.
     */
    public static List<PayInfo> getPendingOrders() {
        List<PayInfo> orders = new ArrayList<>(dao().queryBuilder()
                .orderAsc(PayBeanDao.Properties.CreateDate).list());
        return orders;
    }

    public static void clear() {
        dao().deleteAll();
    }
}
