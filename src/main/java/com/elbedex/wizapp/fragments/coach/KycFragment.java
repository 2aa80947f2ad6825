/*
 * Runs the payout identity-verification screen for a coach: it reads the coach's country from
 * stored preferences, looks up that country's requirements in a bundled JSON asset, and builds the
 * list of form fields for the chosen holder type. The static formFields list is shared with
 * KycFieldsAdapter, which is created with this fragment as its VoidCallback. Front and back
 * document photos are captured or picked, resized, and kept as pending files. onAction then
 * uploads them in sequence and records the returned ids in documentIds. Finally it packs the field
 * values into Stripe AccountParams, turns them into an account token off the main thread, and
 * posts that token to the backend. The holder type must be chosen before Done, because that choice
 * is what builds the fields and the adapter.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.KycFieldsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.FormField;
import com.elbedex.wizapp.models.CountrySpec;
import com.elbedex.wizapp.models.CountrySpecList;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.DocumentResponse;
import com.elbedex.wizapp.models.UploadFile;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.FileUtils;
import com.elbedex.wizapp.utils.ImageResizeTask;
import com.elbedex.wizapp.utils.VoidCallback;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.stripe.android.model.AccountParams;
import com.stripe.android.model.Token;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own views, the adapter's callback, the EasyPermissions
 * receiver and the listener for finished image resizes, so all of that state lives in the fields
 * below.
 */
public class KycFragment extends Fragment implements View.OnClickListener, VoidCallback, EasyPermissions.PermissionCallbacks, ImageResizeTask.ImageSaveListener {
    private RecyclerView fieldsView;
    private AppPreferences userSession;
    private TextView holderTypeView, countryView;
    private SimpleDraweeView frontImageView, backImageView;
    private Uri cameraUri, backUri;
    private ImageButton backButton, doneButton;
    private KycFieldsAdapter fieldsAdapter;
    /**
     * holderType is 0 until the dialog sets 1 for individual or 2 for company. imageSide is set to
     * 1 for the front image and 2 for the back before the chooser opens, and later callbacks read
     * it to decide which side a result belongs to.
     */
    private int countryIndex = 0, holderType = 0, permissionRetries = 0, imageSide = 0;
    /**
     * imagePath holds the camera target for the front image and lastImagePath the one for the
     * back. onActivityResult falls back to them when the picker returns no intent data.
     */
    private String countryName = "", imagePath, lastImagePath;
    private AppCompatCheckBox presentCheckBox;
    private List<CountrySpec> countries;
    private JSONObject verificationFields;
    private CoachProfile user;
    /**
     * These flags are true when a side has a newly resized image that has not yet been uploaded.
     * onImageSaved sets them, and a successful upload of that side clears them.
     */
    private boolean frontUploaded = false, backUploaded = false;
    /**
     * Maps "front" and "back" to the document ids the server returns. They are kept across Done
     * presses, so a later submit can re-send only the sides that changed.
     */
    private HashMap<String, Object> documentIds;
    private File frontFile, backFile;
    private ProgressDialog uploadDialog, loadingDialog;
    private RelativeLayout accountHolderLayout;
    /**
     * Static, so the adapter can read and fill the same list. It is replaced whenever a holder
     * type is picked, and submitLegalEntity reads the values back from it.
     */
    public static List<FormField> formFields;


