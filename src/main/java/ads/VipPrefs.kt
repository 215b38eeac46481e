/*
 * Reads and writes a VIP flag and its validity text in the private OnlineAd preferences file.
 * prefs and prefsEditor are companion fields, so each new instance or refreshPrefs call replaces
 * them for every instance. A null activity throws at construction.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class VipPrefs(val activity: Activity?) {

    companion object {
        var prefs: SharedPreferences? = null
        @JvmField
        var prefsEditor: SharedPreferences.Editor? = null
    }

    init {
        prefs = activity!!.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)
        prefsEditor = prefs?.edit()
    }

    fun refreshPrefs() {
        prefs = this.activity!!.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE)
        prefsEditor = prefs?.edit()
    }

    val isVip: Boolean
        get() {
            // Defaults to false when the flag was never saved.
            return prefs!!.getBoolean("ISVIP", false)
        }

    fun saveVip(isVip: Boolean, validity: String?) {
        // apply writes to disk in the background, while prefs returns the new values immediately.
        prefsEditor!!.putBoolean("ISVIP", isVip).putString("Validity", validity).apply()
    }

    fun getString(key: String, defValue: String?): String? {
        return prefs!!.getString(key, defValue)
    }

    val validity: String?
        get() {
            val validity = prefs!!.getString("Validity", "")
            return validity
        }
}
