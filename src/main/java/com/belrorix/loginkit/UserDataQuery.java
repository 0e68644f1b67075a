/*
 * Immutable holder of a built user data GraphQL query string, created through its builder.
 */
package com.belrorix.loginkit;

public final class UserDataQuery {

    private final String query;

    UserDataQuery(String query) {
        this.query = query;
    }

    public static UserDataQueryBuilder builder() {
        return new UserDataQueryBuilder();
    }

    public String getQuery() {
        return query;
    }
}
