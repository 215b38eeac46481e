// Stand-in for the ad SDK's start call: no ads are served here, so it returns without doing anything.
package com.inf.ads;

import android.app.Activity;

public class api {
    public static void GetAPI(Activity activity) {
    }
}
