/*
 * Holds a driving license record received from the upstream API, with Gson filling its fields from
 * JSON and Parcelable support for passing it between Android components. Every field except the
 * categories is a string, dates included, and only id can change after construction. The nested
 * Category type describes one licensed class with its own dates and restrictions, and can turn its
 * expiry date into an end-of-day timestamp. Parceling writes the scalar strings, then a count
 * followed by each category, then the two images; the creator reads in exactly this order, so a
 * new field must take the same position in both.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.Util;
import com.cyletec.utils.extensions.common.DateTimeKt;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UpstreamLicenseData implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("drivingLicenseId")
    private final String drivingLicenseId;

    @SerializedName("drivingLicenseFirstName")
    private final String drivingLicenseFirstName;

    @SerializedName("drivingLicenseLastName")
    private final String drivingLicenseLastName;

    @SerializedName("drivingLicenseDateOfBirth")
    private final String drivingLicenseDateOfBirth;

    @SerializedName("issueDate")
    private final String issueDate;

    @SerializedName("expiryDate")
    private final String expiryDate;

    @SerializedName("issueAuthority")
    private final String issueAuthority;

    @SerializedName("documentCountry")
    private final String documentCountry;

    @SerializedName("restrictions")
    private final String restrictions;

    /**
     * Holds the driving license categories.
     */
    @SerializedName("categories")
    private final List<Category> categories;

    @SerializedName("imageFront")
    private final String imageFront;

    @SerializedName("imageBack")
    private final String imageBack;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(drivingLicenseId);
        dest.writeString(drivingLicenseFirstName);
        dest.writeString(drivingLicenseLastName);
        dest.writeString(drivingLicenseDateOfBirth);
        dest.writeString(issueDate);
        dest.writeString(expiryDate);
        dest.writeString(issueAuthority);
        dest.writeString(documentCountry);
        dest.writeString(restrictions);
        // The size prefix tells the creator how many category records follow; the list must be
        // non-null here because its size is read.
        dest.writeInt(categories.size());
        for (Category category : categories) {
            // Each category writes its four strings inline with no type marker, so the reader must
            // already know these are Category records.
            category.writeToParcel(dest, 0);
        }
        dest.writeString(imageFront);
        dest.writeString(imageBack);
    }

    public static final Creator<UpstreamLicenseData> CREATOR = new Creator<UpstreamLicenseData>() {
        @Override
        public UpstreamLicenseData createFromParcel(Parcel in) {
            String id = in.readString();
            String drivingLicenseId = in.readString();
            String drivingLicenseFirstName = in.readString();
            String drivingLicenseLastName = in.readString();
            String drivingLicenseDateOfBirth = in.readString();
            String issueDate = in.readString();
            String expiryDate = in.readString();
            String issueAuthority = in.readString();
            String documentCountry = in.readString();
            String restrictions = in.readString();
            int categoriesSize = in.readInt();
            // Presized to the written count so the list does not grow while the records are read.
            List<UpstreamLicenseData.Category> categories = new ArrayList<>(categoriesSize);
            // Counts down from the written size and reads one inline category per step. With a
            // size of 0 nothing is read and imageFront follows directly; with a size of 2, two
            // records of four strings each are consumed before imageFront.
            for (int i = categoriesSize; i != 0; i--) {
                categories.add(Category.CREATOR.createFromParcel(in));
            }
            String imageFront = in.readString();
            String imageBack = in.readString();
            return new UpstreamLicenseData(id, drivingLicenseId, drivingLicenseFirstName,
                    drivingLicenseLastName, drivingLicenseDateOfBirth, issueDate, expiryDate,
                    issueAuthority, documentCountry, restrictions, categories, imageFront,
                    imageBack);
        }

        @Override
        public UpstreamLicenseData[] newArray(int size) {
            return new UpstreamLicenseData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDrivingLicenseId() {
        return drivingLicenseId;
    }

    public String getDrivingLicenseFirstName() {
        return drivingLicenseFirstName;
    }

    public String getDrivingLicenseLastName() {
        return drivingLicenseLastName;
    }

    public String getDrivingLicenseDateOfBirth() {
        return drivingLicenseDateOfBirth;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public String getDocumentCountry() {
        return documentCountry;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getImageFront() {
        return imageFront;
    }

    public String getImageBack() {
        return imageBack;
    }

    public String getRestrictions() {
        return restrictions;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public UpstreamLicenseData(final String id, final String drivingLicenseId,
                               final String drivingLicenseFirstName,
                               final String drivingLicenseLastName,
                               final String drivingLicenseDateOfBirth,
                               final String issueDate, final String expiryDate,
                               final String issueAuthority, final String documentCountry,
                               final String restrictions,
                               final List<Category> categories, final String imageFront,
                               final String imageBack) {
        this.id = id;
        this.drivingLicenseId = drivingLicenseId;
        this.drivingLicenseFirstName = drivingLicenseFirstName;
        this.drivingLicenseLastName = drivingLicenseLastName;
        this.drivingLicenseDateOfBirth = drivingLicenseDateOfBirth;
        this.issueDate = issueDate;
        this.expiryDate = expiryDate;
        this.issueAuthority = issueAuthority;
        this.documentCountry = documentCountry;
        this.restrictions = restrictions;
        this.categories = categories;
        this.imageFront = imageFront;
        this.imageBack = imageBack;
    }

    /**
     * A driving license category.
     */
    public static final class Category implements Parcelable {

        public static final Companion Companion = new Companion();

        /**
         * Year, month and day as four, two and two digits separated by hyphens; getExpireTime
         * parses expiryDate with it.
         */
        public static final String EXPIRE_DATE_PATTERN = "yyyy-MM-dd";

        @SerializedName("name")
        private final String name;

        @SerializedName("issueDate")
        private final String issueDate;

        @SerializedName("expiryDate")
        private final String expiryDate;

        @SerializedName("restrictions")
        private final String restrictions;

        public static final class Companion {
            private Companion() {
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(issueDate);
            dest.writeString(expiryDate);
            dest.writeString(restrictions);
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                // Java evaluates these four reads left to right, so they come out as name, issue
                // date, expiry date and restrictions, matching both writeToParcel and the
                // constructor's parameter order.
                return new Category(in.readString(), in.readString(), in.readString(), in.readString());
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getIssueDate() {
            return issueDate;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getRestrictions() {
            return restrictions;
        }

        public Category(final String name, final String issueDate, final String expiryDate,
                        final String restrictions) {
            this.name = name;
            this.issueDate = issueDate;
            this.expiryDate = expiryDate;
            this.restrictions = restrictions;
        }

        /**
         * Returns null when no expiry date is set. Otherwise it parses the date with
         * EXPIRE_DATE_PATTERN in the app's default locale, passes the resulting day to atEndOfDay
         * and boxes its long result. Text that does not match the pattern raises a ParseException,
         * which is rethrown unchecked so callers need no throws clause.
         */
        public Long getExpireTime() {
            try {
                Long expireDate = null;

                if (expiryDate != null) {
                    // The pattern has no time fields, so the parsed Date is midnight of that day
                    // in the default time zone; atEndOfDay then moves it to the end of that day.
                    Date date = (new SimpleDateFormat(
                            EXPIRE_DATE_PATTERN,
                            Util.INSTANCE.getDefaultLocale()
                    )).parse(expiryDate);

                    if (date != null) {
                        expireDate = Long.valueOf(DateTimeKt.atEndOfDay(date));
                    }
                }

                return expireDate;
            } catch (ParseException e) {
                // the parse failure is passed on unchecked
                throw sneakyThrow(e);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
