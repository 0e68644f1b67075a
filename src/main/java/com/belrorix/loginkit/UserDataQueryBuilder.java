package com.belrorix.loginkit;

/**
 * Builder class for the GraphQL query User Data.
 * <p>
 * The 'Me' part is used for selecting the default fields inside the 'user data'.
 * You can add a Bitmoji query to {@link #withBitmojiQuery(BitmojiQuery)} if you want to get more IDs in it.
 */
public class UserDataQueryBuilder {
    private static final String DISPLAY_NAME = "displayName";
    private static final String EXTERNAL_ID = "externalID";
    private static final String ID_TOKEN = "idToken";

    private boolean includeDisplayName;
    private boolean includeExternalId;
    private boolean includeIdToken;
    private BitmojiQuery customQuery;

    UserDataQueryBuilder() {
    }

    public UserDataQuery build() {
        // Defaults apply only when nothing was chosen: every field plus the default Bitmoji
        // fields. Choosing only a Bitmoji query turns off the default fields, and so does choosing
        // only one flag.
        if (!includeDisplayName && !includeExternalId && !includeIdToken && customQuery == null) {
            includeDisplayName = true;
            includeExternalId = true;
            includeIdToken = true;

            // Select the default Bitmoji fields
            customQuery = BitmojiQuery.builder().build();
        }

        String displayNameString = includeDisplayName ? DISPLAY_NAME : "";
        String externalId = includeExternalId ? EXTERNAL_ID : "";
        String idToken = includeIdToken ? ID_TOKEN : "";

        String customQueryString = this.customQuery != null ? this.customQuery.getQuery() : "";

        // Unselected fields leave blanks. For example, withDisplayName alone gives
        // "{me{displayName   }}" with three trailing spaces.
        String query = String.format("{me{%s %s %s %s}}",
                displayNameString,
                externalId,
                idToken,
                customQueryString);
        return new UserDataQuery(query);
    }

    /**
     * Selects Bitmoji fields related to getting the avatar image in My Data Query.
     * <p>
     * You should use {@link BitmojiQuery#builder()} to get the
     * {@link BitmojiQueryBuilder}.
     */
    public UserDataQueryBuilder withBitmojiQuery(final BitmojiQuery customQuery) {
        // Replaces any earlier Bitmoji query. Passing null clears it, so only the flagged fields
        // are included.
        this.customQuery = customQuery;
        return this;
    }

    /**
     * Add display name to User Data Query.
     */
    public UserDataQueryBuilder withDisplayName() {
        this.includeDisplayName = true;
        return this;
    }

    /**
     * Add external ID to User Data Query.
     */
    public UserDataQueryBuilder withExternalId() {
        this.includeExternalId = true;
        return this;
    }

    /**
     * Add ID token to User Data Query.
     */
    public UserDataQueryBuilder withIdToken() {
        this.includeIdToken = true;
        return this;
    }
}
