/*
 * Shares one click listener among several screens by switching on kind. Kind 2 runs the
 * image-permission check before the help screen's picker, kind 4 starts ReviewScreenUpload, and
 * the rest call onBackPressed on the host. ScreenClickListener uses the static hasImagePermission
 * too, so both forms follow the same permission flow.
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvefen.ProjectData.HelpSupportActivity;
import com.talvefen.ProjectData.ReviewScreenUpload;

/**
 * Kind 2 is the help form's upload button and kind 4 the reward screen's submit button. Kinds 1, 3
 * and 5, and any other, go back from the list screens.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity host;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                // The cast holds only when a kind-2 listener is given a HelpSupportActivity host.
                HelpSupportActivity support = (HelpSupportActivity) host;
                if (hasImagePermission(support, support.getStoragePermissions(), support.getMediaPermissions())) {
                    support.pickImage();
                }
                return;
            case 4:
                host.startActivity(new Intent(host, ReviewScreenUpload.class));
                return;
            default:
                host.onBackPressed();
        }
    }

    /**
     * True when the images may be read: the media permission from API 33, the storage ones before.
     * Otherwise it asks for them with request code 1, whose grant opens the picker.
     */
    public static boolean hasImagePermission(Activity activity, String[] storagePermissions, String[] mediaPermissions) {
        // Only one set is checked. On API 34, for example, only mediaPermissions are looked at,
        // while on API 30 only storagePermissions are.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? mediaPermissions : storagePermissions;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission the whole set is requested at once, so the
                // result callback sees every permission of that set.
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return false;
            }
        }
        // Also reached for an empty array, which counts as granted without asking.
        return true;
    }

    public FinishClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }
}
