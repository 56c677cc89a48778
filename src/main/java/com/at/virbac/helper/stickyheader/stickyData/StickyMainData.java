/*
 * Empty marker interface that HeaderData extends; it declares no methods.
 */
package com.at.virbac.helper.stickyheader.stickyData;

public interface StickyMainData {

}
