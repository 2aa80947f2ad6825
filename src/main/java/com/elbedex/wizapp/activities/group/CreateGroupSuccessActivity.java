/*
 * Confirms a new community from the "group_details" Parcelable and the "group_invitation_link"
 * extra. onCreate shows the name and picture, posts the group id on the default EventBus, and
 * shows the share button only when a link is present. Share sends the link through the system
 * chooser, view opens GroupDetailsActivity with the same group and closes this screen, and any
 * other tap just closes it.
 */
package com.elbedex.wizapp.activities.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.LinkupIdHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown once a new community has been created (after CreateGroupOptionalActivity). The lists
 * holding the user's communities are told to reload; the invitation link can be shared and the
 * community opened.
 */
public class CreateGroupSuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityGroupDetailDataModel group;
    private String invitationLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_success);
        group = getIntent().getParcelableExtra("group_details");
        invitationLink = getIntent().getStringExtra("group_invitation_link");

        TextView tvGroupName = findViewById(R.id.tv_group_name);
        TextView tvLink = findViewById(R.id.tv_invitation_link);
        if (group != null) {
            tvGroupName.setText(AppUtils.decodeText(group.getGroupName()));
            // Prefers the thumbnail; a null or empty thumbnail falls back to the full image.
            String image = group.getGroupThumbnail() == null || group.getGroupThumbnail().isEmpty() ? group.getGroupImage() : group.getGroupThumbnail();
            Glide.with(this).load(image).placeholder(R.drawable.group_image_placeholder).into((ImageView) findViewById(R.id.iv_group_image));
            // The group id travels in the same LinkupIdHolder event type that
            // CreateBeaconSuccessActivity posts with a linkup id.
            EventBus.getDefault().post(new LinkupIdHolder(group.getGroupId()));
        }
        // A null or empty link hides the share button, so share is never tapped with an empty
        // link.
        boolean hasLink = invitationLink != null && !invitationLink.isEmpty();
        tvLink.setText(hasLink ? invitationLink : "");
        findViewById(R.id.btn_share_link).setVisibility(hasLink ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_share_link).setOnClickListener(this);
        findViewById(R.id.btn_view_group).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_share_link) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, invitationLink);
            startActivity(Intent.createChooser(share, getString(R.string.strchooseaction)));
        } else if (id == R.id.btn_view_group && group != null) {
            Intent intent = new Intent(this, GroupDetailsActivity.class);
            intent.putExtra("group_details", group);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
