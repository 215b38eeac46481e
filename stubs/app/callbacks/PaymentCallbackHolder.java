// Stand-in for the UPI billing library's callback holder: PaymentChooseActivity answers through it.
package callbacks;

import paymentlistener.PaymentListener;

public class PaymentCallbackHolder {
    public static PaymentListener callback;
}
