package ch.datatrans.payment;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransactionInfo implements Cloneable, Parcelable {

    private static final String[] messages = {
            predicate("").intern(),
            predicate("").intern(),
            predicate("").intern()
    };

    /**
     * Creator for reading instances from a parcel.
     */
    public static final Parcelable.Creator<TransactionInfo> CREATOR = new DefaultStateHandler();

    private int amount;
    private String currency;
    private String merchantId;
    private String reference;
    private String signature;

    /**
     * Creates a transaction information instance from a parcel.
     *
     * @param in the parcel to read from
     */
    protected TransactionInfo(Parcel in) {
        amount = in.readInt();
        currency = in.readString();
        merchantId = in.readString();
        reference = in.readString();
        signature = in.readString();
    }

    /**
     * Creates a single transaction information instance.
     *
     * @param merchantId your merchant identifier
     * @param reference  your internal overall reference identifier for the transaction
     * @param currency   the three-letter ISO currency code for the transaction (e.g. CHF or EUR)
     * @param amount     the amount of the single transaction (specified in smallest unit)
     * @param signature  the signature of the transaction
     * @throws IllegalArgumentException if one of the provided arguments is invalid
     */
    public TransactionInfo(String merchantId, String reference, String currency, int amount, String signature) throws IllegalArgumentException {
        if (merchantId == null) {
            throw new IllegalArgumentException(messages[0]);
        }

        if (reference == null) {
            throw new IllegalArgumentException(messages[1]);
        }

        if (currency == null) {
            throw new IllegalArgumentException(messages[2]);
        }

        this.merchantId = merchantId;
        this.reference = reference;
        this.currency = currency;
        this.amount = amount;
        this.signature = signature;
    }

    private static String predicate(String value) {
        char[] characters = value.toCharArray();
        int index = 0;
        do {
            char character = characters[index];
            switch (index % 5) {
                case 0:
                    character = (char) (character ^ 0x2d);
                    break;
                case 1:
                    character = (char) (character ^ 0x42);
                    break;
                case 2:
                    character = (char) (character ^ 0x58);
                    break;
                case 3:
                    character = (char) (character ^ 0x63);
                    break;
                default:
                    character = (char) (character ^ 0x26);
                    break;
            }

            characters[index] = character;
            index++;
        } while (index < characters.length);
        return new String(characters);
    }

    /**
     * Returns the amount of this transaction.
     *
     * @return the amount of this transaction (specified in smallest unit)
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Returns the currency of this transaction.
     *
     * @return the three-letter ISO currency code for the transaction (e.g. CHF or EUR)
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Returns your merchant identifier of this transaction.
     *
     * @return your merchant identifier
     */
    public String getMerchantId() {
        return merchantId;
    }

    /**
     * Returns a clone of this transaction instance.
     *
     * @return cloned configuration object
     */
    public TransactionInfo clone() {
        try {
            return (TransactionInfo) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new Error(exception);  // This should not occur
        }
    }

    /**
     * Returns the reference identifier of this transaction.
     *
     * @return the reference identifier for the transaction
     */
    public String getReference() {
        return reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the signature of this transaction.
     *
     * @return the signature of the transaction
     */
    String getSignature() {
        return signature;
    }

    /**
     * Writes this instance to the given parcel.
     *
     * @param dest  the parcel
     * @param flags additional flags
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(currency);
        dest.writeString(merchantId);
        dest.writeString(reference);
        dest.writeString(signature);
    }

}
