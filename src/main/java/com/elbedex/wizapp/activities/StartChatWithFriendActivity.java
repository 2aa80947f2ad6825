/*
 * Builds the screen for picking friends to add to a group chat. It fills a vertical list from a
 * paged friend-search API and shows the current selection, read from AppPreferences, in a
 * horizontal strip. It also lets the user set a group picture from the camera or gallery, which is
 * resized by ImageResizeTask and delivered back through onImageSaved. onCreate must call init
 * first, because init reads the "from" extra into origin, which picks the selection reset, the
 * button label and what the next button does. The friends list, friendCount and firstLoad are
 * shared between loadFriends and its callbacks, and EventBus events posted while the screen is
 * started refresh both lists.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.FriendGroupAdapter;
import com.elbedex.wizapp.adapters.FriendsChatAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ObjectDataResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ImageSaveListener so that ImageResizeTask, constructed with this activity, can hand
 * the resized picture back to onImageSaved.
 */
public class StartChatWithFriendActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {
    private RecyclerView friendRecycler;
    private RecyclerView groupFriendRecycler;
    private LinearLayoutManager friendLayoutManager;
    private LinearLayoutManager groupLayoutManager;
    private FriendsChatAdapter friendAdapter;
    private FriendGroupAdapter groupAdapter;
    private EditText searchEdit;
    private EditText groupNameEdit;
    private AppPreferences session;
    private TextView headerName;
    private SimpleDraweeView groupImage;
    private ProgressDialog progressDialog;
    private ImageButton backButton;
    private Button nextButton;
    /**
     * Holds the in-flight search so the text watcher can cancel it before starting a new one; the
     * failure callback checks for cancellation and then stays quiet.
     */
    Call<ObjectDataResponse> friendsSearchCall;
    private List<UserSummary> friends;
    /**
     * Stays true until the first response arrives; only while it is true does loadFriends show and
     * dismiss the progress dialog, so keystroke searches and page loads update without it.
     */
    private boolean firstLoad = true;
    private RelativeLayout topLayout;
    private RelativeLayout newLayout;
    /**
     * Copy of the "from" extra: "group" clears the saved selection; "groupinfo" makes the next
     * button post "updatethis" and close; any other value opens CreateChatGroupActivity.
     */
    private String origin = "";
    /**
     * Replaced with session.getGroup() on each refreshSelectedFriends and handed to groupAdapter,
     * so the strip mirrors the stored selection rather than this list's own history.
     */
    List<UserSummary> selectedFriends = new ArrayList<>();
    /**
     * Size of the friends list after the last non-empty load; a page load sends the user_id of
     * entry friendCount-1 as its cursor. Example: after 20 friends it sends entry 19's id, and
     * after 10 more arrive it becomes 30.
     */
    int friendCount = 0;
    private File imageFile;
    /**
     * Set just before each camera launch and kept across recreation through onSaveInstanceState,
     * because onActivityResult reads the captured file from it.
     */
    private Uri imageUri;
    private String imagePath;
    private TextView uploadView;
    RelativeLayout placeHolder;
    private TextView emptyView;
    private TextView shareView;
    private TextView inviteView;
    private PermissionHelper permissionHelper = new PermissionHelper(this);
    /**
     * A pull from the bottom pages in more friends; a pull from the top is cancelled at once.
     */
    SwipyRefreshLayout refreshLayout;


