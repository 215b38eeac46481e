package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Hides the given layout when run.
 */
public final class VisibilityHideRunnable implements Runnable {
    public final int kind;
    public final RelativeLayout layout;

    @Override
    public final void run() {
        // Both kinds set View.GONE, which also releases the layout's space, unlike INVISIBLE.
        // Kind has no effect.
        switch (this.kind) {
            case 0:
                this.layout.setVisibility(View.GONE);
                return;
            default:
                this.layout.setVisibility(View.GONE);
                return;
        }
    }

    public VisibilityHideRunnable(final RelativeLayout relativeLayout, final int kind) {
        this.kind = kind;
        layout = relativeLayout;
    }
}
