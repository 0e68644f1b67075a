/*
 * Serializable GraphQL request body whose fields Gson writes under the names query and variables.
 */
package com.belrorix.loginkit.internal;

import java.io.Serializable;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class GraphQlRequest implements Serializable {

    @SerializedName("query")
    private final String query;

    @SerializedName("variables")
    private final Map<String, Object> variables;

    /**
     * Both values are stored as given, with no checks and no copying.
     */
    public GraphQlRequest(String query, Map<String, Object> variables) {
        this.query = query;
        this.variables = variables;
    }

    public String getQuery() {
        return query;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
