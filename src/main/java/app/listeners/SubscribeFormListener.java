/*
 * Runs when the subscription form is submitted: it checks name, mobile and email one after another
 * and stops at the first failure with a toast. When all pass, it dismisses the purchase screen's
 * alert dialog, trims the three fields, writes them to the shared VipPrefs editor and starts a UPI
 * payment with the selected plan's price, type and product name. The EditText fields are read on
 * each click, so the current text is always used.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ads.AppState;
import ads.VipPrefs;
import com.talvefen.ProjectData.ActivityPurchase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Validates the name, mobile and email fields, stores them and starts the payment.
 */
public final class SubscribeFormListener implements View.OnClickListener {
    public final ActivityPurchase activity;
    public final EditText nameField;
    public final EditText mobileField;
    public final EditText emailField;

    @Override
    public final void onClick(View view) {
        ActivityPurchase activityPurchase = this.activity;
        EditText editText = this.nameField;
        EditText editText2 = this.mobileField;
        EditText editText3 = this.emailField;
        // The new VipPrefs is not kept; the static prefsEditor read below must be non-null by
        // then, or checkNotNull throws.
        new VipPrefs(activityPurchase.getActivity());
        // Checks run in order: name, mobile, email present, then email valid. The first failure
        // shows a short toast and returns with the dialog still open.
        if (!Intrinsics.areEqual(editText.getText().toString(), "")) {
            // each loop below trims whitespace from both ends of a field's text
            String obj = editText2.getText().toString();
            // Two-pointer trim: i2 moves right past chars at or below a space, then length moves
            // left. For "  98 ", i2 stops at 2 and length at 3, giving "98"; empty or all-blank
            // text yields "".
            int length = obj.length() - 1;
            int i2 = 0;
            boolean z = false;
            while (i2 <= length) {
                boolean z2 = Intrinsics.compare(obj.charAt(!z ? i2 : length), 32) <= 0;
                if (z) {
                    if (!z2) {
                        break;
                    }
                    length--;
                } else if (z2) {
                    i2++;
                } else {
                    z = true;
                }
            }
            // Case-insensitive compare with the empty string, so this is true only when the
            // trimmed mobile is empty.
            if (StringsKt.equals(obj.subSequence(i2, length + 1).toString(), "", true)) {
                Toast.makeText(activityPurchase.getActivity(), "Please enter your mobile number", Toast.LENGTH_SHORT).show();
                return;
            } else if (Intrinsics.areEqual(editText3.getText().toString(), "")) {
                Toast.makeText(activityPurchase.getActivity(), "Please enter email address", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String obj2 = editText3.getText().toString();
                int length2 = obj2.length() - 1;
                int i3 = 0;
                boolean z3 = false;
                while (i3 <= length2) {
                    boolean z4 = Intrinsics.compare(obj2.charAt(!z3 ? i3 : length2), 32) <= 0;
                    if (z3) {
                        if (!z4) {
                            break;
                        }
                        length2--;
                    } else if (z4) {
                        i3++;
                    } else {
                        z3 = true;
                    }
                }
                // Only the trimmed email is validated; it is trimmed again further down for
                // storage.
                if (!AppState.helper.isValidEmail(obj2.subSequence(i3, length2 + 1).toString())) {
                    Toast.makeText(activityPurchase.getActivity(), "Please enter valid email address", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Every check has passed, so the form dialog closes before the values are stored
                // and payment starts.
                activityPurchase.getAlertDialog().dismiss();
                AppState.helper.showKeyboard(activityPurchase.getActivity());
                // Name, email and mobile are each trimmed with the same loop shown above before
                // being saved.
                String obj3 = editText.getText().toString();
                int length3 = obj3.length() - 1;
                int i4 = 0;
                boolean z5 = false;
                while (i4 <= length3) {
                    boolean z6 = Intrinsics.compare(obj3.charAt(!z5 ? i4 : length3), 32) <= 0;
                    if (z5) {
                        if (!z6) {
                            break;
                        }
                        length3--;
                    } else if (z6) {
                        i4++;
                    } else {
                        z5 = true;
                    }
                }
                String obj4 = obj3.subSequence(i4, length3 + 1).toString();
                String obj5 = editText3.getText().toString();
                int length4 = obj5.length() - 1;
                int i5 = 0;
                boolean z7 = false;
                while (i5 <= length4) {
                    boolean z8 = Intrinsics.compare(obj5.charAt(!z7 ? i5 : length4), 32) <= 0;
                    if (z7) {
                        if (!z8) {
                            break;
                        }
                        length4--;
                    } else if (z8) {
                        i5++;
                    } else {
                        z7 = true;
                    }
                }
                String obj6 = obj5.subSequence(i5, length4 + 1).toString();
                String obj7 = editText2.getText().toString();
                int length5 = obj7.length() - 1;
                int i6 = 0;
                boolean z9 = false;
                while (i6 <= length5) {
                    boolean z10 = Intrinsics.compare(obj7.charAt(!z9 ? i6 : length5), 32) <= 0;
                    if (z9) {
                        if (!z10) {
                            break;
                        }
                        length5--;
                    } else if (z10) {
                        i6++;
                    } else {
                        z9 = true;
                    }
                }
                String obj8 = obj7.subSequence(i6, length5 + 1).toString();
                // apply writes asynchronously, so storing the keys userName, userEmail and
                // userMobile does not block the click.
                SharedPreferences.Editor edit = VipPrefs.prefsEditor;
                Intrinsics.checkNotNull(edit);
                edit.putString("userName", obj4).apply();
                SharedPreferences.Editor edit2 = VipPrefs.prefsEditor;
                Intrinsics.checkNotNull(edit2);
                edit2.putString("userEmail", obj6).apply();
                SharedPreferences.Editor edit3 = VipPrefs.prefsEditor;
                Intrinsics.checkNotNull(edit3);
                edit3.putString("userMobile", obj8).apply();
                String str = AppState.upi_id;
                Integer price = activityPurchase.getSubscribePlan().getPrice();
                Intrinsics.checkNotNull(price);
                // A price of 199 is passed as the string "199"; a null price, type or product name
                // throws here after the details were already saved.
                String valueOf = String.valueOf(price.intValue());
                Integer type = activityPurchase.getSubscribePlan().getType();
                Intrinsics.checkNotNull(type);
                int intValue = type.intValue();
                String productName = activityPurchase.getSubscribePlan().getProductName();
                Intrinsics.checkNotNull(productName);
                // Payment goes to AppState.upi_id with the plan values read at click time.
                activityPurchase.startUpiPayment(str, valueOf, intValue, productName);
                return;
            }
        } else {
            // Empty name: the first check fails and nothing else is read or saved.
            Toast.makeText(activityPurchase.getActivity(), "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * All three fields are EditText, so callers must pass them in name, mobile, email order.
     */
    public SubscribeFormListener(final ActivityPurchase activityPurchase, final EditText editText, final EditText editText2, final EditText editText3) {
        activity = activityPurchase;
        nameField = editText;
        mobileField = editText2;
        emailField = editText3;
    }
}
