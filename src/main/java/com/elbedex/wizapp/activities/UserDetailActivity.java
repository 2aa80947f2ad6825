/*
 * Shows a user's profile hub: a nav bar tinted with the stored major colour and five text links
 * that open list screens for brands, favourite events, fans, teams and sizes. Each link passes
 * along the user id and the caller's "from" flag. onCreate builds the preferences object before
 * init() because init reads colours from it. It then reads "from" and hides the done button when
 * it is 'f'. Between onStart and onDestroy the screen listens on EventBus, where a ContentItem
 * named "closeActivity" finishes it and one named "recreate" rebuilds it.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ProgressDialog progressDialog;
    private Button doneButton;
    private TextView brandsText;
    private TextView fansText;
    private TextView teamsText;
    private TextView eventsText;
    private TextView sizesText;
    private AppPreferences session;
    /**
     * Id read from the "userid" extra in init and forwarded to the list screens; it stays 0 until
     * init runs.
     */
    private int userId = 0;
    /**
     * Caller flag from the "from" char extra, forwarded unchanged to every screen opened here; the
     * value 'f' hides the done button.
     */
    private Character from;

    void init() {
        progressDialog = AppUtils.createProgressDialog(this);
        // getExtras() must be non-null, so this screen has to be started with extras; a missing
        // "userid" key reads as 0.
        userId = getIntent().getExtras().getInt("userid");
        RelativeLayout rlnav = findViewById(R.id.RLNav);
        // The colour comes from the session, so session must be assigned before init() is called.
        rlnav.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        brandsText = findViewById(R.id.tvbrands);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        doneButton = (Button) findViewById(R.id.btndone);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        eventsText = (TextView) findViewById(R.id.tvevents);
        fansText = (TextView) findViewById(R.id.tvfans);
        teamsText = (TextView) findViewById(R.id.tvteams);
        sizesText = (TextView) findViewById(R.id.tvsizes);
        // The brands link is not wired here; onCreate sets its listener after init() returns.
        eventsText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        teamsText.setOnClickListener(this);
        sizesText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit animation applies to this closing screen.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Back and done both only close the screen, while the other cases each open a screen with
        // a slide-in animation. Brands and events pass the id under the key "userId", while fans,
        // teams and sizes pass it under "userid".
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btndone:
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            case R.id.tvbrands:
                Intent brands = new Intent(UserDetailActivity.this, BrandsEventsFansTeamsListActivity.class);
                brands.putExtra("from", from);
                brands.putExtra("base", "brands");
                brands.putExtra("userId", userId);
                startActivity(brands);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvevents:
                Intent event = new Intent(UserDetailActivity.this, BrandsEventsFansTeamsListActivity.class);
                event.putExtra("from", from);
                event.putExtra("base", "favouriteevents");
                event.putExtra("userId", userId);
                startActivity(event);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvfans:
                Intent fans = new Intent(UserDetailActivity.this, ListOfActivityForFanAndTeamActivity.class);
                fans.putExtra("from", from);
                fans.putExtra("base", "fan");
                fans.putExtra("userid", userId);
                startActivity(fans);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvsizes:
                Intent sizes = new Intent(UserDetailActivity.this, UserSizesActivity.class);
                sizes.putExtra("from", from);
                // Reads the id from the intent again instead of the field; after init both hold
                // the same value.
                sizes.putExtra("userid", getIntent().getExtras().getInt("userid"));
                startActivity(sizes);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvteams:
                Intent teams = new Intent(UserDetailActivity.this, ListOfActivityForFanAndTeamActivity.class);
                teams.putExtra("from", from);
                teams.putExtra("userid", userId);
                teams.putExtra("base", "team");
                startActivity(teams);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        session = new AppPreferences(this);
        init();
        brandsText.setOnClickListener(this);
        // getChar returns '\0' when the key is absent, so a caller that omits "from" leaves the
        // done button visible.
        from = getIntent().getExtras().getChar("from");
        if (from.equals('f')) {
            doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Delivered on the main thread per the subscription, so finish() and recreate() run on the
        // UI thread; other event names are ignored.
        if (event.name.equals("closeActivity")) {
            finish();
        } else if (event.name.equals("recreate")) {
            recreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws if the
        // same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
