/*
 * Dialog button handler that finishes the owner activity, whatever button index arrives; kinds 0
 * to 2 pick the horizontal player, vertical player and details screens, and any other value picks
 * the main screen.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.talvefen.ProjectData.AllVideoPlayerActivity;
import com.talvefen.ProjectData.AllVideoPlayerVerticalActivity;
import com.talvefen.ProjectData.DetailsActivity;
import com.talvefen.ProjectData.MainActivity;

/**
 * Dialog button that closes the owning screen; {@code kind} selects the screen type.
 */
public final class DialogFinishListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Each case casts owner before finish, so kind must match the activity passed to the
        // constructor or a ClassCastException is thrown.
        switch (kind) {
            case 0:
                ((AllVideoPlayerActivity) owner).finish();
                return;
            case 1:
                ((AllVideoPlayerVerticalActivity) owner).finish();
                return;
            case 2:
                ((DetailsActivity) owner).finish();
                return;
            default:
                ((MainActivity) owner).finish();
                return;
        }
    }

    public DialogFinishListener(final AppCompatActivity activity, final int kind) {
        this.kind = kind;
        owner = activity;
    }
}
