/*
 * Collects a reviewer's details and one image file, then offers a confirmation bottom sheet.
 * onCreate binds the fields, label and upload button, and hands each click to a listener object
 * built with this activity and an integer code. pickImage opens a system chooser for images.
 * onActivityResult resolves the returned URI to a path through FileUtils.getPath, keeps it in
 * selectedFile and shows its name. A granted permission result for request code 1 starts the same
 * picker.
 */
package com.talvefen.ProjectData

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import ads.AdManager
import base.BaseActivity
import app.callbacks.CancelListener
import app.listeners.ActivityClickListener
import app.listeners.BottomSheetActionListener
import app.listeners.ScreenClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.webshowall.lemonbrust.R
import java.io.File
import utils.FileUtils

class ReviewScreenUpload : BaseActivity() {

    /**
     * CATEGORY_OPENABLE limits the chooser to content that can be opened as a stream. If launching
     * throws, the permission toast is shown and the stack trace is logged.
     */
    fun pickImage() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(
                Intent.createChooser(intent, "Select a file"),
                imagePickRequest
            )
        } catch (e: Exception) {
            Toast.makeText(activity, "Please allow permission", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    lateinit var nameInput: AppCompatEditText
    lateinit var emailInput: AppCompatEditText
    lateinit var mobileInput: AppCompatEditText
    lateinit var upiInput: AppCompatEditText
    lateinit var imageNameView: TextView
    lateinit var uploadButton: AppCompatButton
    /**
     * Set to this in onCreate; pickImage and both result callbacks read it, so they rely on
     * onCreate having run.
     */
    lateinit var activity: Activity
    val imagePickRequest = 2
    @JvmField var selectedFile: File? = null
    var storagePermissions = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    var mediaPermissions = arrayOf(READ_MEDIA_IMAGES)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns RESULT_CANCELED and is ignored, as is any result carrying
        // another request code.
        if (resultCode == RESULT_OK && requestCode == imagePickRequest) {
            try {
                // A null result intent makes data!! throw into the catch, so the user sees "Try
                // Again" instead of a crash.
                val uri = data!!.data
                selectedFile = File(FileUtils.getPath(activity, uri))
                imageNameView.text = selectedFile!!.name
            } catch (e: Exception) {
                Toast.makeText(activity, "Try Again", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_screen_upload)
        activity = this

        if (AdManager.AdHelper.isVpnConnected()) {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setMessage("Please turn off vpn")
            // Non-cancelable, so neither back nor a touch outside closes the VPN warning.
            builder.setCancelable(false)
            builder.show()
        }
        nameInput = findViewById(R.id.edtName)
        emailInput = findViewById(R.id.edtEmail)
        mobileInput = findViewById(R.id.edtMobile)
        upiInput = findViewById(R.id.edUpi)
        imageNameView = findViewById(R.id.tvImageName)
        uploadButton = findViewById(R.id.btnUpload)

        findViewById<View>(R.id.ivBack).setOnClickListener(ScreenClickListener(this, 0))
        findViewById<View>(R.id.btnSubmit).setOnClickListener(ActivityClickListener(this, 2))
        uploadButton.setOnClickListener(ScreenClickListener(this, 1))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1) {
            // grantResults can be empty when the request is interrupted, and only the first result
            // decides whether the picker opens.
            if (grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED) {
                pickImage()
            } else {
                Toast.makeText(activity, "Please allow permission", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds a new sheet on each call. The passed activity creates the dialog and the inflater,
     * while the Done click listener and the cancel listener receive this activity with codes 3 and
     * 2.
     */
    fun showDoneDialog(activity: Activity) {

        val bottomSheetDialog = BottomSheetDialog(activity)
        val sheetView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_review_done, null)

        bottomSheetDialog.setContentView(sheetView)

        val tvDone = sheetView.findViewById<View>(R.id.tvDone)
        tvDone.setOnClickListener(BottomSheetActionListener(bottomSheetDialog, this, 3))
        bottomSheetDialog.setOnCancelListener(CancelListener(this, 2))
        bottomSheetDialog.show()
    }
}
