/*
 * Loads the payment page for the order key passed in "key_pedido", in a WebView with JavaScript
 * enabled.
 */
package com.melrelix.app.disttribucion;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Payment page of an uploaded order, shown in a WebView for the order's key.
 */
public class WebView_Pago extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_pago);
        ActionBar actionBar = getActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));

        String key_pedido = getIntent().getStringExtra("key_pedido");
        WebView myWebView = (WebView) findViewById(R.id.webView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this WebView.
        myWebView.setWebViewClient(new WebViewClient());
        // The key is appended as given, without URL encoding; a missing extra puts the text "null"
        // in the query.
        myWebView.loadUrl("https://tienda.example/pago/?key_pedido=" + key_pedido);
    }
}
