package com.belrorix.loginkit;

/**
 * Holds a finished Bitmoji selection string. It is created through the package-private constructor
 * that BitmojiQueryBuilder calls.
 */
public final class BitmojiQuery {

    private final String query;

    BitmojiQuery(String query) {
        this.query = query;
    }

    /**
     * Static method to get a builder.
     *
     * @return A new {@link BitmojiQueryBuilder} to craft a {@link BitmojiQuery}.
     */
    public static BitmojiQueryBuilder builder() {
        return new BitmojiQueryBuilder();
    }

    public String getQuery() {
        return query;
    }
}
