/*
 * Reads the JSON reply to the review upload and tells the user the outcome. The handler keeps the
 * ReviewScreenUpload it was created with and uses that screen's activity field for both the done
 * sheet and the toasts.
 */
package app.listeners

import android.widget.Toast
import com.loopj.android.http.JsonHttpResponseHandler
import com.talvefen.ProjectData.ReviewScreenUpload
import cz.msebera.android.httpclient.Header
import org.json.JSONObject

/**
 * The server's reply to the review upload: code "1" opens the done sheet, anything else shows the
 * server's message.
 */
class UploadResponseHandler(
    private val activity: ReviewScreenUpload
) : JsonHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        try {
            if (response != null) {
                // getString turns a number into text, so both "1" and 1 count as success; the
                // comparison also ignores case.
                if (response.has("code") && response.getString("code").equals("1", true)) {
                    activity.showDoneDialog(activity.activity)
                } else if (response.has("message")) {
                    Toast.makeText(activity.activity, response.getString("message"), Toast.LENGTH_SHORT).show()
                } else {
                    // Shown when the reply has neither a success code nor a message.
                    Toast.makeText(activity.activity, "Try again or later", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
