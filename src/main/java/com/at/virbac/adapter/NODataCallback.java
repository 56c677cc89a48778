/*
 * Lets an adapter tell its owner that its list has become empty.
 */
package com.at.virbac.adapter;

public interface NODataCallback {

    void onNoDataFound();

}
