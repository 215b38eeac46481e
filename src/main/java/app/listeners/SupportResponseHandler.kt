/*
 * Receives the reply to a help and support request sent with the loopj async HTTP client. The
 * caller passes in the ProgressDialog it showed, and every callback dismisses it. Only a JSON
 * object reply is inspected: a "code" of "1" opens the activity's done dialog. Any other reply
 * shows the server's "message" as a toast, or a fixed retry text when that is absent. Array
 * replies and all failures only close the dialog.
 */
package app.listeners

import android.app.ProgressDialog
import android.widget.Toast
import com.loopj.android.http.JsonHttpResponseHandler
import com.talvefen.ProjectData.HelpSupportActivity
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONObject

class SupportResponseHandler(
    private val activity: HelpSupportActivity,
    private val dialog: ProgressDialog
) : JsonHttpResponseHandler() {
    /**
     * An array body is not inspected and does not call super; it only closes the progress dialog.
     */
    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, timeline: JSONArray?) {
        dialog.dismiss()
    }

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        try {
            // A null object body shows nothing at all and just falls through to the dismiss at the
            // end.
            if (response != null) {
                // getString turns a numeric code into text, so both 1 and "1" match, while a
                // missing key goes to the message branch.
                if (response.has("code") && response.getString("code").equals("1", true)) {
                    activity.showDoneDialog()
                } else {
                    if (response.has("message")) {
                        Toast.makeText(
                            activity.activity,
                            response.getString("message"),
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        Toast.makeText(activity.activity, "Try again or later", Toast.LENGTH_SHORT)
                            .show()

                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dialog.dismiss()

        }

        dialog.dismiss()
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        super.onFailure(statusCode, headers, responseString, throwable)
        dialog.dismiss()
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        throwable: Throwable?,
        errorResponse: JSONObject?
    ) {
        super.onFailure(statusCode, headers, throwable, errorResponse)

        dialog.dismiss()
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        throwable: Throwable?,
        errorResponse: JSONArray?
    ) {
        super.onFailure(statusCode, headers, throwable, errorResponse)
        dialog.dismiss()

    }

}
