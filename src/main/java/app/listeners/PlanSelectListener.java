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
        int i = this.kind;
        BottomSheetDialog obj = this.bottomSheetDialog;
        switch (i) {
            case 0:
                ActivityPurchase activityPurchase = this.activity;
                obj.dismiss();
                // The three flags make MainActivity the root of a fresh task before this screen
                // finishes, so back leaves the app.
                activityPurchase.startActivity(new Intent(activityPurchase.getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                activityPurchase.finish();
                return;
            default:
                ActivityPurchase activityPurchase2 = this.activity;
                obj.dismiss();
                // Each checkNotNull throws if its plan field is null, so an incomplete plan stops
                // the click before startPayment.
                Integer planTime = activityPurchase2.getSubscribePlan().getPlanTime();
                Intrinsics.checkNotNull(planTime);
                // Duration and id are stored on the activity before startPayment runs.
                activityPurchase2.setPlanDuration(planTime);
                Integer id = activityPurchase2.getSubscribePlan().getId();
                Intrinsics.checkNotNull(id);
                activityPurchase2.setPlanId(id);
                String str = AppState.upi_id;
                // The price is not null-checked here; String.valueOf turns a null price into the
                // text null.
                String valueOf = String.valueOf(activityPurchase2.getSubscribePlan().getPrice());
                Integer type = activityPurchase2.getSubscribePlan().getType();
                Intrinsics.checkNotNull(type);
                int intValue = type.intValue();
                String productName = activityPurchase2.getSubscribePlan().getProductName();
                Intrinsics.checkNotNull(productName);
                activityPurchase2.startUpiPayment(str, valueOf, intValue, productName);
                return;
        }
    }

    public PlanSelectListener(final BottomSheetDialog dialog, final ActivityPurchase activityPurchase, final int i) {
        kind = i;
        bottomSheetDialog = dialog;
        activity = activityPurchase;
    }
}
