package com.at.virbac.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView used in layouts (R.id.webview, R.id.mWebView); it adds nothing to WebView.
 */
public class WebViewPro extends WebView {

    /**
     * Both constructors take attrs, which is what inflating from a layout needs.
     */
    public WebViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
