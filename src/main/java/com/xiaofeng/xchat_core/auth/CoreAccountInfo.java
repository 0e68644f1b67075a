/*
 * Serializable bean holding an account's uid, login type, netEaseToken, a set of token strings and
 * three registration flags, with plain getters and setters and no validation.
 * ICoreAuthClient.onCoreLogin hands an instance of it to listeners.
 */
package com.xiaofeng.xchat_core.auth;

import java.io.Serializable;

public class CoreAccountInfo implements Serializable {


    /**
     * Zero until setUid is called, since a long field defaults to 0.
     */
    private long uid;
    /**
     * Stored as a plain int; no allowed values are defined in this class.
     */
    private int loginType;
    private String netEaseToken;
    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * Kept as a String, so any numeric use needs the caller to parse it.
     */
    private String expires_in;
    private String scope;
    private String jti;
    /**
     * Booleans default to false; setter names drop the is prefix, e.g. setSetPwd writes isSetPwd.
     */
    private boolean isSetPwd;
    /**是否已经注册*/
    private boolean isRegister;
    /**是否第一次注册*/
    private boolean isFirstRegister;

    /**
     * The string getters return the stored value as it is, or null when it was never set.
     */
    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getJti() {
        return jti;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getNetEaseToken() {
        return netEaseToken;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isFirstRegister() {
        return isFirstRegister;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setFirstRegister(boolean firstRegister) {
        isFirstRegister = firstRegister;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNetEaseToken(String netEaseToken) {
        this.netEaseToken = netEaseToken;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSetPwd(boolean setPwd) {
        isSetPwd = setPwd;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Labels the output AccountInfo, quotes the int loginType, prints every token value as
        // stored, and leaves out the three boolean flags; a null field prints as null.
        return "AccountInfo{" +
                "uid=" + uid +
                ", loginType='" + loginType + '\'' +
                ", access_token='" + access_token + '\'' +
                ", netEaseToken='" + netEaseToken + '\'' +
                ", token_type='" + token_type + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", scope='" + scope + '\'' +
                ", jti='" + jti + '\'' +
                '}';
    }
}
