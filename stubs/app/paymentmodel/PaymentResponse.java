// Stand-in for the UPI billing library's payment response: it holds only the status.
package paymentmodel;

public class PaymentResponse {
    private final PaymentStatus status;

    public PaymentResponse(PaymentStatus status) {
        this.status = status;
    }

    public PaymentStatus getStatus() {
        return status;
    }
}
