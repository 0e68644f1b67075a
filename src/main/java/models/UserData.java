/*
 * Gson fills these classes from the JSON answer: UserData holds Data and a list of Error, Data
 * holds Me, and Me holds Bitmoji. Each getter returns the field as parsed, and anything the answer
 * left out stays null.
 */
package models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the user data GraphQL query: the fields the query selected under {@code data.me},
 * and the server's errors, if any.
 */
public class UserData {

    @SerializedName("data")
    private Data data;

    /**
     * Null when the answer has no errors key, not an empty list, so check it before iterating.
     */
    @SerializedName("errors")
    private List<Error> errors;

    public Data getData() {
        return data;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public static class Data {
        @SerializedName("me")
        private Me me;

        public Me getMe() {
            return me;
        }
    }

    public static class Me {
        @SerializedName("displayName")
        private String displayName;

        /**
         * The JSON names (externalID, avatarID, twoDAvatarUrl) are matched through the
         * annotations, so a Java field can be renamed, but the annotation value must keep the
         * query's field name.
         */
        @SerializedName("externalID")
        private String externalId;

        @SerializedName("idToken")
        private String idToken;

        @SerializedName("bitmoji")
        private Bitmoji bitmoji;

        public String getDisplayName() {
            return displayName;
        }

        public String getExternalId() {
            return externalId;
        }

        public String getIdToken() {
            return idToken;
        }

        public Bitmoji getBitmoji() {
            return bitmoji;
        }
    }

    public static class Bitmoji {
        @SerializedName("avatarID")
        private String avatarId;

        @SerializedName("twoDAvatarUrl")
        private String twoDAvatarUrl;

        public String getAvatarId() {
            return avatarId;
        }

        public String getTwoDAvatarUrl() {
            return twoDAvatarUrl;
        }
    }

    public static class Error {
        @SerializedName("message")
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
