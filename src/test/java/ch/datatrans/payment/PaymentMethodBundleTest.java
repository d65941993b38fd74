package ch.datatrans.payment;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Google Pay setup (a label and the card methods it offers) travels in a Parcel and arrives
 * whole.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodBundleTest {

    private static PaymentMethodBundle read(Parcel parcel) {
        parcel.setDataPosition(0);
        PaymentMethodBundle bundle = PaymentMethodBundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return bundle;
    }

    @Test
    public void bundleArrivesWholeThroughAParcel() {
        Parcel first = Parcel.obtain();
        first.writeList(Arrays.asList(PaymentMethod.VISA, PaymentMethod.AMEX));
        first.writeString("Shop");
        PaymentMethodBundle sent = read(first);

        Parcel second = Parcel.obtain();
        sent.writeToParcel(second, 0);
        PaymentMethodBundle received = read(second);

        assertEquals("Shop", received.getLabel());
        assertEquals(Arrays.asList(PaymentMethod.VISA, PaymentMethod.AMEX), received.getPaymentMethods());
    }
}
