/*
 * Runs a support form: the user picks an issue type from a spinner, fills in contact fields, can
 * attach an image, and submits. Choosing an issue stores its text in selectedIssue and toggles the
 * UPI field and the attachment label. pickImage opens a content chooser, and onActivityResult
 * turns the returned URI into a File stored in attachedFile. The back, upload and submit views are
 * handled by listener objects built from this activity and a numeric code. showDoneDialog shows a
 * confirmation bottom sheet whose close, done and cancel actions also go to listener objects.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner

import ads.AdManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.listeners.BottomSheetActionListener
import app.listeners.BottomSheetClickListener
import app.listeners.SupportSubmitListener

import utils.FileUtils

import com.webshowall.lemonbrust.R

import base.BaseActivity

import handlers.DialogCancelListener
import handlers.FinishClickListener

import java.io.File

class HelpSupportActivity : BaseActivity() {

    lateinit var activity: Activity
    lateinit var issueSpinner: AppCompatSpinner
    lateinit var nameInput: EditText
    lateinit var emailInput: EditText
    lateinit var mobileInput: EditText
    lateinit var messageInput: EditText
    lateinit var upiInput: EditText
    lateinit var imageName: TextView
    lateinit var upiLayout: LinearLayout
    lateinit var attachLabel: TextView
    @JvmField var selectedIssue: String = ""
    /**
     * Stays null until an image is picked successfully.
     */
    var attachedFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_support)

        // The VPN check runs only when the activity is created, not on resume. The dialog has no
        // button and cannot be cancelled.
        if (AdManager.AdHelper.isVpnConnected()) {
            val dialog = AlertDialog.Builder(this)
            dialog.setMessage("Please turn off vpn")
            dialog.setCancelable(false)
            dialog.show()
        }

        activity = this

        upiInput = findViewById(R.id.edUpi)
        issueSpinner = findViewById(R.id.spIssue)
        imageName = findViewById(R.id.tvImageName)
        upiLayout = findViewById(R.id.llUpiId)
        nameInput = findViewById(R.id.edtName)
        emailInput = findViewById(R.id.edtEmail)
        mobileInput = findViewById(R.id.edtMobile)
        messageInput = findViewById(R.id.edtMessage)
        attachLabel = findViewById(R.id.tvmessage)

        // The same array feeds the adapter and is indexed in onItemSelected, so a spinner position
        // maps directly to its string.
        val issuesList = resources.getStringArray(R.array.issue_help_array)

        val dataAdapter = ArrayAdapter(activity, R.layout.itme_issue_spinner, issuesList)
        issueSpinner.adapter = dataAdapter

        findViewById<View>(R.id.ivBack).setOnClickListener(
            SupportSubmitListener(
                this, 0
            )
        )

        issueSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedIssue = issuesList[position]
                // The placeholder-like labels ("Other help issue", an empty entry, "Select issue")
                // hide the UPI field and reset the label; any other issue shows it.
                if (selectedIssue.equals("Other help issue", ignoreCase = true)) {
                    upiLayout.visibility = View.GONE
                    attachLabel.text = "Attach File"
                } else if (selectedIssue.equals("", ignoreCase = true)) {
                    upiLayout.visibility = View.GONE
                    attachLabel.text = "Attach File"
                } else if (selectedIssue.equals("Select issue", ignoreCase = true)) {
                    upiLayout.visibility = View.GONE
                    attachLabel.text = "Attach File"
                } else {
                    // Positions 1 and 2 get specific screenshot labels. Any other position
                    // reaching this branch keeps whatever label text was set last.
                    if (position == 1) {
                        attachLabel.text = "Transaction failed screenshot"
                    } else if (position == 2) {
                        attachLabel.text = "Transaction success screenshot"
                    }
                    upiLayout.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // No implementation.
            }
        }

        // Upload uses FinishClickListener with code 2, while back and submit both use
        // SupportSubmitListener, with codes 0 and 1.
        findViewById<View>(R.id.btnUpload).setOnClickListener(
            FinishClickListener(
                this, 2
            )
        )
        findViewById<View>(R.id.btnSubmit).setOnClickListener(
            SupportSubmitListener(
                this, 1
            )
        )
    }

    /**
     * Marks the chooser's result in onActivityResult; it is separate from request code 1, which
     * onRequestPermissionsResult checks.
     */
    val pickImageRequestCode = 2

    var storagePermissions = arrayOf(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * READ_MEDIA_IMAGES is the image-read permission from Android 13 (API 33) onward, alongside
     * the older storage pair above.
     */
    var mediaPermissions = arrayOf(
        android.Manifest.permission.READ_MEDIA_IMAGES
    )

    /**
     * Opens a chooser for openable images of any subtype. If no app can handle the intent,
     * startActivityForResult throws, and the catch shows a toast.
     */
    fun pickImage() {
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(
                Intent.createChooser(
                    intent,
                    "Select a file"
                ), pickImageRequestCode
            )
        } catch (e: Exception) {
            Toast.makeText(activity, "Please allow permission", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                try {
                    val fileUri = data!!.data
                    // If FileUtils.getPath returns null, the File constructor throws
                    // NullPointerException, so the same catch shows "Try Again" and attachedFile
                    // keeps its earlier value.
                    val imageRealPath: String? = FileUtils.getPath(activity, fileUri)
                    val file = File(imageRealPath)
                    attachedFile = file
                    imageName.text = file.name
                } catch (e: Exception) {
                    Toast.makeText(activity, "Try Again", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            // Only the first result is checked; an empty array, as on a cancelled request, counts
            // as denied.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage()
            } else {
                Toast.makeText(activity, "Please allow permission", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Inflates dialog_help_done into a bottom sheet. Close passes code 0 and Done code 1, each
     * with the dialog itself. Cancelling by back press or an outside tap goes to
     * DialogCancelListener with code 1.
     */
    fun showDoneDialog() {
        val bottomSheetDialog = BottomSheetDialog(activity)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_help_done, null)
        bottomSheetDialog.setContentView(view)
        val close = view.findViewById<ImageView>(R.id.ivClose)
        close.setOnClickListener(BottomSheetClickListener(bottomSheetDialog, this, 0))
        val btnDone = view.findViewById<View>(R.id.tvDone)
        btnDone.setOnClickListener(BottomSheetActionListener(bottomSheetDialog, this, 1))
        bottomSheetDialog.setOnCancelListener(DialogCancelListener(this, 1))
        bottomSheetDialog.show()
    }
}
