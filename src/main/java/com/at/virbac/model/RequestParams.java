package com.at.virbac.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one API request, in the order they were put. put and add both set a key; a
 * second value for the same key replaces the first.
 */
public class RequestParams {

    /**
     * Keeps first-insertion order; putting an existing key again changes its value but keeps its
     * place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, String value) {
        params.put(key, value);
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    public Map<String, String> getParams() {
        // The live map, not a copy: changes to it change the request.
        return params;
    }
}
