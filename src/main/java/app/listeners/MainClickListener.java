/*
 * Handles two clicks on MainActivity: kind 0 opens RewardBackActivity, and any other kind
 * dismisses the activity's alert dialog and then finishes the activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talvefen.ProjectData.MainActivity;
import com.talvefen.ProjectData.RewardBackActivity;

public final class MainClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;


    @Override
    public final void onClick(View exitDialogView) {
        switch(kind) {
            case 0 :
                activity.startActivity(new Intent(activity.getActivity(), RewardBackActivity.class));
                break;
            default :
                // The dialog is dismissed before finish so it does not outlive its activity.
                activity.getAlertDialog().dismiss();
                activity.finish();
        }

    }

    public MainClickListener(MainActivity activity,int kind) {
        this.kind = kind;
        this. activity = activity;
    }
}
