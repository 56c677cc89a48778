/*
 * Sticky data that also supplies a header layout resource and an integer header type.
 */
package com.at.virbac.helper.stickyheader.stickyData;

import androidx.annotation.LayoutRes;

public interface HeaderData extends StickyMainData {

    @LayoutRes
    int getHeaderLayout();

    int getHeaderType();
}
