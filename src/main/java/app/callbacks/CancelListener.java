/*
 * Turns cancelling the review's done sheet into that sheet's action. onCancel wraps the cancelled
 * dialog in a kind-3 BottomSheetActionListener with the activity, then runs its click directly.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvefen.ProjectData.ReviewScreenUpload;

import app.listeners.BottomSheetActionListener;

/**
 * Cancelling the review's done sheet does what its Done button does.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final ReviewScreenUpload activity;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The cast holds only when this listener is set on a BottomSheetDialog. The click gets a
        // null view because no button was pressed.
        new BottomSheetActionListener((BottomSheetDialog) dialogInterface, activity, 3).onClick(null);
    }

    public CancelListener(ReviewScreenUpload activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
