/*
 * Stores the purchase screen and a kind; each click either starts HelpSupportActivity from it, for
 * kind 0, or dismisses its alert dialog for any other kind.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talvefen.ProjectData.ActivityPurchase;
import com.talvefen.ProjectData.HelpSupportActivity;

/**
 * Purchase screen buttons: kind 0 opens help, any other kind closes the details dialog.
 */
public final class PurchaseHelpClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityPurchase activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity.getActivity(), HelpSupportActivity.class));
                return;
            default:
                // getAlertDialog is read at click time, so whichever dialog the screen holds then
                // is the one dismissed.
                activity.getAlertDialog().dismiss();
                return;
        }
    }

    public PurchaseHelpClickListener(final ActivityPurchase activityPurchase, final int kind) {
        this.kind = kind;
        activity = activityPurchase;
    }
}
