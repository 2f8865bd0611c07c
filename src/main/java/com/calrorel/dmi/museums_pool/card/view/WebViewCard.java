/*
 * Shows a web page inside a card, using an AdvancedWebView found when the card's inner view is set
 * up. The page address is given at construction, and each setup finds the web view, configures it
 * and loads that address again. The lifecycle methods pass the host's events on to the web view,
 * and they do nothing until a setup has found it.
 */
package com.calrorel.dmi.museums_pool.card.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calrorel.dmi.museums_pool.R;

import it.gmariotti.cardslib.library.internal.Card;

import im.delight.android.webview.AdvancedWebView;

public class WebViewCard extends Card {
    private String mVrUri;
    /**
     * Null until setupInnerViewElements finds the view, and replaced on each later setup.
     */
    private AdvancedWebView mWebView;

    public WebViewCard(Context context, String title, String vrUri) {
        // Uses the default web view inner layout; the title is not passed on to the other
        // constructor.
        this(context, R.layout.inner_view_content_webview, title, vrUri);
    }

    public WebViewCard(Context context, int innerLayout, String title, String vrUri) {
        super(context, innerLayout);
        mVrUri = vrUri;
        init(context);
    }

    private void init(Context context) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onDestroy() {
        if (mWebView != null) {
            mWebView.onDestroy();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        super.setupInnerViewElements(parent, view);
        if (view == null) return;
        mWebView = (AdvancedWebView) view.findViewById(R.id.webview);
        if (mWebView == null) {
            return;
        }
        // A wide viewport plus overview mode lets pages that declare a wide layout load zoomed out
        // to fit the card's width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Runs on every setup, so a redraw of the card reloads the page.
        mWebView.loadUrl(mVrUri);
    }
}
