// Stand-in for the UPI billing library's payment status.
package paymentmodel;

public enum PaymentStatus {
    SUCCESS,
    FAILURE,
    SUBMITTED
}
