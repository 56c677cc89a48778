package com.at.virbac.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Like state per product: product id to "1" (liked) or "0".
 */
public class FavProductMap {

    /**
     * Keys are product ids; a later put for the same id replaces the earlier value.
     */
    public static Map<String, String> map = new HashMap<>();
}
