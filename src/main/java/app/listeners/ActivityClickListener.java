/*
 * Routes clicks from several screens through one listener type: the integer kind picks the action,
 * and the host is cast to the screen that action needs. Kinds 0, 1 and 4, and the default, call
 * onBackPressed on the host. Kind 2 validates a review form and uploads it with a screenshot as a
 * multipart POST. Kind 3 opens the store listing for the app. trimSpaces supplies the blank checks
 * used by the form validation.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.talvefen.ProjectData.CategoryActivity;
import com.talvefen.ProjectData.MySubscriptions;
import com.talvefen.ProjectData.ReviewScreenUpload;
import com.talvefen.ProjectData.RewardBackActivity;
import com.talvefen.ProjectData.SettingActivity;
import com.talvefen.ProjectData.WebShowEpisodeActivity;

import java.io.FileNotFoundException;

import ads.AdManager;
import ads.AppState;
import base.BaseActivity;
import kotlin.text.StringsKt;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. It must agree with the runtime type of host, because each
     * branch casts host and a mismatch throws ClassCastException.
     */
    public final int kind;
    public final BaseActivity host;

    @Override
    public final void onClick(View it) {
        // The switch body is one scope, so the screen variable declared in case 0 is reassigned,
        // not redeclared, in case 4 and in the default branch.
        switch (kind)  {
            case 0 :
                ComponentActivity screen =  (CategoryActivity)host;
                screen.onBackPressed();
                break;
            case 1 : MySubscriptions subscriptions =  (MySubscriptions)host;
                subscriptions.onBackPressed();
                break;
            case 2 :
                ReviewScreenUpload reviewScreen = (ReviewScreenUpload) host;

                // Each field check trims the text and compares it with the empty string, ignoring
                // case, so a field holding only spaces counts as empty. The checks run in this
                // order: name, email, email format, mobile, UPI id, screenshot. The first failure
                // shows its toast and stops.
                if (!StringsKt.equals(trimSpaces(String.valueOf(reviewScreen.getNameInput().getText())), "", true)) {
                    if (!StringsKt.equals(trimSpaces(String.valueOf(reviewScreen.getEmailInput().getText())), "", true)) {
                        // The format check runs on the trimmed email, while the request below
                        // sends the untrimmed field texts.
                        if (!AppState.helper.isValidEmail(trimSpaces(String.valueOf(reviewScreen.getEmailInput().getText())))) {
                            Toast.makeText( reviewScreen.getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        } else {

                            if (!StringsKt.equals(trimSpaces(String.valueOf(reviewScreen.getMobileInput().getText())), "", true)) {
                                if (!StringsKt.equals(trimSpaces(String.valueOf(reviewScreen.getUpiInput().getText())), "", true)) {
                                    if (reviewScreen.selectedFile == null) {
                                        Toast.makeText( reviewScreen.getActivity(), "please select screenshot", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Once every check passes, focus and keyboard are dropped
                                        // and showAd is called before the request is built, so the
                                        // ad call happens even if the file later fails to open.
                                        reviewScreen.getNameInput().clearFocus();
                                        reviewScreen.getEmailInput().clearFocus();
                                        reviewScreen.getMobileInput().clearFocus();
                                        reviewScreen. getUpiInput().clearFocus();
                                        AppState.helper.hideKeyboard(reviewScreen.getActivity());
                                        AdManager.AdHelper.INSTANCE.showAd(reviewScreen.getActivity(), null);
                                        AsyncHttpClient client = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        try {
                                            // RequestParams.put with a File throws
                                            // FileNotFoundException if the file cannot be opened.
                                            // That case reuses the missing-screenshot toast and
                                            // returns before anything is posted.
                                            params.put("image", reviewScreen.selectedFile);


                                            params.put("package_name", reviewScreen.getPackageName());
                                            params.put("upi_id", String.valueOf(reviewScreen.getUpiInput().getText()));
                                            params.put("name", String.valueOf(reviewScreen.getNameInput().getText()));
                                            params.put("email", String.valueOf(reviewScreen.getEmailInput().getText()));
                                            params.put("mobile_no", String.valueOf(reviewScreen.getMobileInput().getText()));

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            Toast.makeText( reviewScreen.getActivity(), "please select screenshot", Toast.LENGTH_SHORT).show();
                                            return;
                                        }


                                        // The POST to AppState.reviewUrl is asynchronous. onClick
                                        // returns at once, and the outcome is left to
                                        // UploadResponseHandler, which receives the review screen.
                                        client.post(AppState.reviewUrl, params, new UploadResponseHandler(reviewScreen));
                                    }
                                } else {
                                    Toast.makeText( reviewScreen.getActivity(), "Please enter upi id", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText( reviewScreen.getActivity(), "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText( reviewScreen.getActivity(), "Please enter your email address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText( reviewScreen.getActivity(), "Please enter your name", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the listing for this app's own package, first through the market scheme. If no
            // activity handles that intent, it opens the web address of the same listing.
            case 3:  RewardBackActivity rewardActivity = (RewardBackActivity)host;
                String appPackageName = rewardActivity.getPackageName();

                try {
                    rewardActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    rewardActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                break;
            case 4:  screen =  (SettingActivity)host;
                screen.onBackPressed();
                break;
            // Any kind other than 0 to 4 ends here, so the host must then be a
            // WebShowEpisodeActivity.
            default:  screen =  (WebShowEpisodeActivity)host;
                screen.onBackPressed();
        }


    }

    /** Strips leading and trailing characters up to and including the space character. */
    private static String trimSpaces(String text) {
        // Uses two indices: start moves right past blanks until it finds a non-blank, then end
        // moves left past blanks. Tabs and newlines also count as blank. For "  Ann ", start stops
        // at 2 and end at 4, giving "Ann". An empty or all-blank string leaves start past end and
        // yields "".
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
     * Nothing is checked here, so a kind that does not match the host only fails when a click
     * arrives.
     */
    public ActivityClickListener(BaseActivity host,int kind) {
        this.kind = kind;
        this.host = host;
    }
}
