/*
 * Lets the user name a new chat group, choose an optional picture and send the members stored in
 * AppPreferences to the server. Members come from session.getGroup(), are shown by
 * GroupMembersAdapter3 and are reloaded on a "removefriendgroup" event. Tapping the avatar opens a
 * camera or gallery dialog. Picked images go through ImageResizeTask, and onImageSaved stores the
 * result in imageFile. Done checks the name and members, then createGroup uploads a multipart
 * request; on success it announces the group over the dashboard socket, clears the stored
 * selection and posts "closeactivity", which finishes this screen.
 */
package com.elbedex.wizapp.activities;

import android.Manifest;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.GroupMembersAdapter3;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ChatMessage2;
import com.elbedex.wizapp.models.GroupChatResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.socket.client.Ack;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateChatGroupActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener{

    private SimpleDraweeView avatarImage;
    private EditText groupNameInput;
    private RecyclerView recyclerView;
    private GroupMembersAdapter3 memberAdapter;
    private LinearLayoutManager layoutManager;
    private Button doneButton;
    private ImageButton backButton;
    private ProgressDialog progressDialog;
    private AppPreferences session;
    private PermissionHelper permissionUtils = new PermissionHelper(this);
    /**
     * Target file for a camera capture. It is saved in onSaveInstanceState so the photo can still
     * be found if the activity is rebuilt while the camera is open.
     */
    private Uri imageUri;
    /**
     * The picture sent with createGroup; while it is null the group is created without one.
     */
    private File imageFile;
    /**
     * source holds the "from" extra; imagePath holds the gallery file path handed to the resizer.
     */
    private String source,imagePath;

    /**
     * Builds the camera/gallery dialog. Each option dismisses the dialog after acting, whether it
     * launched a picker or only asked for permission. On API 23 and up, a missing permission just
     * triggers a request, and onRequestPermissionsResult launches the picker once it is granted.
     */
    void showPictureOptions(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_picture_options, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        TextView textView = (TextView) view.findViewById(R.id.tvHead);
        textView.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        alertDialog.setView(view);
        view.findViewById(R.id.tvcamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Capture needs both camera and storage permission. When either is missing
                    // only CAMERA is requested here, and the storage request follows in
                    // onRequestPermissionsResult.
                    if (PermissionHelper.hasStoragePermission() && PermissionHelper.hasCameraPermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its photo to imageUri, which onActivityResult reads
                        // back to build imageFile.
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, AppConstants.STATE_NONE);
                    }else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CreateChatGroupActivity.this,
                                Manifest.permission.CAMERA)) {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    AppConstants.STATE_ACTIVE);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.CAMERA},
                                    AppConstants.STATE_ACTIVE);
                        }
                    }
                }else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    imageUri = AppUtils.createImageUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, AppConstants.STATE_NONE);
                }
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.tvgallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasStoragePermission()) {
                        // Gallery picks use request code 1, the result branch that looks up the
                        // file path of the chosen image.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(CreateChatGroupActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    AppConstants.STATE_PENDING);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    AppConstants.STATE_PENDING);
                        }
                    }
                }else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the group name, the comma-separated member ids (creator included) and the optional
     * picture as multipart parts. The progress dialog stays up until the reply or failure arrives.
     */
    void createGroup(String userIds){
        MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN").track("chatGroupCreated");
        progressDialog.show();
        int userId = session.getUserId();
        final HashMap<String, RequestBody> multipartMap = new HashMap<>();
        RequestBody friendIds = RequestBody.create(MediaType.parse("text/plain"), userIds);
        // The name is trimmed and passed through AppUtils.encodeText before upload, so surrounding
        // spaces never reach the server.
        RequestBody groupName = RequestBody.create(MediaType.parse("text/plain"), AppUtils.encodeText(groupNameInput.getText().toString().trim()));
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"),AppConstants.MULTIPART_TYPE);

        multipartMap.put("user_id", ApiClient.toTextBody(String.valueOf(userId)));
        multipartMap.put("friend_id", friendIds);
        multipartMap.put("group_name", groupName);
        multipartMap.put("Content-Type", requestBody);

        if (imageFile != null) {
            // the part key also carries the file name of the uploaded picture
            multipartMap.put("group_pic\"; filename=\"" + AppUtils.getFileName(imageFile.getAbsolutePath()), RequestBody.create(MediaType.parse("image/*"), imageFile));
        }


        ApiClient.getAuthenticatedApi().groupChat(multipartMap).enqueue(new Callback<GroupChatResponse>() {
            @Override
            public void onResponse(Call<GroupChatResponse> call, Response<GroupChatResponse> response) {
                try {
                    progressDialog.dismiss();
                    // A null body throws inside this try and ends in the generic error toast.
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        ChatMessage2 msg = response.body().getData();
                        // The group is announced over the socket first. Then the stored member
                        // selection is cleared, and "closeactivity" finishes this screen and any
                        // other subscriber that handles that name.
                        sendGroupMessage(msg);
                        Toast.makeText(CreateChatGroupActivity.this, getString(R.string.community_created_successfully), Toast.LENGTH_SHORT).show();
                        session.setGroup(null);
                        EventBus.getDefault().post(new ContentItem("closeactivity"));
                    }else {
                        Toast.makeText(CreateChatGroupActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){
                    Toast.makeText(CreateChatGroupActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GroupChatResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CreateChatGroupActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Announces a new group to its members over DashboardActivity.socketClient. When the socket is
     * not connected it only starts connecting, and nothing is emitted on this call. Otherwise it
     * turns the server's comma-separated friend list into a JSON array: "7,12,30" becomes
     * ["7","12","30"]. It then sends a message with an empty encoded text, the group id and name,
     * the current timestamp and the sender's full name.
     */
    void sendGroupMessage(ChatMessage2 msg){
        if (!DashboardActivity.socketClient.connected()){
         DashboardActivity.socketClient.connect();
        }else {
            String[] mList = msg.getFriends_id().split(",");
            List<String> members = Arrays.asList(mList);
            String memberList = new Gson().toJson(members);
            final ChatMessage2 chatMessage = new ChatMessage2();
            String time = AppUtils.getCurrentTimestamp();
            chatMessage.setUser_id(""+session.getUserId());
            chatMessage.setFriends_id(msg.getFriends_id());
            // friend_id carries the sender's own id, the same as user_id.
            chatMessage.setFriend_id(""+session.getUserId());
            chatMessage.setMessage(AppUtils.encodeText(""));
            chatMessage.setGroup_id(""+msg.getGroup_id());
            chatMessage.setGroup_name(msg.getGroup_name());
            chatMessage.setMsg_time(time);
            chatMessage.setFirst_name(session.getUserDetailsMap().get("firstname") + " " + session.getUserDetailsMap().get("lastname"));
            Gson gson = new GsonBuilder().create();
            // The message is serialised with Gson and reparsed into a JSONObject, so the socket
            // receives a JSON object rather than a plain string.
            String customDay = gson.toJson(chatMessage);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(customDay);
                // Sent with the member array and the number 1 as extra arguments. The
                // acknowledgement callback ignores whatever comes back.
                DashboardActivity.socketClient.emit("message", jsonObject, memberList, 1, new Ack() {
                    @Override
                    public void call(Object... args) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the session before anything reads it. It then colors the top bar with the stored
     * major color, wires the back, done and avatar clicks, and fills the member list from
     * session.getGroup().
     */
    void init(){
        session = new AppPreferences(this);
        RelativeLayout rlupper = (RelativeLayout) findViewById(R.id.rlupper);
        rlupper.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        avatarImage = (SimpleDraweeView) findViewById(R.id.sdvgroupimage);
        groupNameInput = (EditText) findViewById(R.id.etgroupname);
        recyclerView = (RecyclerView) findViewById(R.id.groupnamerecycler);
        backButton = (ImageButton) findViewById(R.id.btnback);
        doneButton = (Button) findViewById(R.id.btndone);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        progressDialog = AppUtils.createProgressDialog(this);
        avatarImage.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        memberAdapter = new GroupMembersAdapter3(session.getGroup(), this);
        recyclerView.setAdapter(memberAdapter);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (arg1 == RESULT_OK) {
            switch (arg0) {
                case 0:
                    // imageUri has to survive recreation, which onSaveInstanceState and onCreate
                    // arrange; a null uri here would throw.
                    imageFile = new File(imageUri.getPath());
                    avatarImage.setImageURI(imageUri);
                    new ImageResizeTask(this).execute(imageFile.getAbsolutePath(),AppConstants.PHOTOS_DIR ,String.valueOf(true), String.valueOf(512));
                    break;
                case 1:
                    Cursor c = null;
                    try {
                        Uri selectedImage = arg2.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // Any failure while reading the picked row, such as missing result data or
                        // an empty cursor, shows the error toast. The finally block closes the
                        // cursor either way.
                        c = new CursorLoader(this ,selectedImage, filePath, null, null, null).loadInBackground();
                        int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        c.moveToFirst();
                        imagePath = c.getString(columnIndex);
                        new ImageResizeTask(this).execute(imagePath ,AppConstants.PHOTOS_DIR ,String.valueOf(true), String.valueOf(256));
                    } catch (Exception e) {
                        Toast.makeText(this, getString(R.string.strsomethingwentwrong),Toast.LENGTH_LONG).show();
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The keyboard is hidden only while it is accepting text, using the focused view's window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        overridePendingTransition(R.anim.exit,R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnback:
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.exit,R.anim.slide_out_right);
                break;

            case R.id.btndone:
                // Checks run in order: a blank name sets an error on the field, then a null or
                // empty member list shows a toast. Network availability is checked only after both
                // pass.
                if (groupNameInput.getText().toString().trim().equals("")){
                    groupNameInput.setError(getString(R.string.enter_community_name));
                }else if (session.getGroup()==null || session.getGroup().size()==0){
                    Toast.makeText(this, getString(R.string.straddsomemembers), Toast.LENGTH_SHORT).show();
                }else {
                    // The creator's id comes first, then each member's. User 7 with members 12 and
                    // 30 gives "7,12,30".
                    String userIds = ""+session.getUserId();
                    List<UserSummary> ids = session.getGroup();
                    for (int i=0;i<ids.size();i++){
                        userIds+=","+ids.get(i).getUser_id();
                    }
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr.isAcceptingText()) {
                        mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    if (AppUtils.isNetworkAvailable(this)){
                        createGroup(userIds);
                    }else {
                        Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.sdvgroupimage:
                showPictureOptions();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Requires a launching intent with extras; the "from" value is kept in source.
        source = getIntent().getExtras().getString("from");
        // Restores the camera target so a capture finished after recreation still has its file
        // location.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so this check prevents registering twice when the
        // screen returns to the foreground.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // "removefriendgroup" reloads the adapter from the session. Because it is a separate if,
        // the same event still goes through the close and recreate checks below.
        if (event.name.equals("removefriendgroup")) {
            memberAdapter.setMembers(session.getGroup());
        }
        if (event.name.equals("closeactivity")){
            finish();
        }else if (event.name.equals("recreate")){
            recreate();
        }
    }

    /**
     * Code 1 opens the gallery once storage is held. Code 2 handles the camera answer: with camera
     * granted it opens the camera if storage is already held, or else asks for storage under code
     * 3, whose grant then opens the camera. A denial in any branch only shows a toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
            case 2:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                } else {
                    if (PermissionHelper.hasStoragePermission()) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = AppUtils.createImageUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 0);
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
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
    public void onImageSaved(File file) {
        // A null file from the resizer leaves imageFile and the preview unchanged.
        if (file!=null){
            imageFile = file;
            avatarImage.setImageURI(Uri.fromFile(file));
        }
    }
}
