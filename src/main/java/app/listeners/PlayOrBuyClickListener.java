/*
 * Handles two clicks on a DetailsActivity: kind 0 starts playback for VIP users and sends everyone
 * else to ActivityPurchase, and any other kind goes back.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.talvefen.ProjectData.ActivityPurchase;
import com.talvefen.ProjectData.AllVideoPlayerActivity;
import com.talvefen.ProjectData.DetailsActivity;

import ads.VipPrefs;

public final class PlayOrBuyClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 :  DetailsActivity details = activity;
                // VIP status is read through a new VipPrefs on each click rather than kept in the
                // listener.
                if ((new VipPrefs(details.getActivity())).isVip()) {
                    // The player intent carries the video info object under "data" and its
                    // getVideo value under "url".
                    details.startActivity((new Intent(details.getActivity(), AllVideoPlayerActivity.class)).putExtra("data", details.getVideoInfo()).putExtra("url", details.getVideoInfo().getVideo()));
                } else {
                    details.startActivity(new Intent(details.getActivity(), ActivityPurchase.class));
                }
                break;
             default: details = activity;
                details.onBackPressed();
                break;
        }


    }

    public PlayOrBuyClickListener(DetailsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
