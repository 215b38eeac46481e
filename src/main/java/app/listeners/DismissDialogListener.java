/*
 * Dialog button listener that dismisses the dialog it is attached to. Two shared instances exist,
 * with kinds 0 and 1. Both branches of onClick do the same dismiss, so kind only tells the
 * instances apart.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener detailsDismisser = new DismissDialogListener(0);
    public static final DismissDialogListener mainDismisser = new DismissDialogListener(1);
    public final int kind;


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0 :
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
        }

    }

    public DismissDialogListener(int kind) {
        this.kind = kind;
    }
}
