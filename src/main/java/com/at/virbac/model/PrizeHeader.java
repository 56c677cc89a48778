package com.at.virbac.model;

import androidx.annotation.LayoutRes;

import com.at.virbac.helper.stickyheader.stickyData.HeaderData;

/**
 * Describes one header row in the sticky-header prize list, giving the list the view type of the
 * row and the layout resource to inflate for it.
 */
public class PrizeHeader implements HeaderData {

    /**
     * The view type of the prize list's headers
     */
    public static final int HEADER_TYPE = 1;

    @LayoutRes
    private final int layoutResource;

    private int headerType;

    /**
     * The type is stored exactly as passed; HEADER_TYPE is not applied automatically, so callers
     * must supply the value themselves.
     */
    public PrizeHeader(int headerType, @LayoutRes int layoutResource) {
        this.layoutResource = layoutResource;
        this.headerType = headerType;
    }

    @Override
    public int getHeaderType() {
        return this.headerType;
    }

    @Override
    public int getHeaderLayout() {
        return layoutResource;
    }
}
