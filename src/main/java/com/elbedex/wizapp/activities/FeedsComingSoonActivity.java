/*
 * A placeholder screen whose OK and back buttons both close it with a slide-out animation. The
 * title bar background and the OK text color come from the stored major app color.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.AppPreferences;

public class FeedsComingSoonActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    public void onClick(View view) {
        // Both buttons share this handler and take the same path: set the animation, then finish.
        switch (view.getId()) {

            case R.id.btnok:
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                finish();
                break;
            case R.id.ibback:
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                finish();
                break;

        }
    }
    void init(){
        AppPreferences preferences = new AppPreferences(this);
        ImageButton btnback = (ImageButton) findViewById(R.id.ibback);
        Button okay = (Button) findViewById(R.id.btnok);
        RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.rltop);


        btnback.setOnClickListener(this);
        okay.setOnClickListener(this);



        // Color.parseColor throws IllegalArgumentException if the stored major color is not a
        // valid color string.
        titlebar.setBackgroundColor(Color.parseColor(preferences.getAppColors().getMajorColor()));
        okay.setTextColor(Color.parseColor(preferences.getAppColors().getMajorColor()));

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
        // Calls finish after super.onBackPressed to make sure the screen closes.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_coming_soon);
        init();
    }
}
