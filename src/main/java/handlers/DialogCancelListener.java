/*
 * Maps cancelling a sheet to the help screen's back handling, through the Activity that
 * HelpSupportActivity returns from getActivity.
 */
package handlers;

import android.content.DialogInterface;

import com.talvefen.ProjectData.HelpSupportActivity;

/**
 * Cancelling the help form's done sheet goes back, as its Done button does.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final HelpSupportActivity activity;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Runs for every cancel, whether it comes from the back key or a tap outside the sheet.
        activity.getActivity().onBackPressed();
    }

    public DialogCancelListener(HelpSupportActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
