package com.belrorix.loginkit.internal;

import java.io.Serializable;
import java.util.Map;

import mf.c_2;

/**
 * Holds query text and its variables together. The variables map is kept as passed in, not copied.
 */
public class GraphQlRequest implements Serializable {

    @c_2("query")
    private final String query;

    @c_2("variables")
    private final Map<String, Object> variables;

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
