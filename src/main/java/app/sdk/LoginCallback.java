package app.sdk;

/**
 * Result of a third-party sign-in (Google, Huawei): the account id and the token to hand to the
 * server, or a message on failure.
 */
public interface LoginCallback {

    void onSuccess(String id, String token);

    void onFailure(String msg);
}
