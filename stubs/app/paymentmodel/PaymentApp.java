// Stand-in for the UPI billing library's choice of payment app.
package paymentmodel;

public enum PaymentApp {
    ALL
}
