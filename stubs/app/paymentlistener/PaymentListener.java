// Stand-in for the UPI billing library's payment listener.
package paymentlistener;

import paymentmodel.PaymentResponse;

public interface PaymentListener {
    void onPaymentResponse(PaymentResponse response);

    void onPaymentFailed();
}
