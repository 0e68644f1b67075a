package paydata;

import com.pelvevex.dao.PayBeanDao;

import daosession.DaoSession;

/**
 * One Google Play purchase kept in the "pay_info" table until the server has verified it. The key
 * is the purchase's obfuscated account id, which is the server's charge record id. googleConsume
 * is the order's status: 0 while Google has not consumed (or acknowledged) it, 1 after.
 */
public class PayInfo {
    /**
     * The row's key. PayRecordCache.save skips a record whose key is null or empty, and
     * OrderChecker treats two records with equal keys as one order.
     */
    private String obfuscatedAccountId;
    private String orderId;
    private String productId;
    private String purchaseToken;
    private boolean acknowledged;
    private int quantity;
    private int googleConsume;
    private int consume;
    /**
     * Milliseconds when fromPurchase built the record; getPendingOrders sorts ascending on it, so
     * the oldest come first.
     */
    private long createDate;
    /**
     * Checks started so far. OrderChecker adds one and saves before each check, and drops the
     * order once the count reaches maxTries. With maxTries 3, a new order is checked at counts 1,
     * 2 and 3, and the next run removes it.
     */
    private int tryCount;
    private String productType;

    /**
     * Transient, so not part of the stored row; setDaoSession fills both fields.
     */
    private transient DaoSession daoSession;
    private transient PayBeanDao myDao;

    public PayInfo() {
    }

    /**
     * fromPurchase passes its values in this order, with googleConsume, consume and tryCount at 0.
     * Swapping two parameters of the same type still compiles but stores values in the wrong
     * fields.
     */
    public PayInfo(String obfuscatedAccountId, String orderId, String productId,
                   String purchaseToken, boolean acknowledged, int quantity, int googleConsume,
                   int consume, long createDate, int tryCount, String productType) {
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
        this.quantity = quantity;
        this.googleConsume = googleConsume;
        this.consume = consume;
        this.createDate = createDate;
        this.tryCount = tryCount;
        this.productType = productType;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so the two stay in step.
        this.myDao = daoSession != null ? daoSession.getPayBeanDao() : null;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    /**
     * The server's charge record id, which the purchase carries as its obfuscated account id.
     */
    public String getChargeRecordId() {
        return obfuscatedAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public boolean getAcknowledged() {
        return acknowledged;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getGoogleConsume() {
        return googleConsume;
    }

    public void setGoogleConsume(int googleConsume) {
        this.googleConsume = googleConsume;
    }

    /**
     * 0 while Google has not consumed the purchase, 1 after.
     */
    public int getStatus() {
        return googleConsume;
    }

    public int getConsume() {
        return consume;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public String toString() {
        // Leaves out the purchase token and quantity.
        return "PayInfo{chargeRecordId=" + obfuscatedAccountId + ", orderId=" + orderId
                + ", productId=" + productId + ", acknowledged=" + acknowledged
                + ", googleConsume=" + googleConsume + ", consume=" + consume
                + ", createDate=" + createDate + ", tryCount=" + tryCount
                + ", productType=" + productType + "}";
    }
}
