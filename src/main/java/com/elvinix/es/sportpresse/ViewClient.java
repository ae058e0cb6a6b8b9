package com.elvinix.es.sportpresse;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Every other WebViewClient behavior is left at its default.
 */
public class ViewClient extends WebViewClient{

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Load the link inside the same WebView.

        view.loadUrl(url);

        return true;

    }
}
