/*
 * Handles the confirm button of a bottom sheet shown by one of five screens: the constructor
 * stores the dialog, the screen and a kind, and onClick switches on that kind, dismisses the
 * dialog, then navigates. Kinds 0 to 3 map to the purchase, help, main and review-upload screens,
 * and every other value maps to the splash screen. Each branch casts owner to its screen class, so
 * a kind paired with the wrong activity throws ClassCastException before the dialog is dismissed.
 */
package app.listeners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvefen.ProjectData.ActivityPurchase;
import com.talvefen.ProjectData.HelpSupportActivity;
import com.talvefen.ProjectData.MainActivity;
import com.talvefen.ProjectData.ReviewScreenUpload;
import com.talvefen.ProjectData.RewardBackActivity;
import com.talvefen.SplActivity;

/**
 * Bottom sheet action for several screens; {@code kind} selects the screen the owner belongs to.
 */
public final class BottomSheetActionListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects both the cast target and the action in onClick.
     */
    public final int kind;
    public final AppCompatActivity owner;
    public final BottomSheetDialog bottomSheetDialog;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ActivityPurchase activityPurchase = (ActivityPurchase) this.owner;
                bottomSheetDialog.dismiss();
                // Opens RewardBackActivity with the boolean extra HomeGo set to true, then
                // finishes the purchase screen so it is removed from the back stack.
                activityPurchase.startActivity(new Intent(activityPurchase.getActivity(), RewardBackActivity.class).putExtra("HomeGo", true));
                activityPurchase.finish();
                return;
            case 1:
                HelpSupportActivity helpSupportActivity = (HelpSupportActivity) this.owner;
                bottomSheetDialog.dismiss();
                // Leaves the screen through the activity's own back handling instead of calling
                // finish directly.
                helpSupportActivity.getActivity().onBackPressed();
                return;
            case 2:
                Activity mainActivity = (MainActivity) this.owner;
                bottomSheetDialog.dismiss();
                mainActivity.finish();
                return;
            case 3:
                ReviewScreenUpload reviewScreenUpload = (ReviewScreenUpload) this.owner;
                bottomSheetDialog.dismiss();
                reviewScreenUpload.startActivity(new Intent(reviewScreenUpload.getActivity(), MainActivity.class));
                // commit writes synchronously, so the review flag is stored before finish runs.
                reviewScreenUpload.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit().putBoolean("review", true).commit();
                reviewScreenUpload.finish();
                return;
            // Reached by any kind other than 0 to 3, including negative values.
            default:
                SplActivity splActivity = (SplActivity) this.owner;
                bottomSheetDialog.dismiss();
                String packageName = splActivity.getPackageName();
                try {
                    splActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    // no store app installed, open the store page in a browser instead
                    splActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // Runs after whichever store intent was started, closing the splash screen.
                splActivity.finish();
                return;
        }
    }

    public BottomSheetActionListener(final BottomSheetDialog dialog, final AppCompatActivity activity, final int kind) {
        this.kind = kind;
        bottomSheetDialog = dialog;
        owner = activity;
    }
}
