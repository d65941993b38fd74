package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A PaymentMethodBundle allows you to bundle several methods under a common title.
 * This enables you to provide a streamlined user experience for grouping a series
 * of similar methods.
 */
public class PaymentMethodBundle implements Parcelable {

    public static final Creator<PaymentMethodBundle> CREATOR = new ResultParcelCreator();

    private List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
    private String label;

    protected PaymentMethodBundle(Parcel in) {
        in.readList(paymentMethods, null);
        label = in.readString();
    }


    /**
     * Returns the text shown for this bundle.
     *
     * @return text for display to the customer
     */


    public String getLabel() {
        return label;
    }

    /**
     * Returns a list of the payment methods.
     *
     * @return list of payment methods
     */


    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(paymentMethods);
        dest.writeString(label);
    }

}
