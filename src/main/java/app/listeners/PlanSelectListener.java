package app.listeners;

import android.content.Intent;
import android.view.View;

import ads.AppState;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvefen.ProjectData.ActivityPurchase;
import com.talvefen.ProjectData.MainActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Bottom sheet buttons on the purchase screen: kind 0 goes home, any other kind starts the payment.
 */
public final class PlanSelectListener implements View.OnClickListener {
    public final int kind;
    public final ActivityPurchase activity;
    public final BottomSheetDialog bottomSheetDialog;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                bottomSheetDialog.dismiss();
                // The three flags make MainActivity the root of a fresh task before this screen
                // finishes, so back leaves the app.
                activity.startActivity(new Intent(activity.getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                activity.finish();
                return;
            default:
                bottomSheetDialog.dismiss();
                // Each checkNotNull throws if its plan field is null, so an incomplete plan stops
                // the click before startUpiPayment.
                Integer planTime = activity.getSubscribePlan().getPlanTime();
                Intrinsics.checkNotNull(planTime);
                // Duration and id are stored on the activity before startUpiPayment runs.
                activity.setPlanDuration(planTime);
                Integer id = activity.getSubscribePlan().getId();
                Intrinsics.checkNotNull(id);
                activity.setPlanId(id);
                String str = AppState.upi_id;
                // The price is not null-checked here; String.valueOf turns a null price into the
                // text null.
                String valueOf = String.valueOf(activity.getSubscribePlan().getPrice());
                Integer type = activity.getSubscribePlan().getType();
                Intrinsics.checkNotNull(type);
                int intValue = type.intValue();
                String productName = activity.getSubscribePlan().getProductName();
                Intrinsics.checkNotNull(productName);
                activity.startUpiPayment(str, valueOf, intValue, productName);
                return;
        }
    }

    public PlanSelectListener(final BottomSheetDialog dialog, final ActivityPurchase activityPurchase, final int kind) {
        this.kind = kind;
        bottomSheetDialog = dialog;
        activity = activityPurchase;
    }
}
