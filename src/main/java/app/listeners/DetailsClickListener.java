/*
 * Handles two clicks on a DetailsActivity. Kind 0 forwards the click to the rlPlay layout by
 * calling performClick, so that view's own listener does the work. Any other kind opens
 * ActivityPurchase.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvefen.ProjectData.ActivityPurchase;
import com.talvefen.ProjectData.DetailsActivity;
import com.webshowall.lemonbrust.R;

public final class DetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailsActivity activity;

    @Override
    public final void onClick(View it) {
       switch(kind) {
           case 0 :
               ((RelativeLayout)activity.findViewById(R.id.rlPlay)).performClick();
               break;
           default:
                activity.startActivity(new Intent(activity.getActivity(), ActivityPurchase.class));
       }

    }

    public DetailsClickListener(DetailsActivity activity,int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
