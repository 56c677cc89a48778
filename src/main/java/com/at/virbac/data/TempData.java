/*
 * Holds one static string, initially empty, that any class can read or overwrite.
 */
package com.at.virbac.data;

public class TempData {

    public static String myProfileTempTown = "";
}
