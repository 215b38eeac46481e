/*
 * Handles the review form's buttons by kind. Kind 0 runs the activity's back handling. Any other
 * kind checks the image permissions through FinishClickListener.hasImagePermission and opens the
 * picker only when they are already granted.
 */
package app.listeners;

import android.view.View;

import com.talvefen.ProjectData.ReviewScreenUpload;

import handlers.FinishClickListener;

/**
 * Review form buttons: kind 0 goes back, any other kind picks the screenshot once the permission
 * is there.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final int kind;
    public final ReviewScreenUpload activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                // A false result means the permission request has just been made, so the picker
                // waits for that answer instead of opening now.
                if (FinishClickListener.hasImagePermission(activity, activity.getStoragePermissions(), activity.getMediaPermissions())) {
                    activity.pickImage();
                }
        }
    }

    public ScreenClickListener(ReviewScreenUpload activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
