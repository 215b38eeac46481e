/*
 * Holds a dialog and a kind set once by the constructor; on click it dismisses the dialog, and
 * since both switch branches do the same, kind never changes the outcome.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Closes a bottom sheet; {@code kind} tells which screen opened it.
 */
public final class BottomSheetCloseListener implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialog bottomSheetDialog;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                bottomSheetDialog.dismiss();
                return;
            default:
                bottomSheetDialog.dismiss();
                return;
        }
    }

    public BottomSheetCloseListener(final BottomSheetDialog dialog, final int kind) {
        this.kind = kind;
        bottomSheetDialog = dialog;
    }
}
