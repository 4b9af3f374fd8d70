/*
 * A FrameLayout that remembers the XUIWebView child added to it and passes back-navigation on to
 * that view. The web view reference is set only in onViewAdded, so goBack needs such a child to
 * have been added first, or webView is still null.
 */
package com.melterio.launcher.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melterio.android.widget.XUIWebView;

public class NagtiveScreen extends FrameLayout {
    private XUIWebView webView;

    public NagtiveScreen(Context context) {
        super(context);
    }

    public NagtiveScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NagtiveScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NagtiveScreen(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Each XUIWebView that is added replaces the stored reference, and children of any other
        // type are ignored.
        if (child instanceof XUIWebView) {
            webView = (XUIWebView) child;
        }
    }

    /**
     * Calls goBack on the web view added to this frame; it must hold one.
     */
    public void goBack() {
        webView.goBack();
    }
}
