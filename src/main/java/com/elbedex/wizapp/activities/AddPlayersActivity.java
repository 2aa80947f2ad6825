/*
 * Lets the user search a list of players passed in the intent, shows the current selection, and
 * reports the chosen players on the EventBus. The players and any earlier selection arrive as
 * serializable extras and are shown through FriendSelectionAdapter, which is rebuilt on each
 * search keystroke. Events named "showdonebutton" and "hidedonebutton" show or hide the done
 * button and replace the selection. Done posts "newteamadded" with the caller's index when
 * launched from "activity", or "groupmembers" otherwise, then closes.
 */
package com.elbedex.wizapp.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.FriendSelectionAdapter;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddPlayersActivity extends AppCompatActivity {
    private AppPreferences sessionManager;
    private RecyclerView gamesRecycler;
    private FriendSelectionAdapter playerAdapter;
    private List<UserSummary> players;
    private EditText searchEdit;
    private List<UserSummary> selectedPlayers;
    private TextView doneButton;
    /**
     * Read from the "index" extra and returned unchanged in the "newteamadded" event.
     */
    private int index = 0;
    /**
     * Launch origin; only the value "activity" leads to the team event.
     */
    private String from = "";
    /**
     * Never changed in this class; it is passed to every adapter built.
     */
    private boolean selectionEnabled = false;

    /**
     * Empty lists are the defaults; init replaces them from the intent extras.
     */
    public AddPlayersActivity() {
        super();
        players = new ArrayList<>();
        selectedPlayers = new ArrayList<>();
    }

    private void setupPlayerAdapter() {
        playerAdapter = new FriendSelectionAdapter(this, players, selectionEnabled, selectedPlayers, index);
        gamesRecycler.setAdapter(playerAdapter);
    }

    private void init() {
        LinearLayoutManager playersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        gamesRecycler = (RecyclerView) findViewById(R.id.gamesrecycler);
        gamesRecycler.setItemAnimator(new DefaultItemAnimator());
        gamesRecycler.setLayoutManager(playersLayoutManager);

        RelativeLayout relativeLayout = findViewById(R.id.rlsecond);
        relativeLayout.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));


        // getExtras() sits outside the try, so an intent without a bundle fails here.
        from = getIntent().getExtras().getString("from");

        try {
            // Unchecked casts from the extras. An exception is only logged, leaving whatever had
            // been assigned before it. A missing "listselected" becomes an empty list.
            players = (List<UserSummary>) getIntent().getSerializableExtra("myjson");
            selectedPlayers = (List<UserSummary>) getIntent().getSerializableExtra("listselected");
            if (selectedPlayers == null) {
                selectedPlayers = new ArrayList<>();
            }

            index = getIntent().getIntExtra("index", 0);
        } catch (Exception exception) {
            Log.e("error", exception.getMessage());
        }

        doneButton = (TextView) findViewById(R.id.tvdone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event carries the selectedPlayers list itself; non-activity launches always
                // send index 0.
                if (from.equals("activity")) {
                    ContentItem contentItem = new ContentItem("newteamadded", selectedPlayers, index);
                    EventBus.getDefault().post(contentItem);
                } else {
                    ContentItem contentItem = new ContentItem("groupmembers", selectedPlayers, 0);
                    EventBus.getDefault().post(contentItem);
                }

                finish();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(AddPlayersActivity.this.getCurrentFocus().getWindowToken(), 0);
                }

                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            }
        });

        RelativeLayout relativeLayout2 = findViewById(R.id.rlabove);
        relativeLayout2.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));


        RelativeLayout backBtn = findViewById(R.id.rlback);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isAcceptingText()) {
                    inputManager.hideSoftInputFromWindow(AddPlayersActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });


        searchEdit = findViewById(R.id.etsearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke. Blank text shows all players; otherwise a player
                // matches when their lower-cased "first last" contains the lower-cased text. For
                // example, "a sm" matches Anna Smith.
                List<UserSummary> filteredList = new ArrayList<>();
                if (s.toString().trim().equals("")) {
                    filteredList = players;
                } else {
                    for (UserSummary player : players) {
                        String sName = s.toString().toLowerCase();
                        // Players without a first name are skipped during a search. A missing last
                        // name is treated as empty, so "anna " still matches a player with only a
                        // first name.
                        if (player.getFirst_name() != null) {
                            String lastName = player.getLast_name() != null ? player.getLast_name().toLowerCase() : "";
                            String pName = player.getFirst_name().toLowerCase() + " " + lastName;
                            if (pName.contains(sName)) {
                                filteredList.add(player);
                            }
                        }

                    }
                }
                if (searchEdit.getText().toString().equals("")) {
                    // Either branch builds a fresh adapter over the filtered list with the current
                    // selection and index, so marked players stay marked across searches.
                    playerAdapter = new FriendSelectionAdapter(AddPlayersActivity.this, filteredList, selectionEnabled, selectedPlayers, index);
                } else {
                    playerAdapter = new FriendSelectionAdapter(AddPlayersActivity.this, filteredList, selectionEnabled, selectedPlayers, index);

                }
                gamesRecycler.setAdapter(playerAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_players);
        sessionManager = new AppPreferences(this);
        init();

        setupPlayerAdapter();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Selection changes arrive as events. "showdonebutton" shows done and adopts the event's
     * member list. "hidedonebutton" hides done and sets the selection to null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        String eventName = contentItem.name;

        switch (eventName) {
            case "showdonebutton":
                doneButton.setVisibility(View.VISIBLE);
                selectedPlayers = contentItem.members;

                break;
            case "hidedonebutton":
                selectedPlayers = null;
                doneButton.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    public void onStart() {
        super.onStart();


        // Registers only once, even though onStart runs on every return to the screen.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

}
