package com.elbedex.wizapp.activities.boost;

import android.app.Dialog;
import android.view.View;

import com.elbedex.wizapp.TestServer;

import org.robolectric.shadows.ShadowDialog;

/** What the boost tests do beyond the shared helpers (MatchingSession): read the sheet the screen shows. */
final class BoostTestSupport {
    private BoostTestSupport() {
    }

    /** The view of the latest sheet (a bottom-sheet dialog) once it shows. */
    static View sheet() {
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }
}