    @Override
    public void onClick(View v) {


    }
    /**
     * Shows a dialog with camera and gallery choices, its header tinted with the app's major
     * colour. Camera results come back under request code 0 and gallery results under 1, both
     * handled in onActivityResult. When a permission is missing, a request is made instead, and
     * onRequestPermissionsResult relaunches the picker once permission is granted.
     */
    void showPictureOptions(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picture_options, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        tvHead.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        dialog.setView(view);

        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Below API 23, permissions are granted at install time, so the capture starts
                // without a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The camera needs both storage and camera permission, yet only CAMERA is
                    // requested here; storage is requested later, from onRequestPermissionsResult.
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A fresh URI is created before each launch, so a second capture never
                        // overwrites the first one's target.
                        imageUri = AppUtils.createImageUri();
                        localIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        startActivityForResult(localIntent, 0);


                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(StartChatWithFriendActivity.this, Manifest.permission.CAMERA)) {

                        requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);

                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, AppConstants.STATE_ACTIVE);

                    }

                } else {
                    Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    localIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(localIntent, 0);
                }
                // The dialog closes whether the picker launched or a permission request was made.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(localIntent, 1);


                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(StartChatWithFriendActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);
                    } else {

                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.STATE_PENDING);

                    }
                } else {
                    Intent localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(localIntent, 1);

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs one search request. When type is 1, the friends list is replaced by the results for
     * search. Any other type appends the next page after the last loaded friend, so it needs a
     * non-empty friends list and a matching friendCount. With no network, only a toast is shown.
     */
    void loadFriends(final String search, final int type) {
        if (AppUtils.isNetworkAvailable(this)) {
            // The session is rebuilt with the activity as context before its user id is read for
            // both id arguments.
            session = new AppPreferences(StartChatWithFriendActivity.this);
            if (firstLoad) {
                progressDialog.show();
            }
            if (type == 1) {
                friendsSearchCall = ApiClient.getAuthenticatedApi().getFriendsSearch(session.getUserId(), session.getUserId(), search);
            }else {
                friendsSearchCall = ApiClient.getAuthenticatedApi().getFriendsSearch(session.getUserId(), session.getUserId(), search,friends.get(friendCount-1).getUser_id());
            }

            friendsSearchCall.enqueue(new Callback<ObjectDataResponse>() {
                @Override
                public void onFailure(Call<ObjectDataResponse> call, Throwable t) {
                    // The refresh indicator is stopped even for cancelled calls, because a cancel
                    // means a newer search has replaced this one.
                    refreshLayout.setRefreshing(false);
                    // Cancellations come from typing, so returning here avoids a timeout toast for
                    // every keystroke.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (firstLoad) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(StartChatWithFriendActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<ObjectDataResponse> call, Response<ObjectDataResponse> response) {
                    // Retrofit's body() is null for unsuccessful HTTP responses, so such a
                    // response lands in the catch below and is reported as a connection timeout.
                    try {
                        if (firstLoad) {
                            progressDialog.dismiss();
                            firstLoad = false;
                        }
                        refreshLayout.setRefreshing(false);

                        int status = response.body().getStatus();

                        // Success is judged by the status field inside the body; any other status
                        // shows the server's message and leaves the list unchanged.
                        if (AppConstants.HTTP_OK == status) {
                            if (type == 1) {
                                // A fresh search replaces the list and builds a new adapter. An
                                // empty result shows the placeholder and leaves friendCount at its
                                // previous value.
                                friends = response.body().getData().getFriend();

                                if (friends == null || friends.size() == 0) {
                                    placeHolder.setVisibility(View.VISIBLE);
                                    friendRecycler.setVisibility(View.GONE);
                                } else {
                                    friendRecycler.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    placeHolder.setVisibility(View.GONE);
                                    friendAdapter = new FriendsChatAdapter(StartChatWithFriendActivity.this, friends, origin);
                                    friendRecycler.setAdapter(friendAdapter);
                                    friendCount = friends.size();

                                }

                            } else {
                                // Page branch: if there is nothing loaded, the placeholder and
                                // empty text are shown instead of appending.
                                if (friends == null || friends.size() == 0) {
                                    placeHolder.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.VISIBLE);
                                    friendRecycler.setVisibility(View.GONE);

                                } else {


                                    List<UserSummary> newFriends = response.body().getData().getFriend();
                                    // An empty page changes nothing, so the next bottom pull sends
                                    // the same cursor again.
                                    if (newFriends != null && newFriends.size() != 0) {
                                        for(int i =0;i< newFriends.size();i++){
                                            friends.add(newFriends.get(i));


                                        }
                                        // The page is appended in place and wrapped in a new
                                        // adapter, which is attached below, after the scroll.
                                        friendAdapter = new FriendsChatAdapter(StartChatWithFriendActivity.this, friends, origin);
                                        friendAdapter.notifyDataSetChanged();
                                        // Scrolls to the last row from before the append, using
                                        // the old count, so the user stays at the page boundary.
                                        // Example: 20 shown and 10 added scrolls to position 19,
                                        // and friendCount then becomes 30.
                                        friendRecycler.scrollToPosition(friendCount-1);
                                        friendCount = friends.size();




                                        friendRecycler.setAdapter(friendAdapter);
                                    }
                                }

                            }
                        } else {
                            Toast.makeText(StartChatWithFriendActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ee) {
                        Toast.makeText(StartChatWithFriendActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads the selection from preferences into the strip and shows the next button. The strip
     * is hidden when nothing is selected; otherwise it scrolls to the last, most recently added
     * entry. It is called at start for non-"group" origins and on every "addfriendgroup" event.
     */
    void refreshSelectedFriends() {
        nextButton.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        selectedFriends = session.getGroup();
        if (session.getGroup() == null || session.getGroup().size() == 0) {
            groupAdapter.setFriends(selectedFriends);

            topLayout.setVisibility(View.GONE);
        } else {
            groupAdapter.setFriends(selectedFriends);
            groupFriendRecycler.scrollToPosition(selectedFriends.size() - 1);



        }

    }

    /**
     * Looks up the views, sets up both recyclers and reads the launch extras. It must run before
     * any other method here, since they all use the views, session, progressDialog and origin it
     * assigns.
     */
    void init() {

        refreshLayout = findViewById(R.id.swipyrefreshlayout);
        refreshLayout.setColorScheme(R.color.login_btn_color);
        headerName = (TextView) findViewById(R.id.tvheadername);
        groupImage = (SimpleDraweeView) findViewById(R.id.sdvgroupimage);
        emptyView = (TextView) findViewById(R.id.tvempty);
        groupNameEdit = (EditText) findViewById(R.id.etgroupname);
        topLayout = (RelativeLayout) findViewById(R.id.rctop);
        nextButton = (Button) findViewById(R.id.btnNext);
        newLayout = (RelativeLayout) findViewById(R.id.rlnew);
        uploadView = (TextView) findViewById(R.id.tvupload);
        // Uses the application context so the preferences object does not hold this activity;
        // loadFriends later replaces it with an activity-scoped one.
        session = new AppPreferences(getApplicationContext());
        RelativeLayout rlUpper = (RelativeLayout) findViewById(R.id.rlupper);
        rlUpper.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));

        // The launching Intent must carry extras with a "from" string, because onCreate calls
        // origin.equals right after init.
        Bundle b = getIntent().getExtras();
        origin = b.getString("from");
        progressDialog = AppUtils.createProgressDialog(this);
        searchEdit = (EditText) findViewById(R.id.etsearch);
        friendRecycler = (RecyclerView) findViewById(R.id.friendrecycler);
        friendLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        friendRecycler.setItemAnimator(new DefaultItemAnimator());
        friendRecycler.setLayoutManager(friendLayoutManager);
        groupFriendRecycler = (RecyclerView) findViewById(R.id.groupfriendrecycler);
        groupLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        groupFriendRecycler.setItemAnimator(new DefaultItemAnimator());
        groupFriendRecycler.setLayoutManager(groupLayoutManager);
        // The strip adapter starts on the empty selection list; refreshSelectedFriends later swaps
        // in the stored group through setFriends.
        groupAdapter = new FriendGroupAdapter(this, selectedFriends);
        groupFriendRecycler.setAdapter(groupAdapter);

    }

    /**
     * Cancelled or failed pickers are ignored. Both branches pass the file path, the photos
     * directory and the fixed arguments "true" and "512", as strings, to ImageResizeTask, which
     * reports back through onImageSaved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {


            case 0: {
                // The camera wrote to imageUri, so its path names the captured file, and the
                // preview is shown before resizing finishes.
                imageFile = new File(imageUri.getPath());
                groupImage.setImageURI(imageUri);
                new ImageResizeTask(this).execute(new String[]{imageFile.getAbsolutePath(), AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512)});



                break;
            }
            case 1: {

                try {
                    // The gallery returns a content URI, which is resolved to a file path by
                    // querying its DATA column; any failure silently drops the selection with no
                    // preview.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    CursorLoader loader = new CursorLoader(this, selectedImage, filePathColumn, null, null, null);
                    Cursor cursor = loader.loadInBackground();
                    try {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row is read, since the query is for a single picked
                        // image.
                        cursor.moveToFirst();
                        imagePath = cursor.getString(column_index);
                    } finally {
                        // Closing in finally releases the cursor even when the column lookup
                        // throws.
                        cursor.close();
                    }
                    new ImageResizeTask(this).execute(new String[]{imagePath, AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512)});

                } catch (Exception ee) {
                }
                break;

            }
            default:
                break;
        }

    }
    /**
     * Finishes and applies the same exit animation as the header back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera capture still resolves to its file if the activity is recreated while
        // the camera is open.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * The saved imageUri is restored before init. Listeners are wired after origin is known, and
     * the first search runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_chat_frirend);
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        init();
        // A new group starts with its stored selection cleared; other origins keep and show the
        // existing selection.
        if(origin.equals("group")){
            session.setGroup(null);
            nextButton.setText(getString(R.string.nextpage));
        }else {
            refreshSelectedFriends();
            nextButton.setText(getString(R.string.btndone));
        }


        backButton = (ImageButton) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when it is accepting text, using the focused view's
                // window token.
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);

            }
        });
        groupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPictureOptions();

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing an existing group's members notifies listeners with "updatethis" and
                // closes; otherwise the flow moves on to CreateChatGroupActivity with "addgp". The
                // forward animation is applied in both cases.
                if (origin.equals("groupinfo")) {
                    EventBus.getDefault().post(new ContentItem("updatethis"));
                    finish();


                } else {
                    Intent i = new Intent(StartChatWithFriendActivity.this, CreateChatGroupActivity.class);
                    i.putExtra("from", "addgp");
                    startActivity(i);

                }
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
        placeHolder = (RelativeLayout) findViewById(R.id.rl_place_holder);
        shareView = (TextView) findViewById(R.id.share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StartChatWithFriendActivity.this != null) {
                    // Shares the app's text and store links as plain text through a system
                    // chooser.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);

                    share.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext) + " " + AppConstants.STORE_LINKS);
                    share.setType("text/plain");

                    startActivity(Intent.createChooser(share, getString(R.string.strselectaction)));
                }
            }
        });
        inviteView = (TextView) findViewById(R.id.invite);
        inviteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StartChatWithFriendActivity.this, InviteActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit cancels the pending search and starts a fresh type-1 search with the
                // whole text, so only the latest query's results land.
                if (friendsSearchCall != null) {
                    friendsSearchCall.cancel();
                }
                loadFriends(searchEdit.getText().toString(),1);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The initial load uses an empty search string, the same request an emptied search box
        // sends.
        loadFriends("",1);

        // Pulling from the bottom loads the next page of friends
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom pull with friends already loaded requests the next page; a top
                // pull just stops the indicator.
                if(direction.name().equals("BOTTOM")){
                    if(friends!=null && friends.size()!=0){

                        loadFriends(searchEdit.getText().toString(),2);
                    }
                }
                else {
                    refreshLayout.setRefreshing(false);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        // Pairs with onStart's registration; onStart checks isRegistered because it runs again
        // each time the screen returns to the foreground.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views. "addfriendgroup" rebinds the friend list
     * with the current data and reloads the selection strip; "closeactivity" finishes; "recreate"
     * rebuilds the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {

        if (item.name.equals("addfriendgroup")) {
            friendAdapter.setFriends(friends);
            refreshSelectedFriends();
        }

        if (item.name.equals("closeactivity")) {
            finish();
        } else if (item.name.equals("recreate")) {
            recreate();
        }
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, 1);

                }

                break;

            }


            case 3: {
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent localIntent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    localIntent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(localIntent2, 0);

                }

                break;

            }
            case 2: {
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else {
                    if (!PermissionHelper.hasStoragePermission()) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(StartChatWithFriendActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);

                        }
                    } else {
                        Intent localIntent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = AppUtils.createImageUri();
                        localIntent2.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(localIntent2, 0);

                    }

                }

                break;

            }

        }

    }
    @Override
    public void onStart(){
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A null file is ignored, leaving the earlier imageFile and preview in place; otherwise the
     * resized file replaces both.
     */
    @Override
    public void onImageSaved(File file) {
        if(file!=null){
            imageFile=file;
            groupImage.setImageURI(Uri.fromFile(file));
        }
    }
}
