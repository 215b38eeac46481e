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
        int i = this.kind;
        ActivityPurchase activityPurchase = this.activity;
        // Kind 0 opens help without finishing, so back returns to the purchase screen. Other kinds
        // only dismiss the purchase dialog.
        switch (i) {
            case 0:
                activityPurchase.startActivity(new Intent(activityPurchase.getActivity(), HelpSupportActivity.class));
                return;
            default:
                activityPurchase.getAlertDialog().dismiss();
                return;
        }
    }

    public PurchaseHelpClickListener(final ActivityPurchase activityPurchase, final int i) {
        kind = i;
        activity = activityPurchase;
    }
}
