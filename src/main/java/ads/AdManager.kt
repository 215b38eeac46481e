/*
 * Manages a shared loader dialog and a helper that gates ads behind a VIP flag and a call counter,
 * and checks for network, automatic time and VPN interfaces. showAd reads VipPrefs first. VIP
 * users and calls that do not reach the interval go straight to the caller's callback, while every
 * adsInterval-th call resets the counter before finishing. The counter, interval and pending
 * callback live in the AdHelper singleton, so the count is shared by every activity that calls
 * showAd. The loader dialog is kept in loaderDialog so other code can dismiss it later.
 */
package ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.webshowall.lemonbrust.R
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

object AdManager {
    /**
     * Set by showLoader. Each call replaces it, so an earlier dialog can no longer be reached
     * through this field.
     */
    var loaderDialog: AlertDialog? = null

    object AdHelper {
        interface AdCallback {
            fun onFinished()
        }

        private var counter = 0
        private var showAds = true
        /**
         * With the value 2, successive non-VIP calls go 1 (callback only), 2 (reset to 0, then
         * callback), 1, 2 and so on.
         */
        private var adsInterval = 2
        private var debugToast = false      // toggle Toast for testing
        private var pendingCallback: AdCallback? = null

        fun showLoader(activity: Activity) {
            val builder = AlertDialog.Builder(activity)
            val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(R.layout.dataloader, null)
            builder.setView(layout)
            loaderDialog = builder.create()
            // Neither the back button nor a tap outside closes it, so it stays up until code
            // dismisses it through loaderDialog.
            loaderDialog!!.setCanceledOnTouchOutside(false)
            loaderDialog!!.setCancelable(false)
            // A transparent window background leaves only the inflated layout visible.
            loaderDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            loaderDialog!!.show()
        }

        /**
         * Every path that completes calls the callback once and then clears pendingCallback. If
         * something inside the try throws, the exception is only printed.
         */
        fun showAd(activity: Activity, callback: AdCallback?) {
            pendingCallback = callback
            val prefs = VipPrefs(activity)
            prefs.refreshPrefs()
            // VIP users return before the counter moves, so they never advance the ad count.
            if (prefs.isVip) {
                pendingCallback?.onFinished()
                pendingCallback = null
                return
            }

            try {
                counter++
                if (counter < adsInterval) {
                    pendingCallback?.onFinished()
                    pendingCallback = null
                    return
                }

                // Counter reached adsInterval, reset
                counter = 0

                if (debugToast) {
                    Toast.makeText(activity, "Adss fail", Toast.LENGTH_SHORT).show()
                }

                pendingCallback?.onFinished()
                pendingCallback = null
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }



        fun isNetworkConnected(activity: Activity): Boolean {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is read twice. The result is false when there is no active
            // network.
            return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
        }

        fun isAutoTimeOn(activity: Activity): Boolean {
            try {
                return Settings.Global.getInt(
                    activity.contentResolver,
                    Settings.Global.AUTO_TIME,
                    0
                ) == 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only when reading the setting throws, so an unreadable setting counts as on.
            // A setting that is missing reads as the default 0 and counts as off.
            return true
        }

        fun isVpnConnected(): Boolean {
            try {
                var intfName = ""
                for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // intfName keeps the name of the last interface that was up, so an interface
                    // that is down is judged by the previous up name.
                    if (networkInterface.isUp) {
                        intfName = networkInterface.name
                    }
                    Log.d("DEBUG", "IFACE NAME: $intfName")
                    // Matches names containing tun, ppp or pptp, such as tun0 or ppp0, except an
                    // interface named vowifi_tun0 in any letter case.
                    if ((intfName.contains("tun")
                                || intfName.contains("ppp")
                                || intfName.contains("pptp"))
                        && !intfName.equals("vowifi_tun0", ignoreCase = true)
                    ) {
                        return true
                    }
                }
            } catch (e: SocketException) {
                e.printStackTrace()
            }
            return false
        }
    }
}
