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
        int i2 = this.kind;
        Object obj = this.owner;
        // Kind 0 expects AllVideoPlayerActivity, 1 AllVideoPlayerVerticalActivity, 2
        // DetailsActivity and any other kind MainActivity. A mismatched owner throws
        // ClassCastException. The button index is ignored.
        switch (i2) {
            case 0:
                AllVideoPlayerActivity allVideoPlayerActivity = (AllVideoPlayerActivity) obj;
                allVideoPlayerActivity.finish();
                return;
            case 1:
                AllVideoPlayerVerticalActivity allVideoPlayerVerticalActivity = (AllVideoPlayerVerticalActivity) obj;
                allVideoPlayerVerticalActivity.finish();
                return;
            case 2:
                ((DetailsActivity) obj).finish();
                return;
            default:
                ((MainActivity) obj).finish();
                return;
        }
    }

    public DialogFinishListener(final AppCompatActivity activity, final int i) {
        kind = i;
        owner = activity;
    }
}
