/*
 * Receives the reply to a purchase request sent through the loopj async HTTP client. It overrides
 * the JSONObject, JSONArray and String forms of both onSuccess and onFailure. Every one of them
 * does the same two things: it dismisses AdManager.loaderDialog if it is showing, then calls
 * purchase.showSuccessPopup. So the popup the user sees does not depend on which callback the
 * library picks or on the status code. The array success and string failure paths also log the
 * response or throwable.
 */
package app.listeners

import android.util.Log
import com.loopj.android.http.JsonHttpResponseHandler
import com.talvefen.ProjectData.ActivityPurchase
import cz.msebera.android.httpclient.Header
import org.json.JSONArray
import org.json.JSONObject
import ads.AdManager

class PurchaseResponseHandler(  private val purchase: ActivityPurchase,
): JsonHttpResponseHandler() {
    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONObject?) {
        super.onSuccess(statusCode, headers, response)
        try {
            // The safe call plus isShowing check skips a dialog that is null or already closed.
            // The catch keeps a dismiss that throws, such as one whose window is gone, from
            // stopping the popup below.
            if (AdManager.loaderDialog?.isShowing == true) AdManager.loaderDialog!!.dismiss()
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }

       
        purchase.showSuccessPopup(purchase.activity)
    }

    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: JSONArray?) {
        super.onSuccess(statusCode, headers, response)
        // response.toString() on a null array logs the text "null" rather than throwing.
        Log.e("good",response.toString())
        try {
            if (AdManager.loaderDialog?.isShowing == true) AdManager.loaderDialog!!.dismiss()
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        
        
        purchase.showSuccessPopup(purchase.activity)
    }

    /**
     * This overload covers a success body that the library hands over as plain text instead of
     * JSON.
     */
    override fun onSuccess(statusCode: Int, headers: Array<out Header>?, response: String?) {
        super.onSuccess(statusCode, headers, response)
        try {
            if (AdManager.loaderDialog?.isShowing == true) AdManager.loaderDialog!!.dismiss()
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        
        
        purchase.showSuccessPopup(purchase.activity)
    }

    /**
     * This failure overload receives a JSON object error body. Like the others, it ends with the
     * same showSuccessPopup call used on success.
     */
    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        throwable: Throwable?,
        errorResponse: JSONObject?
    ) {
        super.onFailure(statusCode, headers, throwable, errorResponse)

        try {
            if (AdManager.loaderDialog?.isShowing == true) AdManager.loaderDialog!!.dismiss()
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        
        
        purchase.showSuccessPopup(purchase.activity)
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        throwable: Throwable?,
        errorResponse: JSONArray?
    ) {
        super.onFailure(statusCode, headers, throwable, errorResponse)



        try {
            if (AdManager.loaderDialog?.isShowing == true) AdManager.loaderDialog!!.dismiss()
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }

         
        purchase.showSuccessPopup(purchase.activity)
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseString: String?,
        throwable: Throwable?
    ) {
        super.onFailure(statusCode, headers, responseString, throwable)
        // throwable.toString() on a null value logs "null".
        Log.e("fail",throwable.toString())

        try {
            if (AdManager.loaderDialog?.isShowing == true) AdManager.loaderDialog!!.dismiss()
        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
        
        
        // The string-body failure overload gets here too, so the same popup is shown whatever the
        // status code or parse result.
        purchase.showSuccessPopup(purchase.activity)
    }


}
