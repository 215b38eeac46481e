// Stand-in for the UPI billing library's payment and its builder. Billing is not rebuilt here: the
// builder only gathers the values into a Serializable payment for PaymentChooseActivity's extra.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;

import java.io.Serializable;

import paymentmodel.PaymentApp;

public class EasyUpiPayment {
    /** The activity that starts the payment. */
    public final Activity a;
    /** The payment, passed as the "payment" extra. */
    public final Payment b;

    private EasyUpiPayment(Activity activity, Payment payment) {
        this.a = activity;
        this.b = payment;
    }

    /** The values of one payment. */
    public static class Payment implements Serializable {
        private static final long serialVersionUID = 1L;

        public final PaymentApp app;
        public final String payeeUpiId;
        public final String payeeName;
        public final String merchantCode;
        public final String transactionId;
        public final String transactionRefId;
        public final String description;
        public final String amount;

        Payment(PaymentApp app, String payeeUpiId, String payeeName, String merchantCode,
                String transactionId, String transactionRefId, String description, String amount) {
            this.app = app;
            this.payeeUpiId = payeeUpiId;
            this.payeeName = payeeName;
            this.merchantCode = merchantCode;
            this.transactionId = transactionId;
            this.transactionRefId = transactionRefId;
            this.description = description;
            this.amount = amount;
        }
    }

    /** The builder: set the fields, then call a(). */
    public static class a_2 {
        private final Activity activity;

        /** The payment app. */
        public PaymentApp b;
        /** The payee's UPI id. */
        public String c;
        /** The payee's name. */
        public String d;
        /** The merchant code. */
        public String e;
        /** The transaction id. */
        public String f;
        /** The transaction reference id. */
        public String g;
        /** The description. */
        public String h;
        /** The amount. */
        public String i;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        /**
         * Builds the payment with no checks on the fields, so nulls and any amount format pass
         * straight through. The library's builder, unlike this stub, validates the payee id,
         * transaction ids and amount before building.
         */
        public EasyUpiPayment a() {
            return new EasyUpiPayment(activity, new Payment(b, c, d, e, f, g, h, i));
        }
    }
}
