/*
 * Routes JavaScript into a WebView through WebViewScriptInjector. The two-argument a injects the
 * script directly, while the four-argument overload hands the script, a domain set and a
 * SessionContext to injectScriptForDomains.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.dispatch.SessionContext;
import app.dispatch.WebViewScriptInjector;

import java.util.Set;

public class i_2 {

    public void a(@NonNull WebView webView, @NonNull String js) {
        WebViewScriptInjector.injectScript(webView, js);
    }

    public void a(@NonNull WebView webView, @NonNull String js, @NonNull Set<String> trustedDomains, @NonNull SessionContext token) {
        WebViewScriptInjector.injectScriptForDomains(webView, js, trustedDomains, token);
    }
}
