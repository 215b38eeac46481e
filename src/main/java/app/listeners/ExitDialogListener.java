/*
 * Dialog button listener that closes the dialog and then finishes the host. The host must be a
 * SplActivity, or the cast throws ClassCastException before anything is dismissed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.talvefen.SplActivity;

import base.BaseActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final BaseActivity host;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplActivity splash = (SplActivity) host;
        dialogInterface.dismiss();
        splash.finish();
    }

    public ExitDialogListener(BaseActivity host) {
        this.host = host;
    }
}
