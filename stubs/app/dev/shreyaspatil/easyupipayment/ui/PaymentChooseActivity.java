// Stand-in for the UPI billing library's payment screen. Billing is not rebuilt here: it answers
// unpaid (PaymentStatus.FAILURE) through PaymentCallbackHolder.callback and finishes.
package dev.shreyaspatil.easyupipayment.ui;

import android.app.Activity;
import android.os.Bundle;

import callbacks.PaymentCallbackHolder;
import paymentlistener.PaymentListener;
import paymentmodel.PaymentResponse;
import paymentmodel.PaymentStatus;

public class PaymentChooseActivity extends Activity {
    /** The status this screen answers with. Only tests may set it; nothing in the app sets it. */
    public static PaymentStatus answer = PaymentStatus.FAILURE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentListener callback = PaymentCallbackHolder.callback;
        if (callback != null) {
            callback.onPaymentResponse(new PaymentResponse(answer));
        }
        finish();
    }
}
