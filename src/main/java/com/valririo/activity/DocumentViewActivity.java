/*
 * A simple viewer screen with a title bar, a back icon and a full-size WebView; everything it
 * shows comes from the launching intent.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valririo.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows a document or page: the title from extra "docTitle", the URL from extra "docUrl" in a
 * WebView. The caller gets RESULT_OK however the screen is closed.
 */
public class DocumentViewActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_view);
        // The result is set first, so the caller sees RESULT_OK whether the user leaves by the
        // back icon or by the system back.
        setResult(RESULT_OK);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("docTitle"));
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        // JavaScript is enabled so pages that build their content with scripts render.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("docUrl"));
    }
}
