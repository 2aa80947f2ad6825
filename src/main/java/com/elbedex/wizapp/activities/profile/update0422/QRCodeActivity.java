/*
 * Shows the current user's QR code with their profile picture and name. onCreate inflates the
 * binding, reads the User from the "user_info" extra and gives the view model the session before
 * populateProfile runs. populateProfile has the view model generate a 512 px QR bitmap in theme
 * colours and loads it through Glide, then loads the profile image, sets the name and binds the
 * close button. userInfo must be non-null by then, since populateProfile dereferences it without a
 * check.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.QrCodeBinding;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.profile.QRCodeViewModel;
import com.google.android.material.color.MaterialColors;

public class QRCodeActivity extends HiltQRCodeActivityBase {
    private static final String TAG = QRCodeActivity.class.getSimpleName();

    /**
     * Read from the intent's serializable extra; populateProfile needs it non-null.
     */
    User userInfo;

    QrCodeBinding binding;
    QRCodeViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences session = new AppPreferences(this);

        binding = QrCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before populateProfile, which reads userInfo.
        readUserInfo(getIntent());

        // ViewModelProvider hands back the same view model instance across configuration changes
        // of this activity.
        viewModel = new ViewModelProvider(this).get(QRCodeViewModel.class);
        viewModel.setUserSession(session);

        populateProfile();
    }

    private void bindListeners() {
        binding.btnClose.setOnClickListener(this::onCloseClicked);
    }

    private void readUserInfo(Intent intent) {
        this.userInfo = (User) intent.getSerializableExtra("user_info");
    }

    // region Populate QR
    private void loadQrCode() {
        // Bit and space colours come from theme attributes, falling back to black on white when
        // the theme lacks them.
        int qrColor = MaterialColors.getColor(QRCodeActivity.this, R.attr.qr_bits_color, Color.BLACK);
        int qrBackColor = MaterialColors.getColor(QRCodeActivity.this, R.attr.qr_space_color, Color.WHITE);
        // The bitmap has to be generated here before getQrCodeBitmap is read below.
        viewModel.generateQrCode(QRCodeActivity.this, 512, qrColor, qrBackColor);

        Glide.with(this)
                .load(viewModel.getQrCodeBitmap())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .placeholder(R.drawable.placeholder2)
                .into(binding.ivQrCode);
    }
    // endregion

    private void populateProfile() {
        loadQrCode();

        // Bind profile image
        if (userInfo.getUser_pic() != null) {
            Glide.with(this)
                    .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(userInfo.getUser_pic()))
                    .override(140, 140) // Load a small thumbnail
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(R.drawable.placeholder2)
                    .into(binding.ivProfilePic);
        }

        // Bind name
        String name = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(userInfo.getFirst_name(), userInfo.getLast_name());

        // First and last name are joined from their non-empty parts and decoded before display.
        binding.tvName.setText(AppUtils.decodeText(name));

        // The close listener is bound only after the profile is filled.
        bindListeners();
    }

    private void onCloseClicked(View view) {
        // The animation is started and the activity finishes right away.
        ViewAnimator.bounceFadeIn(binding.btnClose);
        finish();
    }

}
