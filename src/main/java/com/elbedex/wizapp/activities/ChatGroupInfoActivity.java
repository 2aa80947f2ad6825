/*
 * Shows a chat group's details screen. For a plain group it loads the member list from the server,
 * and when the signed-in user is an admin it unlocks renaming, member editing and a new group
 * picture; for other origins it lists linked activities instead. Server calls go through Retrofit
 * callbacks that show or dismiss one shared progress dialog, and outcomes are broadcast over
 * EventBus as ContentItem events so other screens can react. The member list is mirrored into
 * AppPreferences, which the upload button reads to build the member id string. A captured or
 * picked photo passes through ImageResizeTask before onImageSaved stores it for the next upload.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.GroupMembersAdapter2;
import com.elbedex.wizapp.adapters.LinkupGroupDetailAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityItem2;
import com.elbedex.wizapp.models.ActivityResponse;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.FriendsUserResponse;
import com.elbedex.wizapp.models.GroupInfoResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the header buttons, the avatar and the upload button, and as
 * the resize task's listener so a finished image comes back into imageFile.
 */
public class ChatGroupInfoActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {
    private ImageButton editButton;
    private SimpleDraweeView avatar;
    private TextView nameText;
    private Button uploadButton;
    /**
     * groupName starts as the intent's gpname and is shown through AppUtils.decodeText; after a
     * successful edit it is replaced by the decoded name from the response.
     */
    private String placeholder = "", groupName = "";
    private GroupMembersAdapter2 adapter;
    private RecyclerView recyclerView;
    private EditText nameEdit;
    /**
     * The picture sent with the next edit; while it is null the picture part is left out of the
     * request.
     */
    private File imageFile;
    /**
     * The camera's output target; it is written in onSaveInstanceState and read back in onCreate
     * so the path survives the activity being rebuilt while the camera app is open.
     */
    private Uri imageUri;
    private AppPreferences session;
    private ProgressDialog loadingDialog;
    private PermissionHelper permissionHelper = new PermissionHelper(this);
    private int groupId;
    /**
     * Members from the most recent successful load; filterNewMembers compares against it, so
     * before the first load every submitted id counts as new.
     */
    private List<UserSummary> groupMembers = new ArrayList<>();
    /**
     * isAdmin becomes true only when the loaded list marks the signed-in user as admin;
     * isRefreshing becomes true after the first successful edit and then stops later reloads from
     * showing the dialog again.
     */
    private boolean isAdmin = false, isRefreshing = false;
    private RelativeLayout uploadLayout;
    /**
     * The value group loads members; linkupsingle or any other value loads linked activities.
     */
    private String from;
    /**
     * 0 means unmuted and 1 muted; read from the intent's mute extra, then kept in step with each
     * successful toggleMute call, and it chooses both the label and the action in the options
     * dialog.
     */
    private int muteState = 0;

    /**
     * Removes the signed-in user from the group; on success it posts removeuser so listening
     * screens can drop the chat, then closes this screen. No progress dialog is shown for this
     * call.
     */
    private void leaveGroup() {
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().exitGroup(groupId, session.getUserId());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // Retrofit leaves body() null for non-success HTTP codes; the resulting
                    // exception lands in the empty catch, so such a reply changes nothing on
                    // screen.
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        EventBus.getDefault().post(new ContentItem("removeuser"));
                        finish();
                    }
                    else {
                        Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offers camera or gallery as the source of a new group picture. On API level M and later each
     * option first checks runtime permissions and, when one is missing, requests it with code 2
     * for the camera or 1 for storage; onRequestPermissionsResult then resumes the same action.
     * Either tap dismisses the dialog whether or not a picker started.
     */
    private void showPictureOptions() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dialog_picture_options, null);
        TextView header = promptView.findViewById(R.id.tvHead);
        // Color.parseColor throws if the stored major colour string is not a valid colour.
        header.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        AlertDialog alertD = new AlertDialog.Builder(this).create();
        alertD.setView(promptView);

