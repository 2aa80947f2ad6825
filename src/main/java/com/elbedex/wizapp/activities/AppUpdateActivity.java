/*
 * Shows an app-update prompt that the user cannot dismiss when the launching intent carries
 * force_update set to true. onCreate inflates the layout and then calls init, which reads the
 * flag, wires the three clickable views to this activity as one listener, and hides the two
 * dismiss controls when the update is forced. onClick sends every click to onBackPressed, and the
 * update button first opens a store page through an ACTION_VIEW intent.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;

public class AppUpdateActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView notNowView;
    private ImageView closeView;
    /**
     * Defaults to false, so a prompt launched without the extra can be dismissed.
     */
    private boolean forceUpdate = false;

    void init()
    {

        if(getIntent().hasExtra("force_update"))
        {
           forceUpdate = getIntent().getBooleanExtra("force_update",false);
        }

        notNowView = findViewById(R.id.tvNotNow);
        closeView = findViewById(R.id.iv_close);

        findViewById(R.id.btnUpdate).setOnClickListener(this);
        notNowView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // A forced update cannot be dismissed
        if(forceUpdate)
        {
            // INVISIBLE keeps the space of the "not now" text in the layout, while GONE removes
            // the close icon from it entirely.
            notNowView.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // When forced, back presses do nothing, and so do the onBackPressed calls made from
        // onClick.
        if(forceUpdate)
            return;
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_activity);
        // Must run after setContentView, because init looks up views in the inflated layout.
        init();
    }


    @Override
    public void onClick(View view) {

        if(view.getId()== R.id.tvNotNow)
        {
            onBackPressed();
            return;
        }
        else if(view.getId()== R.id.iv_close)
        {
            onBackPressed();
            return;
        }
        else if(view.getId()== R.id.btnUpdate)
        {
           startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.eventapp")));
           // Closes the prompt with the exit animation after the store page opens, unless the
           // update is forced, in which case the prompt stays open underneath.
           onBackPressed();
            return;
        }

    }
}
