/*
 * Displays a size-chart image from the app's assets in a zoomable WebView, with the asset name
 * taken from the "image" extra. The nav bar is tinted with the stored major colour. Between
 * onStart and onDestroy the screen listens on EventBus and rebuilds itself on a "recreate"
 * ContentItem. Each time it stops, it reapplies the stored language to the app's resources.
 */
package com.elbedex.wizapp.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserSizeChartActivity extends AppCompatActivity {
    AppPreferences session;
    private ImageButton backButton;
    /**
     * Asset file name from the intent, e.g. "shoes.jpg" or "hat.png" as sent by the sizes screen.
     */
    private String imageName;
    private WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_chart);
        session = new AppPreferences(this);
        RelativeLayout rlnav = findViewById(R.id.RLNav);
        rlnav.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        imageName = getIntent().getExtras().getString("image");
        webView = (WebView) findViewById(R.id.webview);
        // Overview mode with a wide viewport scales the page so the image first appears fitted to
        // the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl("file:///android_asset/" + imageName);
        // Zoom lets the user enlarge the fitted chart to read small text.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if (event.name.equals("recreate")) {
            recreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, after the framework's own stop handling.
        applyLocale();
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration to the stored
     * language, so resources looked up afterwards follow it. The Locale built on the first line is
     * always replaced by one of the two branches.
     */
    void applyLocale() {
        Locale myLocale = new Locale("es", "419");
        // The stored value "es-419" maps to Locale("es", "US"). Any other value is read as a
        // language tag, so "fr" gives Locale("fr") and "en-GB" gives Locale("en", "GB").
        if (session.getSelectedLanguage().equals("es-419")) {
            myLocale = new Locale("es", "US");
        } else {
            myLocale = Locale.forLanguageTag(session.getSelectedLanguage());
        }
        Resources res = getBaseContext().getResources();
        Locale.setDefault(myLocale);
        Configuration config = res.getConfiguration();
        config.locale = myLocale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
