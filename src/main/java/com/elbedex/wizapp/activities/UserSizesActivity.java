/*
 * Lets the user pick shoe, pant, shirt, hat and tracksuit sizes from five horizontal lists and
 * uploads the choices to the profile API. Current sizes live in public static strings. onCreate
 * seeds them from the stored OutfitConfig, replaces empty ones with "0" and hands the shoe value
 * to its adapter. saveSizes later reads whatever those fields hold when the done button is
 * pressed. Each chart link opens UserSizeChartActivity with an asset file name, and a successful
 * save writes the server's returned sizes back to preferences and closes the screen.
 */
package com.elbedex.wizapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.SizeAdapter;
import com.elbedex.wizapp.adapters.ShoeSizeAdapter;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.OutfitConfig;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSizesActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are static, so their values outlive this screen and are shared by every instance and
     * any class that reads them. The initial "0" and single-space values apply only until onCreate
     * loads stored sizes.
     */
    public static String shoeSize = "0";
    public static String pantSize = " ";
    public static String shirtSize = " ";
    public static String hatSize = " ";
    public static String trackSize = " ";
    public static String favouriteTeam = " ";
    /**
     * The shoe list is built from the current shoe size as an int, while the other four lists take
     * a category name instead.
     */
    ShoeSizeAdapter shoeAdapter;
    SizeAdapter pantAdapter;
    SizeAdapter shirtAdapter;
    SizeAdapter hatAdapter;
    SizeAdapter trackAdapter;
    private Button doneButton;
    private RecyclerView shoeRecycler, pantRecycler, shirtRecycler, hatRecycler, trackRecycler;
    private LinearLayoutManager shoeLayoutManager;
    private AppPreferences session;
    private LinearLayoutManager pantLayoutManager;
    private LinearLayoutManager shirtLayoutManager;
    private LinearLayoutManager hatLayoutManager;
    private LinearLayoutManager trackLayoutManager;
    private ImageButton backButton;
    private ProgressDialog progressDialog;
    private TextView shoeText;
    private TextView pantText;
    private TextView shirtText;
    private TextView hatText;
    private TextView trackText;
    private Character from;

    /**
     * Gives each of the five lists its own horizontal LinearLayoutManager, since one manager can
     * be attached to only one RecyclerView.
     */
    void init() {
        progressDialog = AppUtils.createProgressDialog(this);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        doneButton = (Button) findViewById(R.id.btndone);
        shoeLayoutManager = new LinearLayoutManager(UserSizesActivity.this, RecyclerView.HORIZONTAL, false);
        shoeRecycler = findViewById(R.id.recyclershoesizes);
        shoeRecycler.setItemAnimator(new DefaultItemAnimator());
        shoeRecycler.setLayoutManager(shoeLayoutManager);
        pantLayoutManager = new LinearLayoutManager(UserSizesActivity.this, RecyclerView.HORIZONTAL, false);
        pantRecycler = findViewById(R.id.recyclerpantsizes);
        pantRecycler.setItemAnimator(new DefaultItemAnimator());
        pantRecycler.setLayoutManager(pantLayoutManager);
        shirtLayoutManager = new LinearLayoutManager(UserSizesActivity.this, RecyclerView.HORIZONTAL, false);
        shirtRecycler = findViewById(R.id.recyclershirt);
        shirtRecycler.setItemAnimator(new DefaultItemAnimator());
        shirtRecycler.setLayoutManager(shirtLayoutManager);
        hatLayoutManager = new LinearLayoutManager(UserSizesActivity.this, RecyclerView.HORIZONTAL, false);
        hatRecycler = findViewById(R.id.recyclerhat);
        hatRecycler.setItemAnimator(new DefaultItemAnimator());
        hatRecycler.setLayoutManager(hatLayoutManager);
        trackLayoutManager = new LinearLayoutManager(UserSizesActivity.this, RecyclerView.HORIZONTAL, false);
        trackRecycler = findViewById(R.id.recyclertrack);
        trackRecycler.setItemAnimator(new DefaultItemAnimator());
        trackRecycler.setLayoutManager(trackLayoutManager);
        shoeText = (TextView) findViewById(R.id.tvshoechart);
        pantText = (TextView) findViewById(R.id.tvpantchart);
        shirtText = (TextView) findViewById(R.id.tvshirtchart);
        hatText = (TextView) findViewById(R.id.tvhatchart);
        trackText = (TextView) findViewById(R.id.tvtrackchart);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        shoeText.setOnClickListener(this);
        pantText.setOnClickListener(this);
        shirtText.setOnClickListener(this);
        hatText.setOnClickListener(this);
        trackText.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                break;
            case R.id.btndone:
                // Upload starts only when a network is reported; otherwise a toast shows and
                // nothing is sent.
                if (AppUtils.isNetworkAvailable(UserSizesActivity.this)) {
                    saveSizes();
                } else {
                    Toast.makeText(UserSizesActivity.this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvshoechart:
                Intent shoe = new Intent(UserSizesActivity.this, UserSizeChartActivity.class);
                shoe.putExtra("image", "shoes.jpg");
                startActivity(shoe);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvpantchart:
                Intent pant = new Intent(UserSizesActivity.this, UserSizeChartActivity.class);
                pant.putExtra("image", "pant.jpg");
                startActivity(pant);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvshirtchart:
                Intent shirt = new Intent(UserSizesActivity.this, UserSizeChartActivity.class);
                shirt.putExtra("image", "shirt.jpg");
                startActivity(shirt);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvhatchart:
                Intent hat = new Intent(UserSizesActivity.this, UserSizeChartActivity.class);
                hat.putExtra("image", "hat.png");
                startActivity(hat);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
            case R.id.tvtrackchart:
                Intent track = new Intent(UserSizesActivity.this, UserSizeChartActivity.class);
                track.putExtra("image", "tracksuitsizechart.png");
                startActivity(track);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sizes);
        session = new AppPreferences(this);
        // The secondary colour tints the five chart links once init() has looked them up.
        String secondar = session.getAppColors().getSecondaryColor();
        RelativeLayout rl = findViewById(R.id.rlfavourite);
        rl.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        init();
        trackText.setTextColor(Color.parseColor(secondar));
        hatText.setTextColor(Color.parseColor(secondar));
        shirtText.setTextColor(Color.parseColor(secondar));
        pantText.setTextColor(Color.parseColor(secondar));
        shoeText.setTextColor(Color.parseColor(secondar));
        OutfitConfig pojoOutfitConfig = new OutfitConfig();
        // The value used is the one returned by getPojoSize(). When it is null, the static fields
        // keep what they already held, either the initial defaults or values left from an earlier
        // visit.
        pojoOutfitConfig = session.getPojoSize();
        if (pojoOutfitConfig != null) {
            shoeSize = pojoOutfitConfig.getShoe();
            pantSize = pojoOutfitConfig.getPant();
            shirtSize = pojoOutfitConfig.getShirt();
            hatSize = pojoOutfitConfig.getHat();
            trackSize = pojoOutfitConfig.getTrack();
            favouriteTeam = pojoOutfitConfig.getTeam();
        }
        // TextUtils.isEmpty treats null and "" as empty but not " ". For example, with no stored
        // config shoeSize stays "0" while pantSize keeps its single-space default.
        if (TextUtils.isEmpty(shoeSize)) {
            shoeSize = "0";
        }
        if (TextUtils.isEmpty(pantSize)) {
            pantSize = "0";
        }
        if (TextUtils.isEmpty(shirtSize)) {
            shirtSize = "0";
        }
        if (TextUtils.isEmpty(trackSize)) {
            trackSize = "0";
        }
        if (TextUtils.isEmpty(favouriteTeam)) {
            favouriteTeam = "0";
        }
        if (TextUtils.isEmpty(hatSize)) {
            hatSize = "0";
        }
        // Integer.valueOf needs shoeSize to hold a whole number such as "42"; a value like "42.5"
        // throws NumberFormatException here.
        shoeAdapter = new ShoeSizeAdapter(Integer.valueOf(shoeSize), this);
        shoeRecycler.setAdapter(shoeAdapter);
        pantAdapter = new SizeAdapter(this, "pant");
        pantRecycler.setAdapter(pantAdapter);
        shirtAdapter = new SizeAdapter(this, "shirt");
        shirtRecycler.setAdapter(shirtAdapter);
        hatAdapter = new SizeAdapter(this, "hat");
        hatRecycler.setAdapter(hatAdapter);
        trackAdapter = new SizeAdapter(this, "track");
        trackRecycler.setAdapter(trackAdapter);
        // As on the profile screen, 'f' hides the done button, which is the only path to
        // saveSizes.
        from = getIntent().getExtras().getChar("from");
        if (from.equals('f')) {
            doneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a map of multipart text parts and posts it through the authenticated API. The
     * progress dialog stays up until one of the two callbacks dismisses it.
     */
    void saveSizes() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(session.getUserId()));
        RequestBody contentType = RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE);
        // Sizes that are null or exactly "" are left out of the request, so only fields with a
        // value reach the server; a single space counts as a value and is sent.
        if (shoeSize != null && !shoeSize.equals("")) {
            params.put("shoe_size", RequestBody.create(MediaType.parse("text/plain"), shoeSize));
        }
        if (shirtSize != null && !shirtSize.equals("")) {
            params.put("shirt_size", RequestBody.create(MediaType.parse("text/plain"), shirtSize));
        }
        if (pantSize != null && !pantSize.equals("")) {
            params.put("pant_size", RequestBody.create(MediaType.parse("text/plain"), pantSize));
        }
        if (hatSize != null && !hatSize.equals("")) {
            params.put("hat_size", RequestBody.create(MediaType.parse("text/plain"), hatSize));
        }
        if (trackSize != null && !trackSize.equals("")) {
            params.put("tracksuit_size", RequestBody.create(MediaType.parse("text/plain"), trackSize));
        }
        // The user id from the session and a text part named "Content-Type" are always included,
        // whatever sizes are set.
        params.put("user_id", userId);
        params.put("Content-Type", contentType);
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                try {
                    progressDialog.dismiss();
                    // Status is the API's own code inside the body, compared with HTTP_OK. A null
                    // body throws here, and the catch shows the timeout message after the dialog
                    // is already dismissed.
                    int status = response.body().getStatus();
                    if (AppConstants.HTTP_OK == status) {
                        User editProfileDetail = response.body().getData();
                        // Preferences store the sizes returned by the server rather than the local
                        // static values, so the next onCreate loads what the server holds.
                        OutfitConfig object = new OutfitConfig();
                        object.setHat(editProfileDetail.getHat_size());
                        object.setShirt(editProfileDetail.getShirt_size());
                        object.setPant(editProfileDetail.getPant_size());
                        object.setShoe(editProfileDetail.getShoe_size());
                        object.setTrack(editProfileDetail.getTracksuit_size());
                        object.setTeam(editProfileDetail.getFavourite_team());
                        session.setPojoSize(object);
                        // Closes the screen with the same slide-out animation as the back key.
                        onBackPressed();
                    } else {
                        // For a non-OK status the server's message is shown and the screen stays
                        // open.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
