package com.melterio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the negative screen; back navigation is WebView's own goBack.
 */
public class XUIWebView extends WebView {

    public XUIWebView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this (Context, AttributeSet) constructor.
     */
    public XUIWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
