package com.elbedex.wizapp.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;

/**
 * Shows the web page in the "website" extra inside the app; a bare host such as
 * "www.website.example" is opened over https. "showwebsite" picks the title: 1 an organization's
 * or a deal's site, 2 the developer's site.
 */
public class WebsiteActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);
        String website = getIntent().getStringExtra("website");
        int showWebsite = getIntent().getIntExtra("showwebsite", 1);
        ((TextView) findViewById(R.id.tvtitle)).setText(getString(showWebsite == 2 ? R.string.strdeveloperwebsite : R.string.strwebsite));
        findViewById(R.id.ibback).setOnClickListener(v -> onBackPressed());

        final ProgressBar progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        if (website != null && !website.contains("://")) {
            website = "https://" + website;
        }
        webView.loadUrl(website);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the pages opened here before it leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
