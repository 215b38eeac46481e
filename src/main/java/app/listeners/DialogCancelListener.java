/*
 * Reacts when a dialog is cancelled, according to kind: kind 0 treats the owner as the purchase
 * screen and any other value treats it as the splash screen. An owner of the wrong class throws
 * ClassCastException at the cast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.talvefen.ProjectData.ActivityPurchase;
import com.talvefen.ProjectData.MainActivity;
import com.talvefen.SplActivity;

/**
 * Cancel listener shared by the purchase and splash screens; {@code kind} selects which one.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final AppCompatActivity owner;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                ActivityPurchase activityPurchase = (ActivityPurchase) owner;
                // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity starts as its
                // only activity before the purchase screen finishes.
                activityPurchase.startActivity(new Intent(activityPurchase.getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                activityPurchase.finish();
                return;
            default:
                SplActivity splActivity = (SplActivity) owner;
                splActivity.getActivity().onBackPressed();
                // launchNext runs only while the splash screen's launched flag is false.
                if (!splActivity.launched) {
                    splActivity.launchNext();
                    return;
                }
                return;
        }
    }

    public DialogCancelListener(final AppCompatActivity activity, final int kind) {
        this.kind = kind;
        owner = activity;
    }
}
