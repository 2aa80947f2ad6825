/*
 * Collects a deal's fields, and optionally a picked image shrunk by ImageResizeTask, then sends
 * them as one multipart request to the create or update endpoint. onCreate binds the views and,
 * when editing, copies the decoded deal into the form. onClick validates on Done and calls
 * submitDeal, which reads the form together with the expireOn, imageFile and updating fields. A
 * picked image goes from onActivityResult to the resize task, and only its onImageSaved callback
 * sets imageFile, so an image is sent only once that callback has run.
 */
package com.elbedex.wizapp.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Deal;
import com.elbedex.wizapp.models.DealResponse2;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a deal, or edits one when "from" is "update" (the deal comes as JSON under "data"). On
 * success "updatedeallist" is posted, so the deals list reloads, and the screen closes.
 */
public class AddDealActivity extends AppCompatActivity implements View.OnClickListener, ImageResizeTask.ImageSaveListener {

    /**
     * Request code that onActivityResult matches to recognise the gallery pick's result.
     */
    private static final int PICK_IMAGE = 1;

    private EditText nameInput, shortDescriptionInput, descriptionInput, originalPriceInput, discountPriceInput, percentageInput, quantityInput, websiteInput;
    private Button expiryButton;
    private SimpleDraweeView dealImage;
    private ProgressDialog progressDialog;
    private AppPreferences session;
    /**
     * Set only when editing; submitDeal reads its id, so it must be non-null whenever updating is
     * true.
     */
    private Deal deal;
    /**
     * Decided once in onCreate; it selects updateDeal or postDeal in submitDeal and whether
     * deal_id is sent.
     */
    private boolean updating;
    /**
     * Resized image from onImageSaved; while it is null, no image part is sent.
     */
    private File imageFile;
    /**
     * Expiry as yyyy-MM-dd from the picker, or the edited deal's value; an empty string means none
     * was chosen, and it is still sent as an empty part.
     */
    private String expireOn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_deal);
        session = new AppPreferences(this);
        progressDialog = AppUtils.createProgressDialog(this);
        nameInput = findViewById(R.id.etname);
        shortDescriptionInput = findViewById(R.id.etshortdescription);
        descriptionInput = findViewById(R.id.etdescription);
        originalPriceInput = findViewById(R.id.etoriginalprice);
        discountPriceInput = findViewById(R.id.etdiscountprice);
        percentageInput = findViewById(R.id.etpercentage);
        quantityInput = findViewById(R.id.etquantity);
        websiteInput = findViewById(R.id.etwebsite);
        expiryButton = findViewById(R.id.btnexpiry);
        dealImage = findViewById(R.id.sdvimage);
        findViewById(R.id.ibback).setOnClickListener(this);
        findViewById(R.id.btndone).setOnClickListener(this);
        expiryButton.setOnClickListener(this);
        dealImage.setOnClickListener(this);

        // Any other or missing "from" value means a new deal.
        updating = "update".equals(getIntent().getStringExtra("from"));
        if (updating) {
            // When "from" is "update", the caller must put the deal JSON under "data", because the
            // lines below dereference the parsed deal.
            deal = new Gson().fromJson(getIntent().getStringExtra("data"), Deal.class);
            ((TextView) findViewById(R.id.tvtitle)).setText(getString(R.string.streditdeal));
            nameInput.setText(deal.getDealName());
            shortDescriptionInput.setText(deal.getDealShortDescription());
            descriptionInput.setText(deal.getDealDescription());
            originalPriceInput.setText(deal.getDealOrignalPrice());
            discountPriceInput.setText(deal.getDealDiscountPrice());
            percentageInput.setText(deal.getDealPercentage());
            quantityInput.setText(deal.getDealQuantity());
            websiteInput.setText(deal.getDeal_website());
            // A null expiry becomes "", which keeps expireOn non-null for the request part and the
            // button text.
            expireOn = deal.getDealExpireOn() == null ? "" : deal.getDealExpireOn();
            expiryButton.setText(expireOn);
            // Only a deal with a stored image name gets a preview; otherwise the layout's own
            // image stays.
            if (!TextUtils.isEmpty(deal.getDealImage())) {
                dealImage.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + deal.getDealImage() + "&w=150&h=150"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibback:
                onBackPressed();
                break;
            case R.id.sdvimage:
                // Opens the gallery; the chosen image comes back to onActivityResult under
                // PICK_IMAGE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.btnexpiry:
                // The picker always opens on today's date, not on an expiry chosen earlier.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(this, R.style.TimePickerTheme, (picker, year, month, day) -> {
                    // DatePickerDialog months are zero-based, hence month + 1: a month index of 2
                    // with day 5 ends the string in "-03-05". Locale.ENGLISH keeps the digits
                    // ASCII.
                    expireOn = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, day);
                    expiryButton.setText(expireOn);
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btndone:
                // Checks stop at the first failure, so only one field shows an error at a time;
                // name and short description are required.
                if (nameInput.getText().toString().trim().equals("")) {
                    nameInput.setError(getString(R.string.strenterdealname));
                    return;
                }
                if (shortDescriptionInput.getText().toString().trim().equals("")) {
                    shortDescriptionInput.setError(getString(R.string.strenterDes));
                    return;
                }
                // The list shows the percentage, or the discounted price when there is none.
                if (percentageInput.getText().toString().trim().equals("") && discountPriceInput.getText().toString().trim().equals("")) {
                    discountPriceInput.setError(getString(R.string.strenterdiscount));
                    return;
                }
                // Connectivity is checked only after validation passes; with no network nothing is
                // sent and the form keeps its contents.
                if (AppUtils.isNetworkAvailable(this))
                    submitDeal();
                else
                    Toast.makeText(this, getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Each text value is trimmed, and empty optional fields are still sent as empty parts.
     */
    void submitDeal() {
        progressDialog.show();
        HashMap<String, RequestBody> parts = new HashMap<>();
        if (updating) {
            // deal_id is added only when editing, because a new deal has no id yet.
            parts.put("deal_id", ApiClient.toTextBody(String.valueOf(deal.getDealId())));
        }
        // The owner id comes from the session in both modes, not from the edited deal.
        parts.put("deal_user_id", ApiClient.toTextBody(String.valueOf(session.getUserId())));
        parts.put("deal_name", ApiClient.toTextBody(nameInput.getText().toString().trim()));
        parts.put("deal_short_description", ApiClient.toTextBody(shortDescriptionInput.getText().toString().trim()));
        parts.put("deal_description", ApiClient.toTextBody(descriptionInput.getText().toString().trim()));
        parts.put("deal_orignal_price", ApiClient.toTextBody(originalPriceInput.getText().toString().trim()));
        parts.put("deal_discount_price", ApiClient.toTextBody(discountPriceInput.getText().toString().trim()));
        parts.put("deal_percentage", ApiClient.toTextBody(percentageInput.getText().toString().trim()));
        parts.put("deal_quantity", ApiClient.toTextBody(quantityInput.getText().toString().trim()));
        parts.put("deal_website", ApiClient.toTextBody(websiteInput.getText().toString().trim()));
        parts.put("deal_expire_on", ApiClient.toTextBody(expireOn));
        parts.put("Content-Type", ApiClient.toTextBody(AppConstants.MULTIPART_TYPE));
        if (imageFile != null) {
            // The image part's key joins the field name, AppConstants.FILENAME_PARAM and the
            // file's name, so the file name travels inside the map key.
            parts.put("deal_image" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(imageFile.getAbsolutePath()), ApiClient.toImageBody(imageFile));
        }
        // The same part map goes to either endpoint, depending on updating.
        Call<DealResponse2> call = updating ? ApiClient.getAuthenticatedApi().updateDeal(parts) : ApiClient.getAuthenticatedApi().postDeal(parts);
        call.enqueue(new Callback<DealResponse2>() {
            @Override
            public void onResponse(Call<DealResponse2> call, Response<DealResponse2> response) {
                // The dialog is dismissed before any branch, so it closes on every outcome.
                progressDialog.dismiss();
                // A non-2xx response has a null body, so the status read throws and ends in the
                // generic error toast.
                try {
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        // The posted event is the only signal to the list; this screen returns no
                        // activity result.
                        EventBus.getDefault().post(new ContentItem("updatedeallist"));
                        finish();
                        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
                    } else {
                        // A non-OK status shows the server's message and leaves the form open for
                        // another try.
                        Toast.makeText(AddDealActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddDealActivity.this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DealResponse2> call, Throwable t) {
                progressDialog.dismiss();
                // onFailure covers transport errors such as timeouts; the form stays filled.
                Toast.makeText(AddDealActivity.this, getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a non-OK result and is ignored.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                // Turns the content URI into a file path for the resize task; a null data intent
                // or a failed lookup ends in the error toast.
                String path = AppUtils.getPathFromUri(data.getData(), this);
                // The resize runs asynchronously; its result arrives later through onImageSaved.
                new ImageResizeTask(this).execute(path, AppConstants.PHOTOS_DIR, "true", String.valueOf(256));
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.strsomethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onImageSaved(File file) {
        // A null file leaves any earlier image and its preview in place.
        if (file != null) {
            imageFile = file;
            dealImage.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes without saving, using the same animation as a successful save.
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_bottom);
    }
}
