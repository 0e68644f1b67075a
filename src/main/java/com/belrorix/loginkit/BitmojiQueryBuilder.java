package com.belrorix.loginkit;

/**
 * Builder class for the 'Bitmoji' part of the GraphQL query User Data.
 *
 * Can be used for selecting the customized fields inside the 'Bitmoji' fragment.
 */
public class BitmojiQueryBuilder {
    private static final String AVATAR_ID = "avatarID";
    private static final String TWO_D_AVATAR_URL = "twoDAvatarUrl";

    private boolean includeAvatarId;
    private boolean include2dAvatarUrl;

    BitmojiQueryBuilder() {
    }

    /**
     * When nothing was chosen, build sets both flags on this builder, so later builds from it keep
     * them.
     */
    public BitmojiQuery build() {
        // An empty selection is never produced: with nothing chosen, both fields are selected.
        if (!includeAvatarId && !include2dAvatarUrl) {
            includeAvatarId = true;
            include2dAvatarUrl = true;
        }

        String avatarIdString = includeAvatarId ? AVATAR_ID : "";
        String twoDAvatarUrlString = include2dAvatarUrl ? TWO_D_AVATAR_URL : "";

        // An unselected field leaves a blank. For example, avatar ID alone gives "bitmoji{avatarID
        // }".
        String query = String.format("bitmoji{%s %s}", avatarIdString, twoDAvatarUrlString);
        return new BitmojiQuery(query);
    }

    /**
     * Add avatar ID to Bitmoji query.
     */
    public BitmojiQueryBuilder withAvatarId() {
        this.includeAvatarId = true;
        return this;
    }

    /**
     * Add 2D avatar URL to Bitmoji query.
     */
    public BitmojiQueryBuilder with2dAvatarUrl() {
        this.include2dAvatarUrl = true;
        return this;
    }
}
