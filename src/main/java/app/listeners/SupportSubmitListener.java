/*
 * Handles the help screen's back button (kind 0) and its support form submit (any other kind).
 * Submitting checks the selected issue and then the form fields in order, stopping at the first
 * failure with a toast. It then shows a progress dialog and posts a multipart request with the
 * screenshot, the trimmed fields, the issue type and the device id. The dialog is handed to
 * SupportResponseHandler together with the request, and trimSpaces provides the trimming and blank
 * checks.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.talvefen.ProjectData.HelpSupportActivity;

import java.io.FileNotFoundException;

import ads.AppState;
import kotlin.text.StringsKt;

public final class SupportSubmitListener implements View.OnClickListener {
    public final int kind;
    public final HelpSupportActivity activity;


    @Override
    public final void onClick(View it) {
       switch(kind) {
           case 0 :  HelpSupportActivity support =   activity;
               support.onBackPressed();
               break;
           default : support =  activity;
               // An issue counts as chosen only if it is neither empty nor the placeholder "Select
               // issue", compared ignoring case. The field checks then run in this order: name,
               // mobile, email, email format, an optional UPI id, screenshot. Mobile comes before
               // email here, unlike the review form in ActivityClickListener.
               if (!StringsKt.equals(support.selectedIssue, "", true) && !StringsKt.equals(support.selectedIssue, "Select issue", true)) {
                   if (!StringsKt.equals(trimSpaces(support.getNameInput().getText().toString()), "", true)) {
                       if (!StringsKt.equals(trimSpaces(support.getMobileInput().getText().toString()), "", true)) {
                           if (!StringsKt.equals(trimSpaces(support.getEmailInput().getText().toString()), "", true)) {
                               if (!AppState.helper.isValidEmail(trimSpaces(support.getEmailInput().getText().toString()))) {
                                   Toast.makeText(support.getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                               } else {
                                   // The UPI id is required only while its layout is VISIBLE. When
                                   // the layout is hidden or gone, the check is skipped, yet the
                                   // trimmed UPI text is still sent below, possibly empty.
                                   if (support.getUpiLayout().getVisibility() == View.VISIBLE) {
                                       if (StringsKt.equals(trimSpaces(support.getUpiInput().getText().toString()), "", true)) {
                                           Toast.makeText(support.getActivity(), "Please enter upi id", Toast.LENGTH_SHORT).show();
                                           return;
                                       }
                                   }

                                   // A null attached file means no screenshot was chosen; nothing
                                   // has been shown or sent yet at this point.
                                   if (support.getAttachedFile() == null) {
                                       Toast.makeText(support.getActivity(), "please select screenshot", Toast.LENGTH_SHORT).show();
                                   } else {
                                       support.getNameInput().clearFocus();
                                       support.getEmailInput().clearFocus();
                                       support.getMobileInput().clearFocus();
                                       support. getUpiInput().clearFocus();
                                       support. getMessageInput().clearFocus();
                                       AppState.helper.hideKeyboard(support.getActivity());
                                       // The dialog is shown before the parameters are built, so
                                       // every exit path after this point has to dismiss it, as
                                       // the FileNotFoundException branch does.
                                       ProgressDialog progressDialog = new ProgressDialog(support.getActivity());
                                       progressDialog.setMessage("Please wait..");
                                       progressDialog.show();
                                       AsyncHttpClient client = new AsyncHttpClient();
                                       RequestParams params = new RequestParams();

                                       try {
                                           // put with a File throws FileNotFoundException if the
                                           // screenshot cannot be opened. Text fields are trimmed,
                                           // while issue_type is sent exactly as stored.
                                           params.put("image", support.getAttachedFile());
                                           params.put("package_name", support.getPackageName());
                                           params.put("upi_id", trimSpaces(support.getUpiInput().getText().toString()));
                                           params.put("name", trimSpaces(support.getNameInput().getText().toString()));
                                           params.put("email", trimSpaces(support.getEmailInput().getText().toString()));
                                           params.put("mobile_no", trimSpaces(support.getMobileInput().getText().toString()));
                                           params.put("issue_type", support.selectedIssue);
                                           params.put("message", trimSpaces(support.getMessageInput().getText().toString()));
                                           // device_id is the ANDROID_ID value from
                                           // Settings.Secure, read through the activity's content
                                           // resolver.
                                           params.put("device_id", Settings.Secure.getString(support.getContentResolver(), Settings.Secure.ANDROID_ID));
                                       } catch (FileNotFoundException e) {
                                           e.printStackTrace();
                                           // No response handler will run for a request that was
                                           // never posted, so the dialog has to be closed here.
                                           progressDialog.dismiss();
                                           Toast.makeText(support.getActivity(), "please select screenshot", Toast.LENGTH_SHORT).show();
                                           return;
                                       }

                                       // The request is asynchronous; the still-showing dialog and
                                       // the activity both go to SupportResponseHandler, which
                                       // deals with the result.
                                       client.post(AppState.supportUrl, params, new SupportResponseHandler(support, progressDialog));
                                   }
                               }
                           } else {
                               Toast.makeText(support.getActivity(), "Please enter your email address", Toast.LENGTH_SHORT).show();
                           }
                       } else {
                           Toast.makeText(support.getActivity(), "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                       }
                   } else {
                       Toast.makeText(support.getActivity(), "Please enter your name", Toast.LENGTH_SHORT).show();
                   }
               } else {
                   Toast.makeText(support.getActivity(), "Please select issue", Toast.LENGTH_SHORT).show();
               }
       }

    }

    /** Strips leading and trailing characters up to and including the space character. */
    private static String trimSpaces(String text) {
        // Same two-index trim as in ActivityClickListener: start skips leading chars at or below
        // the space, then end skips trailing ones. " 98 " trims to "98", and an all-blank input
        // gives "" because start passes end.
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean blank = text.charAt(startFound ? end : start) <= ' ';
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!blank) {
                    break;
                }
                end--;
            }
        }
        return text.subSequence(start, end + 1).toString();
    }

    /**
     * Any kind other than 0 takes the submit path in onClick.
     */
    public SupportSubmitListener(HelpSupportActivity activity,int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