    /**
     * EasyPermissions calls this method again when request code 5 ends with every listed
     * permission granted. If they are all already held, the chooser opens at once.
     */
    @AfterPermissionGranted(5)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(requireActivity(), perms)) {
            openImageChooser();
        } else {
            EasyPermissions.requestPermissions(this, "Wizapp needs access to your Camera and Storage Permissions ", 5, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Opens the chooser only when the counter is 1, which is the second grant callback. Other
        // openings come from the annotated method above running again.
        if (permissionRetries == 1)
            openImageChooser();
        permissionRetries++;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kyc, container, false);
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Takes action only when a permission was permanently denied, and then offers the system
        // settings screen. An ordinary denial does nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this).setTitle(getString(R.string.title_settings_dialog)).setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.txtsettings)).setNegativeButton(getString(R.string.cancel)).setRequestCode(123).build().show();
    }

    /**
     * Wires the views, reads the coach profile, and resolves the requirement object for the
     * coach's country. buildFormFields depends on the verificationFields set here.
     */
    void initViews(View view) {
        documentIds = new HashMap<>();
        backButton = (ImageButton) view.findViewById(R.id.ibBack);
        presentCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cbPresent);
        backButton.setOnClickListener(this);
        uploadDialog = new ProgressDialog(requireActivity());
        uploadDialog.setCancelable(false);
        uploadDialog.setMessage(getString(R.string.uploadingImages));
        loadingDialog = AppUtils.createProgressDialog(requireActivity());
        userSession = new AppPreferences(getContext());
        user = userSession.getCoachDetailData();
        countryName = user.getCoach_country();
        countryView = (TextView) view.findViewById(R.id.tvCountry);

        accountHolderLayout = (RelativeLayout) view.findViewById(R.id.rlAccountHolderType);
        holderTypeView = (TextView) view.findViewById(R.id.tvHolderType);
        doneButton = (ImageButton) view.findViewById(R.id.btnDone);
        fieldsView = (RecyclerView) view.findViewById(R.id.rcvFields);
        frontImageView = (SimpleDraweeView) view.findViewById(R.id.sdvDocumentFront);
        backImageView = (SimpleDraweeView) view.findViewById(R.id.sdvDocumentBack);
        fieldsView.setItemAnimator(new DefaultItemAnimator());
        doneButton.setOnClickListener(this);
        accountHolderLayout.setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        String json = null;
        try {
            // Sizes the buffer from available() and reads the asset in one call, then decodes it
            // as UTF-8. Gson parses it into the model list, and org.json parses the same text
            // again below to reach the raw verification_fields object.
            InputStream is = requireActivity().getAssets().open("country_data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
            Gson gson = new Gson();
            CountrySpecList spec = gson.fromJson(json, CountrySpecList.class);
            countries = spec.getData();
            // The country label shows the profile value, whether or not the asset contains a match
            // for it.
            countryView.setText(countryName);

        } catch (IOException ex) {
            ex.printStackTrace();
            // If the asset can't be read, countries and verificationFields stay null. The method
            // returns before the matching loop, so only the three base fields are offered later.
            return;
        }

        try {
            // Matching is an exact name comparison. It uses the same index i in the Gson list and
            // the JSON "data" array, so both must list countries in the same order. When several
            // entries match, the last one wins. With no match, verificationFields stays null.
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getCountryName().equals(countryName)) {
                    JSONObject obj = new JSONObject(json);
                    JSONArray list = obj.getJSONArray("data");
                    JSONObject country = list.getJSONObject(i);
                    verificationFields = country.getJSONObject("verification_fields");
                    countryIndex = i;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds a target file named by the current milliseconds, such as <millis>.jpg, in the
     * external storage root. imageSide decides which path field keeps it, so the result handler
     * can find the capture later.
     */
    void openImageChooser() {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(baseDir, fileName);
        if (imageSide == 1) {
            this.imagePath = baseDir + "/" + fileName;
            this.cameraUri = Uri.fromFile(file);
            AppUtils.openImagePicker(cameraUri, this);
        } else {
            this.lastImagePath = baseDir + "/" + fileName;
            this.cameraUri = Uri.fromFile(file);
            AppUtils.openImagePicker(cameraUri, this);
        }

    }


    /**
     * Runtime permissions only exist from API 23 onward, so older devices go straight to the
     * chooser.
     */
    void requestImagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions();
        else
            openImageChooser();

    }


    /**
     * Shows a full-screen holder-type picker. While holderType is still 0, the else branch marks
     * the company tick. Each button stores its type, updates the label and rebuilds the fields
     * before it closes the dialog.
     */
    public void showAccountHolderDialog() {
        final Dialog alert = new Dialog(requireActivity());
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setContentView(R.layout.dialog_account_holder_type);
        alert.setCancelable(true);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(alert.getWindow().getAttributes());
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alert.show();
        Button individualBtn = (Button) alert.findViewById(R.id.btnIndividual);
        Button companyBtn = (Button) alert.findViewById(R.id.btnCompany);
        ImageView tick1 = (ImageView) alert.findViewById(R.id.ivTick1);
        ImageView tick2 = (ImageView) alert.findViewById(R.id.ivTick2);
        if (holderType == 1) {
            tick1.setVisibility(View.VISIBLE);
            tick2.setVisibility(View.GONE);
        } else {
            tick1.setVisibility(View.GONE);
            tick2.setVisibility(View.VISIBLE);
        }
        individualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holderType = 1;
                holderTypeView.setText(getString(R.string.individual));
                tick1.setVisibility(View.VISIBLE);
                tick2.setVisibility(View.GONE);
                buildFormFields();
                alert.dismiss();
            }
        });
        companyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holderType = 2;
                holderTypeView.setText(getString(R.string.company));
                tick1.setVisibility(View.GONE);
                tick2.setVisibility(View.VISIBLE);
                buildFormFields();
                alert.dismiss();
            }
        });


    }

    /**
     * Always starts with first name, last name and date of birth. It then adds a field for each
     * known key found in the holder type's "minimum" string. For example, a minimum that contains
     * legal_entity.ssn_last_4 and legal_entity.address.city adds those two fields in the order of
     * the checks below.
     */
    void buildFormFields() {
        formFields = new ArrayList<>();
        FormField firstname = new FormField("legal_entity.first_name", AppUtils.getFieldLabel("legal_entity.first_name", getContext()), "", getString(R.string.basicdetail));
        formFields.add(firstname);
        FormField lastname = new FormField("legal_entity.last_name", AppUtils.getFieldLabel("legal_entity.last_name", getContext()), "", getString(R.string.basicdetail));
        formFields.add(lastname);
        FormField date = new FormField("date", getString(R.string.date_of_birth), "", getString(R.string.basicdetail));
        formFields.add(date);
        String minimalRequirements = "";
        try {
            JSONObject requiredFields;
            // A null verificationFields (unknown country or failed asset read) leaves
            // minimalRequirements empty, so no extra fields are added and the adapter still gets
            // built.
            if (verificationFields != null) {
                if (holderType == 1)
                    requiredFields = verificationFields.getJSONObject("individual");
                else
                    requiredFields = verificationFields.getJSONObject("company");
                minimalRequirements = requiredFields.getString("minimum");
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            Log.e("error", ex.getMessage());
            // A missing "individual", "company" or "minimum" key returns before the adapter is
            // created. The list keeps its base three fields, but they are not shown.
            return;
        }

        // These are substring tests on the whole requirement string. A listed key such as
        // legal_entity.business_name_kana therefore also satisfies the legal_entity.business_name
        // check. The second argument picks the section heading each field is grouped under.
        if (minimalRequirements.contains("legal_entity.ssn_last_4"))
            addFormField("legal_entity.ssn_last_4", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.business_name"))
            addFormField("legal_entity.business_name", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.business_name_kana"))
            addFormField("legal_entity.business_name_kana", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.business_tax_id"))
            addFormField("legal_entity.business_tax_id", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.personal_id_number"))
            addFormField("legal_entity.personal_id_number", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.phone_number"))
            addFormField("legal_entity.phone_number", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.first_name_kana"))
            addFormField("legal_entity.first_name_kana", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.last_name_kana"))
            addFormField("legal_entity.last_name_kana", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.first_name_kanji"))
            addFormField("legal_entity.first_name_kanji", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.last_name_kanji"))
            addFormField("legal_entity.last_name_kanji", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.gender"))
            addFormField("legal_entity.gender", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.address_kana.line1"))
            addFormField("legal_entity.address_kana.line1", getString(R.string.address_kana));
        if (minimalRequirements.contains("legal_entity.address_kana.town"))
            addFormField("legal_entity.address_kana.town", getString(R.string.address_kana));
        if (minimalRequirements.contains("legal_entity.address_kana.city"))
            addFormField("legal_entity.address_kana.city", getString(R.string.address_kana));
        if (minimalRequirements.contains("legal_entity.address_kana.state"))
            addFormField("legal_entity.address_kana.state", getString(R.string.address_kana));
        if (minimalRequirements.contains("legal_entity.address_kana.postal_code"))
            addFormField("legal_entity.address_kana.postal_code", getString(R.string.address_kana));
        if (minimalRequirements.contains("legal_entity.address_kanji.line1"))
            addFormField("legal_entity.address_kanji.line1", getString(R.string.address_kanji));
        if (minimalRequirements.contains("legal_entity.address_kanji.town"))
            addFormField("legal_entity.address_kanji.town", getString(R.string.address_kanji));
        if (minimalRequirements.contains("legal_entity.address_kanji.city"))
            addFormField("legal_entity.address_kanji.city", getString(R.string.address_kanji));
        if (minimalRequirements.contains("legal_entity.address_kanji.state"))
            addFormField("legal_entity.address_kanji.state", getString(R.string.address_kanji));
        if (minimalRequirements.contains("legal_entity.address_kanji.postal_code"))
            addFormField("legal_entity.address_kanji.postal_code", getString(R.string.address_kanji));
        if (minimalRequirements.contains("legal_entity.personal_address_kana.line1"))
            addFormField("legal_entity.personal_address_kana.line1", getString(R.string.personal_address_kana));
        if (minimalRequirements.contains("legal_entity.personal_address_kana.town"))
            addFormField("legal_entity.personal_address_kana.town", getString(R.string.personal_address_kana));
        if (minimalRequirements.contains("legal_entity.personal_address_kana.city"))
            addFormField("legal_entity.personal_address_kana.city", getString(R.string.personal_address_kana));
        if (minimalRequirements.contains("legal_entity.personal_address_kana.state"))
            addFormField("legal_entity.personal_address_kana.state", getString(R.string.personal_address_kana));
        if (minimalRequirements.contains("legal_entity.personal_address_kana.postal_code"))
            addFormField("legal_entity.personal_address_kana.postal_code", getString(R.string.personal_address_kana));
        if (minimalRequirements.contains("legal_entity.personal_address_kanji.line1"))
            addFormField("legal_entity.personal_address_kanji.line1", getString(R.string.personal_address_kanji));
        if (minimalRequirements.contains("legal_entity.personal_address_kanji.town"))
            addFormField("legal_entity.personal_address_kanji.town", getString(R.string.personal_address_kanji));
        if (minimalRequirements.contains("legal_entity.personal_address_kanji.city"))
            addFormField("legal_entity.personal_address_kanji.city", getString(R.string.personal_address_kanji));
        if (minimalRequirements.contains("legal_entity.personal_address_kanji.state"))
            addFormField("legal_entity.personal_address_kanji.state", getString(R.string.personal_address_kanji));
        if (minimalRequirements.contains("legal_entity.personal_address_kanji.postal_code"))
            addFormField("legal_entity.personal_address_kanji.postal_code", getString(R.string.personal_address_kanji));
        if (minimalRequirements.contains("legal_entity.address.line1"))
            addFormField("legal_entity.address.line1", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.address.city"))
            addFormField("legal_entity.address.city", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.address.state"))
            addFormField("legal_entity.address.state", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.address.postal_code"))
            addFormField("legal_entity.address.postal_code", getString(R.string.basicdetail));
        if (minimalRequirements.contains("legal_entity.personal_address.line1"))
            addFormField("legal_entity.personal_address.line1", getString(R.string.personaldetail));
        if (minimalRequirements.contains("legal_entity.personal_address.city"))
            addFormField("legal_entity.personal_address.city", getString(R.string.personaldetail));
        if (minimalRequirements.contains("legal_entity.personal_address.postal_code"))
            addFormField("legal_entity.personal_address.postal_code", getString(R.string.personaldetail));
        // A new adapter is created on every holder-type choice. It is not handed the list, and the
        // shared static formFields is what it works with.
        fieldsAdapter = new KycFieldsAdapter(requireActivity(), this);
        fieldsView.setAdapter(fieldsAdapter);

    }

    /**
     * Turns a requirement key into a field with an empty value. The label comes from
     * AppUtils.getFieldLabel and the group heading is the second argument.
     */
    void addFormField(String key, String label) {
        FormField field = new FormField(key, AppUtils.getFieldLabel(key, getContext()), "", label);
        formFields.add(field);
    }


    /**
     * Rebuilds Stripe's nested legal_entity structure from the flat dotted keys. It attaches the
     * document ids, sets the holder type, and starts the token task.
     */
    void submitLegalEntity() {
        Stripe stripe = new Stripe(getContext(), getString(R.string.stripe_public_key));
        AccountParams accountParams = new AccountParams();
        Map<String, String> address = new HashMap<>();
        Map<String, String> personal_address = new HashMap<>();
        Map<String, String> address_kana = new HashMap<>();
        Map<String, String> address_kanji = new HashMap<>();
        Map<String, String> personal_address_kana = new HashMap<>();
        Map<String, String> personal_address_kanji = new HashMap<>();
        Map<String, Object> verification = new HashMap<>();
        verification.put("document", documentIds);
        Map<String, Object> legal_entity = new HashMap<>();
        legal_entity.put("verification", verification);
        // Any holderType other than 1 is sent as "company". onClick blocks 0 from getting here.
        if (holderType == 1)
            legal_entity.put("type", "individual");
        else
            legal_entity.put("type", "company");
        // Routes each field by its key prefix and strips that prefix.
        // legal_entity.address_kana.city becomes "city" in address_kana, and
        // legal_entity.ssn_last_4 becomes the top-level "ssn_last_4". The dotted prefixes keep
        // address. from matching address_kana., because the character after "address" differs.
        for (int i = 0; i < formFields.size(); i++) {

            if (formFields.get(i).getKey().contains("legal_entity.address."))
                address.put(formFields.get(i).getKey().replace("legal_entity.address.", ""), formFields.get(i).getValue());
            else if (formFields.get(i).getKey().contains("legal_entity.address_kana."))
                address_kana.put(formFields.get(i).getKey().replace("legal_entity.address_kana.", ""), formFields.get(i).getValue());
            else if (formFields.get(i).getKey().contains("legal_entity.address_kanji."))
                address_kanji.put(formFields.get(i).getKey().replace("legal_entity.address_kanji.", ""), formFields.get(i).getValue());
            else if (formFields.get(i).getKey().contains("legal_entity.personal_address_kana."))
                personal_address_kana.put(formFields.get(i).getKey().replace("legal_entity.personal_address_kana.", ""), formFields.get(i).getValue());
            else if (formFields.get(i).getKey().contains("legal_entity.personal_address_kanji."))
                personal_address_kanji.put(formFields.get(i).getKey().replace("legal_entity.personal_address_kanji.", ""), formFields.get(i).getValue());
            else if (formFields.get(i).getKey().contains("legal_entity.personal_address."))
                personal_address.put(formFields.get(i).getKey().replace("legal_entity.personal_address.", ""), formFields.get(i).getValue());
            else if (formFields.get(i).getKey().equals("date")) {
                // The date value is split on dashes, and its three parts are taken as day, month
                // and year in that order. A value with fewer than three parts throws here.
                String[] day = formFields.get(i).getValue().split("-");
                Map<String, String> dob = new HashMap<>();
                dob.put("day", day[0]);
                dob.put("month", day[1]);
                dob.put("year", day[2]);
                legal_entity.put("dob", dob);
            } else
                legal_entity.put(formFields.get(i).getKey().replace("legal_entity.", ""), formFields.get(i).getValue());
        }
        // Each nested map is attached only if at least one field filled it, so an empty group is
        // left out of the request.
        if (address.size() != 0)
            legal_entity.put("address", address);
        if (address_kana.size() != 0)
            legal_entity.put("address_kana", address_kana);
        if (address_kanji.size() != 0)
            legal_entity.put("address_kanji", address_kanji);
        if (personal_address_kana.size() != 0)
            legal_entity.put("personal_address_kana", personal_address_kana);
        if (personal_address_kanji.size() != 0)
            legal_entity.put("personal_address_kanji", personal_address_kanji);
        if (personal_address.size() != 0)
            legal_entity.put("personal_address", personal_address);
        String ip = AppUtils.getIpAddress(true);
        Map<String, Object> tos_acceptance = new HashMap<>();
        tos_acceptance.put("date", System.currentTimeMillis() / 1000L);
        tos_acceptance.put("ip", ip);
        accountParams.setLegalEntity(legal_entity);
        // Marks the terms as shown and accepted in the params. The presentCheckBox check in
        // onClick happens before this point is reached.
        accountParams.setTosShownAndAccepted(true);
        // The task shows its own progress dialog in its constructor, before execute runs.
        new StripeAccountTask(accountParams, getContext(), getFragmentManager(), getView()).execute();
    }


    /**
     * Static, so it keeps no reference to the fragment. It gets the context, fragment manager and
     * root view it needs to report the result and navigate.
     */
    private static class StripeAccountTask extends AsyncTask<String, Float, Boolean> {
        String accountToken = "";
        Context context;
        View rootView;
        ProgressDialog progressDialog;
        FragmentManager fragmentManager;
        private AccountParams accountParams;


        public StripeAccountTask(AccountParams accountParams, Context context, FragmentManager fragmentManager, View rootView) {
            this.accountParams = accountParams;
            this.context = context;
            this.fragmentManager = fragmentManager;
            this.rootView = rootView;
            progressDialog = AppUtils.createProgressDialog(context);
            progressDialog.show();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... fileUrls) {
            // Creates the account token synchronously on the background thread. Any exception
            // leaves the token null, and then the task dismisses its dialog and returns false.
            Stripe stripe = new Stripe(context, context.getString(R.string.stripe_public_key));
            Token accountToken = null;
            try {

                accountToken = stripe.createAccountTokenSynchronous(accountParams, context.getString(R.string.stripe_public_key));
                Log.e("token", accountToken.getId());
                this.accountToken = accountToken.getId();
            } catch (Exception e) {
                Log.e("error", "error");
            }

            if (accountToken != null) {
                return true;
            } else {
                progressDialog.dismiss();
                return false;
            }


        }


        @Override
        protected void onPostExecute(Boolean response) {
            super.onPostExecute(response);
            Log.e("response", "re");
            // The toast appears only on success. The backend call below runs in either case and
            // sends accountToken, which is still the empty string if creation failed.
            if (response)
                Toast.makeText(context, "KYC token generated successfully", Toast.LENGTH_SHORT).show();
            ApiClient.getAuthenticatedApi().uploadKYCToken(accountToken).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {


                        progressDialog.dismiss();
                        // On an OK status, the cached profile is marked with KYC status 1 and
                        // saved. Then PayoutsFragment replaces the content of R.id.rlmainlayout.
                        if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            AppPreferences userSession = new AppPreferences(context);
                            CoachProfile currentProfile = userSession.getCoachDetailData();
                            currentProfile.setStripe_acct_kyc_status(1);
                            userSession.setCoachDetailData(currentProfile);
                            AppUtils.replaceFragment(fragmentManager, new PayoutsFragment(), "payout", R.id.rlmainlayout, false, true, 1).commit();
                        } else {
                            AppUtils.showSnackbar(rootView, response.body().getMessage(), true);
                        }
                    } catch (Exception ex) {
                        // Reached when the body is null or processing throws. The user gets a
                        // generic prompt to check their details.
                        AppUtils.showSnackbar(rootView, context.getString(R.string.submitvaliddetail), true);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // A transport failure closes the dialog and shows a connection-timeout
                    // message.
                    progressDialog.dismiss();
                    AppUtils.showSnackbar(rootView, context.getString(R.string.conn_timeout), true);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image picker. With no intent data, the photo is assumed to be at
        // the camera path saved for the current side. Otherwise, the returned Uri is resolved to a
        // file.
        if (requestCode == 1) {
            try {
                File file;
                if (data == null) {
                    if (imageSide == 1)
                        file = new File(imagePath);
                    else
                        file = new File(lastImagePath);
                } else
                    file = FileUtils.getFile(requireActivity(), data.getData());
                // Resizing runs as a separate task and reports back through onImageSaved. A
                // failure to resolve or start the task is only logged.
                ImageResizeTask resizeTask = new ImageResizeTask(this);
                resizeTask.execute(file.getAbsolutePath(), AppConstants.PHOTOS_DIR, String.valueOf(true), String.valueOf(512));

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Routes the resized file to the side recorded in imageSide, previews it, and marks that side
     * for upload. A null file changes nothing.
     */
    @Override
    public void onImageSaved(File file) {
        if (file != null) {
            UploadFile imageModel = new UploadFile();
            imageModel.setFilePath(file);
            imageModel.setImageUri(Uri.fromFile(file));
            imageModel.setFileType("image");
            if (imageSide == 1) {
                cameraUri = Uri.fromFile(file);
                frontFile = (file);
                frontImageView.setImageURI(cameraUri);
                frontUploaded = true;
            } else {
                backUri = Uri.fromFile(file);
                backFile = (file);
                backImageView.setImageURI(backUri);
                backUploaded = true;
            }
        }
    }

    /**
     * Uploads one side as a multipart part whose name is "document" plus
     * AppConstants.FILENAME_PARAM plus the file name, and then chains the next step. On a first
     * submit with empty documentIds, the front is stored, the back is uploaded because no "back"
     * id exists yet, and then submitLegalEntity runs.
     */
    void uploadDocument(final int side) {
        HashMap fileMap = new HashMap<>();
        if (side == 1)
            fileMap.put("document" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(frontFile.getAbsolutePath()), ApiClient.toImageBody(frontFile));
        else
            fileMap.put("document" + AppConstants.FILENAME_PARAM + AppUtils.getFileName(backFile.getAbsolutePath()), ApiClient.toImageBody(backFile));

        ApiClient.getAuthenticatedApi().uploadProof(fileMap).enqueue(new Callback<DocumentResponse>() {
            @Override
            public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
                try {


                    // A non-OK status shows the server message and closes the upload dialog.
                    // Exceptions, including a null body, are logged and close the upload dialog.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        String id = response.body().getDocument_id();
                        if (side == 1) {
                            documentIds.put("front", id);
                            frontUploaded = false;
                            // After the front succeeds, the back is uploaded too if it has no id
                            // yet or has a new image. Otherwise the stored back id is reused and
                            // the account is submitted directly.
                            if (!documentIds.containsKey("back") || backUploaded)
                                uploadDocument(2);
                            else
                                submitLegalEntity();
                        } else {
                            documentIds.put("back", id);
                            // The back is the last upload in any chain, so the upload dialog
                            // closes here before submission.
                            uploadDialog.dismiss();
                            backUploaded = false;
                            submitLegalEntity();
                        }
                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                        uploadDialog.dismiss();
                    }
                } catch (Exception ex) {
                    uploadDialog.dismiss();
                    Log.e("exp", ex.getMessage());
                }

            }

            @Override
            public void onFailure(Call<DocumentResponse> call, Throwable t) {
                // A network failure only closes the dialog. documentIds keeps whatever ids were
                // stored, so the next Done press resumes from there.
                uploadDialog.dismiss();
            }
        });
    }

    @Override
    public void onAction() {
        // Chooses where to resume from the number of stored ids. One id means the front succeeded
        // but the back did not, so only the back is sent. With two ids, only a side with a newly
        // chosen image is uploaded again, and if neither side changed it goes straight to
        // submission. No ids means a full upload starting with the front.
        if (documentIds != null) {
            if (documentIds.size() == 1) {
                uploadDialog.show();
                uploadDocument(2);
            } else if (documentIds.size() == 2) {
                if (frontUploaded)
                    uploadDocument(1);
                else if (backUploaded)
                    uploadDocument(2);
                else
                    submitLegalEntity();

            } else {
                uploadDialog.show();
                uploadDocument(1);
            }
        } else {
            uploadDialog.show();
            uploadDocument(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Set imageSide before requesting permissions, because the chooser, the result handler and
        // onImageSaved all read it afterwards.
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(requireActivity());
                getFragmentManager().popBackStack();
                break;
            case R.id.sdvDocumentFront:
                imageSide = 1;
                requestImagePermission();
                break;
            case R.id.sdvDocumentBack:
                imageSide = 2;
                requestImagePermission();
                break;
            case R.id.rlAccountHolderType:
                showAccountHolderDialog();
                break;

            // Checks run in order: both document files, then the checkbox, then a holder type.
            // Only after all three does the adapter validate and save the fields.
            case R.id.btnDone:
                if (frontFile == null || backFile == null)
                    AppUtils.showSnackbar(getView(), getString(R.string.penterverificationdocument), true);
                else if (!presentCheckBox.isChecked())
                    AppUtils.showSnackbar(getView(), getString(R.string.paccepttermsandcond), true);
                else if (holderType == 0)
                    AppUtils.showSnackbar(getView(), getString(R.string.pselectaccountholder), true);
                else
                    fieldsAdapter.validateAndSave();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls the granted and denied callbacks
        // and reruns the annotated method when every permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
