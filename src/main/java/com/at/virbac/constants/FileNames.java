/*
 * Keeps a fixed, alphabetically ordered list of cache file names in one private array and hands
 * callers a copy of it, so no caller can change the list that others read.
 */
package com.at.virbac.constants;

/**
 * Names of the local cache files the app writes with AndroidFileFunctions.
 */
public class FileNames {

    private static final String[] FILE_NAMES = {
            "about.txt",
            "agri_biz_search_result.txt",
            "competition.txt",
            "country_list.txt",
            "help.txt",
            "my_agri_biz_list.txt",
            "my_invoice_list.txt",
            "my_notifications.txt",
            "my_product_list.txt",
            "my_tsa_list.txt",
            "privacy_policy.txt",
            "prod_list_for_inv.txt",
            "product_list.txt",
            "t_and_c.txt",
            "user_details.txt"
    };

    public static String[] getFileNames() {
        // clone gives each caller a new array, so writing an element of the result leaves
        // FILE_NAMES as it was.
        return FILE_NAMES.clone();
    }
}
