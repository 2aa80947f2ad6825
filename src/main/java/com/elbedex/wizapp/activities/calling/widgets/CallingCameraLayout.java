/*
 * Custom view for one video feed in a call: a SurfaceView inside a camera frame, plus a muted
 * icon, a placeholder and a disabled overlay. setup applies a surface and the mute and disabled
 * flags together. setDisabled hides the frame and shows the placeholder and overlay; re-enabling
 * re-attaches the last stored surface. Each time a surface is set, the uid is read from its tag.
 */
package com.elbedex.wizapp.activities.calling.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbedex.wizapp.binding.CallingCameraBinding;

public class CallingCameraLayout extends ConstraintLayout {

    private static final String TAG = CallingCameraLayout.class.getSimpleName();

    CallingCameraBinding binding;
    private SurfaceView surfaceView;
    /**
     * Stays 0 until a surface whose tag is an Integer is set.
     */
    private int uid = 0;
    private boolean muted = false;
    private boolean disabled = false;


    public CallingCameraLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateBinding(context, attrs);
    }

    private void inflateBinding(Context context, @Nullable AttributeSet attrs) {
        this.binding = CallingCameraBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setup(SurfaceView surfaceView, boolean muted, boolean disabled) {
        // A null surface keeps the previously stored one, which setDisabled(false) will re-attach.
        if (surfaceView != null) {
            setSurfaceView(surfaceView);
        }

        setMute(muted);
        setDisabled(disabled);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Only resets visibility and removes the frame's children; the stored surface, uid and flags
     * are kept, so setDisabled(false) can re-attach the same surface.
     */
    public void resetCameraView() {
        binding.cvCamera.setVisibility(View.VISIBLE);
        binding.cvCamera.removeAllViews();
        binding.mutedIcon.setVisibility(View.GONE);
        binding.disabledOverlay.setVisibility(View.GONE);
    }

    public FrameLayout getCvCamera() {
        return binding.cvCamera;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public int getUid() {
        return uid;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;

        binding.cvCamera.setVisibility(disabled ? View.GONE : View.VISIBLE);
        // Cleared in both cases, and enabling re-adds the stored surface just below, so the frame
        // never holds it twice.
        binding.cvCamera.removeAllViews();

        // reset the video
        if (!disabled && surfaceView != null) {
            setSurfaceView(surfaceView);
        }

        // The placeholder and overlay always take the opposite visibility of the camera frame.
        binding.placeholder.setVisibility(disabled ? VISIBLE : GONE);
        binding.disabledOverlay.setVisibility(disabled ? VISIBLE : GONE);
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        binding.mutedIcon.setVisibility(muted ? VISIBLE : GONE);
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Frees this frame only; addView still throws IllegalStateException if the surface is
        // attached to some other parent.
        binding.cvCamera.removeAllViews();
        binding.cvCamera.addView(surfaceView);
        try {
            // The tag has to be an Integer. A null tag throws NullPointerException on unboxing and
            // any other type throws ClassCastException; both are caught and logged, leaving uid at
            // its previous value.
            this.uid = (int) surfaceView.getTag();
        } catch (Exception e) {
            Log.e(TAG, "setSurfaceView: " + Log.getStackTraceString(e));
        }
    }


}
