/*
 * Handles a button inside a bottom sheet for three hosts: each branch casts host to its screen,
 * dismisses the sheet first, and then acts. Kind 0 triggers back navigation on
 * HelpSupportActivity, kind 1 finishes VideoWallpaperHome, and any other kind calls checkLocation
 * on SplActivity.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talvefen.ProjectData.HelpSupportActivity;
import com.talvefen.ProjectData.VideoWallpaperHome;
import com.talvefen.SplActivity;

import base.BaseActivity;

public final class BottomSheetClickListener implements View.OnClickListener {
    /**
     * Must match the type of host, since each branch casts host and a mismatch throws
     * ClassCastException before the sheet is dismissed.
     */
    public final int kind;
    public final BottomSheetDialog sheet;
    public final BaseActivity host;

    @Override
    public final void onClick(View it) {

        switch (kind) {
            case 0 :
                HelpSupportActivity support =  (HelpSupportActivity)host;
                sheet.dismiss();
                support.getActivity().onBackPressed();
            break;
            case 1 :
                VideoWallpaperHome wallpaperHome =  (VideoWallpaperHome)host;
                sheet.dismiss();
                wallpaperHome.finish();
                break;
            default:
                SplActivity splash =  (SplActivity)host;
                sheet.dismiss();
                splash.checkLocation();
        }

    }

    public BottomSheetClickListener(BottomSheetDialog sheet,BaseActivity host, int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.host = host;
    }
}