        (promptView.findViewById(R.id.tvcamera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Capture needs both permissions because the photo is written to imageUri; the
                    // camera is requested here and storage afterwards with code 3.
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A fresh uri for each capture; onActivityResult case 0 reads the photo
                        // back from this same field.
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 0);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ChatGroupInfoActivity.this, Manifest.permission.CAMERA)) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                        }
                    }
                }else{
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 0);
                }
                alertD.dismiss();
            }
        });

        (promptView.findViewById(R.id.tvgallery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission()) {
                        // Request code 1 routes the picked image to the gallery branch of
                        // onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ChatGroupInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                }else{
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                alertD.dismiss();
            }
        });
        alertD.show();
    }

    // Returns the comma-separated ids that are not yet members of the group
    private String filterNewMembers(String ids) {
        // For example, with members 5 and 7 and ids "5,9,7,12", 5 and 7 are dropped and "9,12"
        // comes back. Matching is by exact string, so " 9" with a space counts as new, and
        // duplicates in the input are kept. An empty input splits into one empty string, which
        // leaves the result empty.
        List<String> memberIdS = new ArrayList<>();
        for (int i = 0; i < groupMembers.size(); i++) {
            memberIdS.add(String.valueOf(groupMembers.get(i).getUser_id()));
        }
        String[] idArray = ids.split(",");
        String idToReturn = "";
        for (String id : idArray) {
            if (!memberIdS.contains(id)) {
                if (idToReturn.isEmpty()) {
                    idToReturn = id;
                } else {
                    idToReturn += "," + id;
                }
            }
        }
        return idToReturn;
    }

    /**
     * Fetches the member list, decides whether the signed-in user is an admin, and binds a fresh
     * GroupMembersAdapter2. The list is stored both in this activity and in AppPreferences, which
     * the upload button and the updatethis event read later.
     */
    private void loadGroupInfo() {
        if (AppUtils.isNetworkAvailable(ChatGroupInfoActivity.this)) {
            // Skipped once isRefreshing is set, because the edit flow already shows the dialog;
            // this call's response dismisses it in every outcome.
            if (!isRefreshing)
                loadingDialog.show();
            Call<FriendsUserResponse> call = ApiClient.getAuthenticatedApi().getGroupInfo(groupId);
            call.enqueue(new Callback<FriendsUserResponse>() {
                @Override
                public void onResponse(Call<FriendsUserResponse> call, Response<FriendsUserResponse> response) {
                    try {
                        loadingDialog.dismiss();
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            // This local list shadows the field; the field is replaced with it
                            // further down so filterNewMembers sees the fresh members.
                            List<UserSummary> groupMembers = response.body().getData();
                            if (groupMembers != null) {
                                for (int i = 0; i < groupMembers.size(); i++) {
                                    // The admin view unlocks only when an entry flagged
                                    // group_admin 1 is the signed-in user; other admins in the
                                    // list change nothing. Unlocking makes the name editable,
                                    // shows the upload bar and lets a tap on the avatar open the
                                    // picture options.
                                    if (groupMembers.get(i).getGroup_admin() == 1) {
                                        if (session.getUserId() == groupMembers.get(i).getUser_id()) {
                                            avatar.setOnClickListener(ChatGroupInfoActivity.this);
                                            isAdmin = true;
                                            nameEdit.setText(AppUtils.decodeText(groupName));
                                            nameEdit.setVisibility(View.VISIBLE);
                                            nameText.setVisibility(View.GONE);
                                            uploadLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            // Built even when the data list is null, and replaces any earlier
                            // adapter so a reload after editing shows the new members.
                            adapter = new GroupMembersAdapter2(groupMembers, ChatGroupInfoActivity.this);
                            session.setGroup(groupMembers);
                            ChatGroupInfoActivity.this.groupMembers = groupMembers;
                            recyclerView.setAdapter(adapter);
                        } else {
                            Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<FriendsUserResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used when the screen was opened from anything other than a group; the caller has already
     * checked the network. It shows the response's single list when from is linkupsingle and its
     * data list otherwise, and the member adapter field stays null in this mode.
     */
    private void loadLinkUpInfo() {
        if (!isRefreshing)
            loadingDialog.show();
        Call<ActivityResponse> call = ApiClient.getAuthenticatedApi().getGroupLinkUpInfo(groupId);
        call.enqueue(new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                try {
                    loadingDialog.dismiss();
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        if (from.equals("linkupsingle")) {
                            List<ActivityItem2> single = response.body().getData().getSingle();
                            LinkupGroupDetailAdapter adapterSingle = new LinkupGroupDetailAdapter(ChatGroupInfoActivity.this, single);
                            recyclerView.setAdapter(adapterSingle);
                        } else {
                            List<ActivityItem2> data = response.body().getData().getData();
                            LinkupGroupDetailAdapter adapterData = new LinkupGroupDetailAdapter(ChatGroupInfoActivity.this, data);
                            recyclerView.setAdapter(adapterData);
                        }
                    }
                    else {
                        Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // action 3 mutes the group, action 4 unmutes it
    private void toggleMute(final int action) {
        // State changes only after the server confirms, so a failed or rejected call leaves
        // muteState and the next dialog label as they were.
        if (AppUtils.isNetworkAvailable(ChatGroupInfoActivity.this)) {
            loadingDialog.show();
            Call<ApiResponse> call = ApiClient.getAuthenticatedApi().exitFromChat(session.getUserId(), groupId, action);
            call.enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        loadingDialog.dismiss();
                        int status = response.body().getStatus();
                        if (status == AppConstants.HTTP_OK) {
                            // Any action other than 3 counts as unmute on success; the togglemute
                            // event carries the new state, 1 or 0, to listeners.
                            if (action == 3) {
                                muteState = 1;
                                EventBus.getDefault().post(new ContentItem("togglemute", 1));
                            }
                            else {
                                muteState = 0;
                                EventBus.getDefault().post(new ContentItem("togglemute", 0));
                            }
                        } else {
                            Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds views and creates session, the progress dialog and muteState from the intent. It must
     * run before any loader, since they all read session, loadingDialog or the views, and it
     * expects the intent to carry extras.
     */
    private void init() {
        ImageButton navigation = findViewById(R.id.ibnavigation);
        navigation.setOnClickListener(this);
        session = new AppPreferences(this);
        uploadLayout = findViewById(R.id.rlbtnupload);
        (findViewById(R.id.rlmain)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        (uploadLayout).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        avatar = findViewById(R.id.sdvgroupimage);
        nameText = findViewById(R.id.tvname);
        nameEdit = findViewById(R.id.etgroupname);
        TextView tvgroupname = findViewById(R.id.tvgpname);
        uploadButton = findViewById(R.id.btnupload);
        editButton = findViewById(R.id.ibedit);
        uploadButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.groupnamerecycler);
        ImageButton ibback = findViewById(R.id.ibback);
        ibback.setOnClickListener(this);
        loadingDialog = AppUtils.createProgressDialog(this);
        muteState = getIntent().getExtras().getInt("mute");
        // Members and linked activities both show as one vertical, non-reversed list.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Asks the server to clear this group's messages for the signed-in user; on success it posts
     * clearthischat so an open chat can empty its view. The caller checks the network first, and
     * the server's message is shown in both outcomes.
     */
    void clearChat() {
        loadingDialog.show();
        Call<ApiResponse> call = ApiClient.getAuthenticatedApi().clearGroupChat(session.getUserId(), groupId, 5);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    loadingDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        EventBus.getDefault().post(new ContentItem("clearthischat"));
                        Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the options menu: edit members (admins only), mute or unmute, clear chat and leave
     * group. Listeners are attached after the dialog is shown; they act on later taps.
     */
    void showEditDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.dialog_edit_group, null);
        final AlertDialog.Builder alertDBuilder = new AlertDialog.Builder(this);
        alertDBuilder.setView(promptView);
        final TextView editCommunity = promptView.findViewById(R.id.edit_community);
        final TextView muteGroup = promptView.findViewById(R.id.mutegroup);

        TextView clearGroup = promptView.findViewById(R.id.cleargroup);
        TextView exitGroup = promptView.findViewById(R.id.exitgroup);

        RelativeLayout top = promptView.findViewById(R.id.rltop);
        top.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        if (!isAdmin) {
            editCommunity.setVisibility(View.GONE);
        }
        final AlertDialog dialog = alertDBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.show();

        editCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current name, id and picture to StartChatWithFriendActivity with from
                // set to groupinfo. When an updatethis event arrives later, onMessageEvent rebinds
                // the adapter to the group list stored in AppPreferences.
                Intent intent = new Intent(ChatGroupInfoActivity.this, StartChatWithFriendActivity.class);
                intent.putExtra("from", "groupinfo");
                intent.putExtra("gpname", groupName);
                intent.putExtra("gpid", getIntent().getExtras().getInt("gpid"));
                intent.putExtra("image", getIntent().getExtras().getString("image"));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                dialog.dismiss();
            }
        });

        // The label shows the opposite of the current state: unmuted shows mute, muted shows
        // unmute.
        if (muteState == 0) {
            muteGroup.setText(getString(R.string.mute));
        }
        else {
            muteGroup.setText(getString(R.string.unmute));
        }


        muteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the current state, so repeated taps alternate between mute
                // and unmute as each call succeeds.
                if (muteState == 0)
                    toggleMute(3);
                else
                    toggleMute(4);
                dialog.dismiss();
            }
        });

        clearGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the network check, so an offline tap leaves only the
                // toast.
                dialog.dismiss();
                if (AppUtils.isNetworkAvailable(ChatGroupInfoActivity.this)) {
                    clearChat();
                } else {
                    Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });

        exitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu stays open here; a successful leave finishes the whole activity.
                if (AppUtils.isNetworkAvailable(ChatGroupInfoActivity.this)) {
                    leaveGroup();
                } else {
                    Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDBuilder.setCancelable(true);
    }


    /**
     * Sends the edit as a map of parts: group id, the full comma-separated member list, the
     * encoded trimmed name, a content-type value, the not-yet-member ids under add_member when
     * any, and the picture when set. On success it records the decoded name, posts updategroupprof
     * with the new picture and name, clears the stored group list and reloads members; the
     * progress dialog stays up until that reload answers.
     */
    void submitGroupEdit(String memberIds) {
        loadingDialog.show();
        HashMap<String, RequestBody> reqParam = new HashMap();
        RequestBody group_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(groupId));
        RequestBody friends_id = RequestBody.create(MediaType.parse("text/plain"), memberIds);
        String t = nameEdit.getText().toString().trim();
        RequestBody group_name = RequestBody.create(MediaType.parse("text/plain"), AppUtils.encodeText(t));
        RequestBody multiPartData = RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE);
        reqParam.put("group_id", group_id);
        reqParam.put("friends_id", friends_id);
        reqParam.put("group_name", group_name);
        reqParam.put("Content-Type", multiPartData);
        // With current members 5 and 7 and memberIds "5,7,9", add_member is "9"; when nothing is
        // new the part is omitted entirely.
        String newMembers = filterNewMembers(memberIds);
        if (!newMembers.isEmpty()) {
            reqParam.put("add_member", RequestBody.create(MediaType.parse("text/plain"), newMembers));
        }
        if (imageFile != null) {
            // The map key closes the quoted part name and appends a filename attribute, so the
            // picture part carries the image file's name.
            String fileName = AppUtils.getFileName(imageFile.getAbsolutePath());
            RequestBody group_pic = RequestBody.create(MediaType.parse("image/*"), imageFile);
            // adding the image file to the params
            reqParam.put("group_pic\"; filename=\"" + fileName, group_pic);
        }

        Call<GroupInfoResponse> call = ApiClient.getAuthenticatedApi().editGroup(reqParam);
        call.enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                try {
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        String n = response.body().getData().getGroup_name();
                        groupName = AppUtils.decodeText(n);
                        EventBus.getDefault().post(new ContentItem("updategroupprof", response.body().getData().getGroup_pic(), groupName));
                        // Clearing the stored list makes the upload check refuse until
                        // loadGroupInfo stores the refreshed members.
                        session.setGroup(null);
                        Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        loadGroupInfo();
                        // Set after loadGroupInfo has already run its check, so this first reload
                        // still calls show on the visible dialog; later reloads skip it.
                        isRefreshing = true;
                    }
                    else {
                        loadingDialog.dismiss();
                        Toast.makeText(ChatGroupInfoActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception from reading the reply, such as a null body, ends with the
                    // dialog closed and a generic toast.
                    loadingDialog.dismiss();
                    Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.strunabletogetresponse), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                // A transport failure only closes the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return another result code and are ignored, so the previous imageFile
        // stays.
        if (resultCode == RESULT_OK) {
            // 0: photo taken with the camera, 1: photo picked from the gallery
            switch (requestCode) {
                case 0:
                    // imageFile points at the raw capture right away, so an upload before resizing
                    // finishes sends the full photo; onImageSaved later swaps in the resized file.
                    // The camera and gallery branches pass different last arguments, 512 and 256.
                    imageFile = new File(imageUri.getPath());
                    avatar.setImageURI(imageUri);
                    ImageResizeTask imageResizeTask = new ImageResizeTask(this);
                    imageResizeTask.execute(imageFile.getAbsolutePath(), AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));
                    break;
                case 1:
                    try {
                        // Resolves the picked content uri to a file path via the MediaStore DATA
                        // column and hands that path to the resizer; imageFile changes only when
                        // onImageSaved reports the result. loadInBackground is called directly, so
                        // the query runs on the main thread, and a null data uri or empty cursor
                        // ends in the catch and a toast.
                        Uri srcUri = data.getData();
                        String[] fileColumn = {MediaStore.Images.Media.DATA};
                        CursorLoader loader = new CursorLoader(this, srcUri, fileColumn, null, null, null);
                        Cursor cursor = loader.loadInBackground();
                        try {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            imageResizeTask = new ImageResizeTask(this);
                            imageResizeTask.execute(cursor.getString(column_index), AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(256));
                        } finally {
                            // Runs even when the column lookup or read throws, before the outer
                            // catch shows its toast.
                            cursor.close();
                        }
                    }
                    catch (Exception e) {
                        Toast toast = Toast.makeText(this, getString(R.string.strunabletogetresponse), Toast.LENGTH_LONG);
                        toast.show();
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves with the keyboard hidden and the exit slide animation, matching the header's back
        // button.
        super.onBackPressed();
        finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibnavigation:
                // The startlat and endlat extras become the source and destination of a directions
                // query.
                Uri directions = Uri.parse("http://maps.google.com/maps?saddr=" + getIntent().getExtras().getString("startlat") + "&daddr=" + getIntent().getExtras().getString("endlat"));
                // The Google Maps app shows it; when that app is missing, any maps app is offered instead.
                AppUtils.openDirections(this, directions);
                break;

            case R.id.sdvgroupimage:
                showPictureOptions();
                break;

            case R.id.btnupload:
                // An empty or whitespace-only name is flagged on the field itself and nothing is
                // sent.
                if (nameEdit.getText().toString().trim().equals("")) {
                    nameEdit.setError(getString(R.string.please_add_community_title));
                    break;
                }
                // A null or empty stored list, for example after a successful edit cleared it and
                // before the reload finished, stops the upload with a toast.
                if (session.getGroup() == null || session.getGroup().size() == 0) {
                    Toast.makeText(this, getString(R.string.add_community_members), Toast.LENGTH_SHORT).show();
                    break;
                }
                List<UserSummary> friends = session.getGroup();
                String members = "";
                // Ids 4, 11 and 20 become "4,11,20": a comma goes before each id except the first.
                for (int x = 0; x < friends.size(); x++) {
                    if (x > 0) {
                        members += "," + friends.get(x).getUser_id();
                    }
                    else {
                        members += "" + friends.get(x).getUser_id();
                    }
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when it is taking input, before the request starts.
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if (AppUtils.isNetworkAvailable(ChatGroupInfoActivity.this))
                    submitGroupEdit(members);
                else
                    Toast.makeText(ChatGroupInfoActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                break;

            case R.id.ibedit:
                showEditDialog();
                break;

            case R.id.ibback:
                // Closes the screen with the same keyboard hiding and exit animation as the system
                // back button.
                finish();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            default:
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the views are set up so a camera result delivered to a rebuilt
            // activity still finds its target.
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_group_info);
        init();
        // Extras decide the mode: from selects members or linked activities, gpname and gpid
        // identify the group, and image, when present, becomes the avatar.
        from = getIntent().getExtras().getString("from");
        groupName = getIntent().getExtras().getString("gpname");
        nameText.setText(AppUtils.decodeText(groupName));
        groupId = getIntent().getExtras().getInt("gpid");
        if (getIntent().getExtras().getString("image") != null) {
            // The image name is appended to a storage base address together with width and height
            // parameters of 100.
            Uri uri = Uri.parse("https://storage.example/app-media/" + getIntent().getExtras().getString("image") + "&w=100&h=100");
            avatar.setImageURI(uri);
        }
        // Only the group path reaches admin detection; other paths hide the options button and
        // load linked activities, and only while the network is up.
        if (from.equals("group")) {
            loadGroupInfo();
        } else {
            if (AppUtils.isNetworkAvailable(this)) {
                editButton.setVisibility(View.GONE);
                loadLinkUpInfo();
            } else {
                Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so events keep arriving while the screen is
        // stopped but not after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. updatethis rebinds the member adapter to the list in
     * AppPreferences, and recreate rebuilds the screen, with imageUri carried over through the
     * saved state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        if (contentItem.name.equals("updatethis")) {
            adapter.setMembers(session.getGroup());
        }
        else if (contentItem.name.equals("recreate")) {
            recreate();
        }
    }

    /**
     * Resumes the action that was waiting on a permission: code 1 opens the gallery, code 2 checks
     * storage next and either opens the camera or asks for storage with code 3, and code 3 opens
     * the camera. It re-checks permissions instead of reading grantResults, and a denial ends with
     * a toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;

            case 2:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                }
                else {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 0);

                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ChatGroupInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }
                        else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        }

                    }
                }
                break;

            case 3:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 0);
                }
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after each return to the screen, so registration happens only when
        // not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera target so onCreate can restore it.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onImageSaved(File imgFile) {
        if (imgFile != null) {
            imageFile = imgFile;
            avatar.setImageURI(Uri.fromFile(imgFile));
        }
    }
}
