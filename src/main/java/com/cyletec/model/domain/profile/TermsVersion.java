package com.cyletec.model.domain.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyletec.TermsVersionAdapter;
import com.google.gson.annotations.JsonAdapter;

/**
 * Model to hold details about the particular version of the terms of use the user has accepted.
 */
@JsonAdapter(TermsVersionAdapter.class)
public class TermsVersion implements Comparable<TermsVersion>, Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor, which reads major then minor.
     */
    public static final Parcelable.Creator<TermsVersion> CREATOR = new Parcelable.Creator<TermsVersion>() {
        @Override
        public TermsVersion createFromParcel(Parcel source) {
            return new TermsVersion(source);
        }

        @Override
        public TermsVersion[] newArray(int size) {
            return new TermsVersion[size];
        }
    };

    private final int majorVersion;

    private final int minorVersion;

    /**
     * Constructor.
     *
     * @param majorVersion the major version number, larger means newer
     * @param minorVersion the minor version number, larger means newer
     */
    public TermsVersion(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    /**
     * Reads in the order writeToParcel writes: major, then minor.
     */
    private TermsVersion(Parcel in) {
        this.majorVersion = in.readInt();
        this.minorVersion = in.readInt();
    }

    /**
     * Parses a textual representation of the terms version into a TermsVersion object.
     *
     * @param versionString version string in the form of 1.2, 3.5 etc.
     * @return a TermsVersion instance matching the input
     */
    public static TermsVersion parse(final String versionString) {
        // Splits on a literal dot, so "1.2" gives major 1 and minor 2. A null input throws
        // NullPointerException.
        String[] parts = versionString.split("\\.");

        // Rejects "1" and "1.2.3". split drops trailing empty parts, so "1." also gives one part
        // and is rejected.
        if (parts.length != 2) {
            throw new IllegalArgumentException("Incorrectly formatted terms version string: " + versionString);
        }

        // A non-numeric part such as "1.x" throws NumberFormatException; a signed part such as
        // "-1.2" parses.
        int majorVersion = Integer.parseInt(parts[0]);
        int minorVersion = Integer.parseInt(parts[1]);

        return new TermsVersion(majorVersion, minorVersion);
    }

    @Override
    public int compareTo(final TermsVersion o) {
        // Major decides first, so 2.0 sorts after 1.9. Minor only breaks ties.
        if (this.majorVersion != o.majorVersion) {
            return Integer.compare(this.majorVersion, o.majorVersion);
        }
        if (this.minorVersion != o.minorVersion) {
            return Integer.compare(this.minorVersion, o.minorVersion);
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class check, so an instance of a subclass never equals a TermsVersion.
        if (TermsVersion.class != other.getClass()) {
            return false;
        }

        final TermsVersion that = (TermsVersion) other;
        return this.majorVersion == that.majorVersion
                && this.minorVersion == that.minorVersion;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    @Override
    public int hashCode() {
        // 31 × major + minor; for 1.2 that is 31 + 2 = 33.
        int result = this.majorVersion;
        result = 31 * result + this.minorVersion;
        return result;
    }

    /**
     * Returns a printed format representing the version.
     *
     * @return version printed as 1.2, etc.
     */
    @Override
    public String toString() {
        // Round-trips with parse for plain input, but "1.02" parses to 1 and 2 and prints as
        // "1.2".
        return this.majorVersion + "." + this.minorVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.majorVersion);
        dest.writeInt(this.minorVersion);
    }
}
