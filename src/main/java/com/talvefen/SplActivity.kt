/*
 * Runs the start of the app as a chain of callbacks. It checks the network, fetches the config
 * from server_url, stores its values in AppState and the VipPrefs preferences, then downloads and
 * unpacks the data zip. Then it either offers the update sheet or checks for a VPN before
 * launchNext opens MainActivity. Any network or parse failure along the way ends at the exit
 * dialog instead of going on.
 */
package com.talvefen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import ads.AdManager
import ads.AppState
import ads.VipPrefs
import app.listeners.BottomSheetActionListener
import app.listeners.BottomSheetClickListener
import app.listeners.DialogCancelListener
import app.listeners.ExitDialogListener
import base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.TextHttpResponseHandler
import com.talvefen.ProjectData.MainActivity
import com.webshowall.lemonbrust.R
import cz.msebera.android.httpclient.Header
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream

/**
 * The launcher. It fetches the server's config, unpacks the data files into filesDir/LemonBrust,
 * offers a newer version, then opens MainActivity.
 */
class SplActivity : BaseActivity() {

    lateinit var activity: Activity

    @JvmField
    var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spl)
        activity = this
        // Without a connection no request is made at all.
        if (!AdManager.AdHelper.isNetworkConnected(activity)) {
            showExitDialog()
            return
        }
        AsyncHttpClient().get(getString(R.string.server_url) + "config", object : TextHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseString: String?) {
                try {
                    // A null body or a missing config key throws here and ends in the exit dialog,
                    // so a partly applied config never moves on.
                    applyConfig(JSONObject(responseString!!))
                } catch (e: Exception) {
                    e.printStackTrace()
                    showExitDialog()
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseString: String?, throwable: Throwable?) {
                showExitDialog()
            }
        })
    }

    fun showExitDialog() {
        val dialog = AlertDialog.Builder(activity)
        dialog.setMessage("Please turn on internet connection")
        // Not cancelable, so the only way out is the Exit button.
        dialog.setCancelable(false)
        dialog.setPositiveButton("Exit", ExitDialogListener(this))
        dialog.show()
    }

    /**
     * Puts the config's values where the screens read them and unpacks the data files, then
     * offers an update when the server's version_code is newer than this build's.
     */
    fun applyConfig(config: JSONObject) {
        AppState.secretKey = config.getString("secret_key")
        AppState.cipherTransform = config.getString("cipher")
        AppState.keyAlgorithm = config.getString("algorithm")
        AppState.reviewUrl = config.getString("review_url")
        AppState.supportUrl = config.getString("support_url")
        AppState.helper.cachedTitle = config.getString("purchase_url")
        AppState.helper.cachedThumb = config.getString("token_head")
        AppState.helper.cachedLink = config.getString("token_tail")
        AppState.isAdon = config.getBoolean("ad_shown")
        AppState.upi_id = config.getString("upi")
        // Created before prefsEditor is used, since the !! on the next line requires it to be set.
        VipPrefs(activity)
        VipPrefs.prefsEditor!!.putString("upi", AppState.upi_id)
            .putString("UPIFails", config.getString("upi_fails"))
            .putString("myPlan", config.getJSONArray("plans").toString()).apply()

        val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        // Computed before the download so the callback can choose the next step; for example, a
        // server version_code of 12 against a build of 11 shows the update sheet.
        val newer = config.getLong("version_code") > versionCode
        AsyncHttpClient().get(config.getString("data_zip"), object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?) {
                try {
                    unpack(responseBody!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showExitDialog()
                    // Return keeps a failed unpack from going on to the update sheet or
                    // MainActivity.
                    return
                }
                if (newer) showUpdateSheet() else checkLocation()
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                showExitDialog()
            }
        })
    }

    private fun showUpdateSheet() {
        val dialog = BottomSheetDialog(activity)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null)
        dialog.setContentView(view)
        view.findViewById<View>(R.id.tvUpdate).setOnClickListener(BottomSheetActionListener(dialog, this, 4))
        view.findViewById<View>(R.id.tvLater).setOnClickListener(BottomSheetClickListener(dialog, this, 2))
        dialog.setOnCancelListener(DialogCancelListener(this, 1))
        dialog.show()
    }

    /**
     * Refuses while a VPN is on. Otherwise goes on to MainActivity.
     */
    fun checkLocation() {
        if (AdManager.AdHelper.isVpnConnected()) {
            val dialog = AlertDialog.Builder(activity)
            dialog.setMessage("Please turn off vpn")
            // Not cancelable and without buttons, so the app stays here while the VPN is on.
            dialog.setCancelable(false)
            dialog.show()
            return
        }
        launchNext()
    }

    private fun unpack(zip: ByteArray) {
        val folder = File(filesDir, "LemonBrust")
        // Creates the folder on the first run; it is a no-op once the folder exists.
        folder.mkdirs()
        ZipInputStream(ByteArrayInputStream(zip)).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                // Directory entries are skipped; only files are written.
                if (!entry.isDirectory) {
                    // Only the last name of each entry is kept, so nested entries land flat in
                    // LemonBrust and a later entry with the same name replaces an earlier one.
                    // copyTo reads the current entry to its end.
                    File(folder, File(entry.name).name).outputStream().use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
    }

    fun launchNext() {
        launched = true
        startActivity(Intent(activity, MainActivity::class.java))
        // finish removes the splash, so back from MainActivity does not return here.
        finish()
    }
}
