/*
 * Shows a user's full list of either activities or communities. It reads the "from", "name",
 * "friendId" and "list" extras and chooses an adapter from "from". For "group", "list" is read as
 * a parcelable list for GroupActivityAdapter. Any other value uses the serializable list with
 * ActivityListAdapter. The same "list" key therefore carries two different kinds of list.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.ActivityListAdapter;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.GroupActivityAdapter;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The full list behind a profile's "see more" row: another user's activities ("from" =
 * "activity") or communities ("from" = "group"), under that user's name.
 */
public class OtherUserPrfileGroupActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_profile_group);
        String name = getIntent().getStringExtra("name");
        int friendId = getIntent().getIntExtra("friendId", 0);
        // Read before the branch; the group branch below ignores this value and reads "list" again
        // as parcelables.
        List<PojoLinkupActivity> list = (List<PojoLinkupActivity>) getIntent().getSerializableExtra("list");
        // A missing list becomes empty, so neither adapter gets null.
        if (list == null) list = new ArrayList<>();

        ((TextView) findViewById(R.id.tv_title)).setText(name);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rvList = findViewById(R.id.rv_list);
        // Any other "from" value, including none, falls through to the activity list.
        if ("group".equals(getIntent().getStringExtra("from"))) {
            ArrayList<ActivityGroupDetailDataModel> groups = getIntent().getParcelableArrayListExtra("list");
            rvList.setAdapter(new GroupActivityAdapter(groups == null ? new ArrayList<>() : groups, this));
            return;
        }
        // The adapter gets its own copy of the list along with the owner's name and id.
        rvList.setAdapter(new ActivityListAdapter(new ArrayList<>(list), this, false, name, friendId));
    }
}
