/*
 * Shows one coaching experience or one certificate, passed in as JSON in the fragment arguments.
 * bindDetails reads the "from" argument. A value of "exp" decodes a CoachExperience and shows its
 * date range. Any other value decodes a CoachCertificate, hides the dates and shows up to two
 * certificate images. The image file names it parses are kept in imageUrls, which onClick later
 * reads to open the tapped image in an external viewer, so the click listeners are attached only
 * once that list holds at least one name.
 */
package com.elbedex.wizapp.fragments.coach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.CoachCertificate;
import com.elbedex.wizapp.models.CoachExperience;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ExperienceDetailFragment extends Fragment implements View.OnClickListener {
    private List<String> imageUrls;

    void bindDetails(View root) {
        root.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        // Both branches expect a "from" string and a "json" string argument, and the JSON is
        // decoded with Gson into the model class that matches the branch.
        String type = getArguments().getString("from");
        RelativeLayout certificateImageLayout = root.findViewById(R.id.rlCertificate);
        SimpleDraweeView activityImage = root.findViewById(R.id.sdvActivity);
        SimpleDraweeView certificateImage1 = root.findViewById(R.id.sdvCert1);
        SimpleDraweeView certificateImage2 = root.findViewById(R.id.sdvCert2);
        TextView activityName = root.findViewById(R.id.tvActivityName);
        TextView time = root.findViewById(R.id.tvDate);
        TextView orgName = root.findViewById(R.id.tvOrgName);
        TextView description = root.findViewById(R.id.tvDescription);
        if (type.equals("exp")) {
            certificateImageLayout.setVisibility(View.GONE);
            String experienceJson = getArguments().getString("json");
            Gson gson = new Gson();
            CoachExperience experience = gson.fromJson(experienceJson, CoachExperience.class);
            // The activity picture is loaded from the media upload path, with w and h parameters
            // of 160 appended.
            String url = "https://media.example/uploads/" + experience.getActivity_pic() + "&w=160&h=160";
            activityImage.setImageURI(url);
            // Names and descriptions pass through AppUtils.decodeText before they are shown.
            activityName.setText(AppUtils.decodeText(experience.getActivity_name()));
            orgName.setText(AppUtils.decodeText(experience.getCoachExperienceOrganizationName()));
            description.setText(AppUtils.decodeText(experience.getCoachExperienceDescription()));
            // An end date stored as "1" is shown as ongoing, so the range reads as the start date,
            // a dash, and then the localized word for present.
            if (experience.getCoachExperienceEndDate().equals("1")) {
                time.setText(experience.getCoachExperienceStartDate() + " - " + getString(R.string.present));
            } else {
                time.setText(experience.getCoachExperienceStartDate() + " - " + experience.getCoachExperienceEndDate());
            }
        } else {
            // Certificates reuse the same layout: the title is changed, the date row is hidden and
            // the image row is shown.
            TextView tvTitle = root.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.certificates));
            certificateImageLayout.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
            String certificateJson = getArguments().getString("json");
            Gson gson = new Gson();
            CoachCertificate certificate = gson.fromJson(certificateJson, CoachCertificate.class);
            String url = "https://media.example/uploads/" + certificate.getActivity_pic() + "&w=160&h=160";
            activityImage.setImageURI(url);
            activityName.setText(AppUtils.decodeText(certificate.getActivity_name()));
            orgName.setText(AppUtils.decodeText(certificate.getCoachCertificateOrganizationName()));
            description.setText(AppUtils.decodeText(certificate.getCoachCertificateDescription()));
            imageUrls = new ArrayList<String>();
            // The certificate image field is itself a JSON array of file names. Null or empty text
            // leaves imageUrls empty and attaches no listeners.
            if (!TextUtils.isEmpty(certificate.getCoachCertificateImage())) {
                imageUrls = new Gson().fromJson(certificate.getCoachCertificateImage(), new TypeToken<List<String>>() {
                }.getType());
                // An empty array returns before any image is shown or made clickable.
                if (imageUrls.isEmpty()) {
                    return;
                }
                certificateImage1.setImageURI(Uri.parse("https://media.example/uploads/" + imageUrls.get(0)));
                certificateImage1.setVisibility(View.VISIBLE);
                // The second image is only filled and shown when a second name exists.
                if (imageUrls.size() > 1) {
                    certificateImage2.setImageURI(Uri.parse("https://media.example/uploads/" + imageUrls.get(1)));
                    certificateImage2.setVisibility(View.VISIBLE);
                }
                // Both views use this fragment as their listener, and onClick tells them apart by
                // view id.
                certificateImage1.setOnClickListener(this);
                certificateImage2.setOnClickListener(this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_experience_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindDetails(view);
    }

    @Override
    public void onClick(View view) {
        // The media-store URI set here is replaced by setDataAndType below, so the intent carries
        // the image's web address with an image MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        switch (view.getId()) {
            // Each case opens the file name at the matching index of imageUrls: 0 for the first
            // view and 1 for the second.
            case R.id.sdvCert1:
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://media.example/uploads/" + imageUrls.get(0)), "image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.sdvCert2:
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://media.example/uploads/" + imageUrls.get(1)), "image/*");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
}
