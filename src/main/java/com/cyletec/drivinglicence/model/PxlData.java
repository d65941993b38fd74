/*
 * Holds a driving-licence record (names, dates, authority, country, categories, captured image and
 * video bytes) and converts it to and from UpstreamLicenseData. The static entry point delegates
 * to Companion, which parses the upstream "yyyy-MM-dd" date strings into Date fields.
 * convertToUpstreamData goes the other way: it first asks hasNecessaryData, then formats the dates
 * back to text and Base64-encodes the front and back images. The byte arrays and category list
 * start empty rather than null, so the emptiness checks never meet a null.
 */
package com.cyletec.drivinglicence.model;

import android.util.Base64;

import com.cyletec.Util;
import com.cyletec.upstream.model.UpstreamLicenseData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PxlData {

    public static final String BACK_SIDE = "secondImage";

    public static final String FACE_RECOGNITION = "faceImage";
    public static final String FRONT_SIDE = "firstImage";
    public static final String MAX_DATE = "2999-12-31";
    public static final String MAX_DATE_STRING = "**********";
    public static final String VIDEO_SELFIE = "video";
    private byte[] backImage;
    private Date birthDate;
    private List<UpstreamLicenseData.Category> categories;
    private Date expiryDate;
    private byte[] faceImage;
    private String firstName;
    private byte[] frontImage;
    private String issueAuthority;
    private Date issueDate;
    private String lastName;
    private String restrictions;
    private byte[] videoCapture;
    private String documentId = null;
    /**
     * Stays null until setErrorCodeList is called; neither conversion reads or writes it.
     */
    private ArrayList<Integer> errorCodeList = null;
    public static final Companion Companion = new Companion(null);

    /** Companion.convertFromUpstreamLicenceData, as a static (Kotlin callers name it on the class). */
    public static PxlData convertFromUpstreamLicenceData(UpstreamLicenseData upstreamLicenseData) {
        return Companion.convertFromUpstreamLicenceData(upstreamLicenseData);
    }
    private String id = null;
    private String documentCountry = null;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Copies identity, dates, authority, country, restrictions and categories, but no image
         * bytes, so the result keeps empty images and fails hasNecessaryData(false) until
         * setFrontImage and setBackImage are called.
         */
        public final PxlData convertFromUpstreamLicenceData(UpstreamLicenseData upstreamLicenseData) {
            try {
                // A null argument fails here, inside the try, and reaches the caller through the
                // same rethrow path as a parse failure.
                Intrinsics.checkParameterIsNotNull(upstreamLicenseData, "data");
                // The default SimpleDateFormat is lenient, so an out-of-range day rolls over
                // instead of failing: "2021-02-30" parses as 2 March 2021.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Util.INSTANCE.getDefaultLocale());
                PxlData pxlData = new PxlData();
                pxlData.setId(upstreamLicenseData.getId());
                pxlData.setDocumentId(upstreamLicenseData.getDrivingLicenseId());
                pxlData.setFirstName(upstreamLicenseData.getDrivingLicenseFirstName());
                pxlData.setLastName(upstreamLicenseData.getDrivingLicenseLastName());
                // A date string that does not match the pattern makes parse throw ParseException,
                // which aborts the whole conversion with no partial result.
                pxlData.setBirthDate(simpleDateFormat.parse(upstreamLicenseData.getDrivingLicenseDateOfBirth()));
                pxlData.setIssueDate(simpleDateFormat.parse(upstreamLicenseData.getIssueDate()));
                pxlData.setExpiryDate(simpleDateFormat.parse(upstreamLicenseData.getExpiryDate()));
                pxlData.setIssueAuthority(upstreamLicenseData.getIssueAuthority());
                pxlData.setDocumentCountry(upstreamLicenseData.getDocumentCountry());
                pxlData.setRestrictions(upstreamLicenseData.getRestrictions());
                // setCategories rejects null, so a null category list from upstream throws here; a
                // non-null list is stored as the same reference.
                pxlData.setCategories(upstreamLicenseData.getCategories());
                return pxlData;
            } catch (Throwable throwable) {
                // The original throwable is rethrown unwrapped, so callers see ParseException
                // itself even though this method declares no checked exceptions.
                throw sneakyThrow(throwable);
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Rethrows checked exceptions (e.g. ParseException) without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Non-null empty defaults let hasNecessaryData call length and isEmpty directly; the array and
     * list setters also reject null, so these fields stay non-null.
     */
    public PxlData() {
        this.frontImage = new byte[0];
        this.backImage = new byte[0];
        this.faceImage = new byte[0];
        this.videoCapture = new byte[0];
        this.categories = new ArrayList<>();
    }

    /**
     * Returns null when hasNecessaryData(idOnly) is false; otherwise each required field is
     * checked again below, and a null one throws NullPointerException.
     */
    public final UpstreamLicenseData convertToUpstreamData(boolean idOnly) {
        if (!hasNecessaryData(idOnly)) {
            return null;
        }
        // A fresh formatter per call means no SimpleDateFormat state is shared between calls, and
        // it uses the same pattern as the inbound parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Util.INSTANCE.getDefaultLocale());
        String id = this.id;
        String documentId = this.documentId;
        if (documentId == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String firstName = this.firstName;
        if (firstName == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String lastName = this.lastName;
        if (lastName == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Date birthDate = this.birthDate;
        if (birthDate == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String birthDateText = simpleDateFormat.format(birthDate);
        Intrinsics.checkExpressionValueIsNotNull(birthDateText, "dateFormat.format(birthDate!!)");
        Date issueDate = this.issueDate;
        if (issueDate == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String issueDateText = simpleDateFormat.format(issueDate);
        Intrinsics.checkExpressionValueIsNotNull(issueDateText, "dateFormat.format(issueDate!!)");
        Date expiryDate = this.expiryDate;
        if (expiryDate == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String expiryDateText = simpleDateFormat.format(expiryDate);
        Intrinsics.checkExpressionValueIsNotNull(expiryDateText, "dateFormat.format(expiryDate!!)");
        String issueAuthority = this.issueAuthority;
        if (issueAuthority == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        String documentCountry = this.documentCountry;
        if (documentCountry == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // id and restrictions go through even when null. Flag 0 is Base64.DEFAULT, which
        // line-wraps the encoded text, and the face image and video are never sent.
        return new UpstreamLicenseData(id, documentId, firstName, lastName, birthDateText, issueDateText, expiryDateText, issueAuthority, documentCountry, this.restrictions, this.categories, Base64.encodeToString(this.frontImage, 0), Base64.encodeToString(this.backImage, 0));
    }

    public final byte[] getBackImage() {
        return this.backImage;
    }

    public final Date getBirthDate() {
        return this.birthDate;
    }

    public final List<UpstreamLicenseData.Category> getCategories() {
        return this.categories;
    }

    public final String getDocumentCountry() {
        return this.documentCountry;
    }

    public final String getDocumentId() {
        return this.documentId;
    }

    public final ArrayList<Integer> getErrorCodeList() {
        return this.errorCodeList;
    }

    public final Date getExpiryDate() {
        return this.expiryDate;
    }

    /**
     * Falls back to MAX_DATE when no expiry is set; with an expiry of 5 March 2030 and a
     * "yyyy-MM-dd" formatter the result is "2030-03-05".
     */
    public final String getExpiryDateToSend(SimpleDateFormat simpleDateFormat) {
        Intrinsics.checkParameterIsNotNull(simpleDateFormat, "dateFormat");
        if (this.expiryDate != null) {
            String format = simpleDateFormat.format(this.expiryDate);
            Intrinsics.checkExpressionValueIsNotNull(format, "dateFormat.format(expiryDate!!)");
            return format;
        }
        return MAX_DATE;
    }

    public final byte[] getFaceImage() {
        return this.faceImage;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    /**
     * Returns the stored array itself, so writing into it changes this record's image.
     */
    public final byte[] getFrontImage() {
        return this.frontImage;
    }

    public final String getId() {
        return this.id;
    }

    public final String getIssueAuthority() {
        return this.issueAuthority;
    }

    public final Date getIssueDate() {
        return this.issueDate;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getRestrictions() {
        return this.restrictions;
    }

    public final byte[] getVideoCapture() {
        return this.videoCapture;
    }

    /**
     * With idOnly, only id is needed. Otherwise the identity fields, birth, issue and expiry dates,
     * issue authority, documentCountry, both images and at least one category are needed.
     * Restrictions, face image and video are not checked.
     */
    public final boolean hasNecessaryData(boolean idOnly) {
        // "length == 0 ^ true" means non-empty. A new instance with every text and date field set
        // still returns false until both images are non-empty and at least one category is added.
        // With idOnly, a non-null id alone gives true.
        return idOnly ? this.id != null : this.documentId != null && this.firstName != null && this.lastName != null && this.birthDate != null && this.issueDate != null && (this.frontImage.length == 0 ^ true) && (this.backImage.length == 0 ^ true) && this.expiryDate != null && this.issueAuthority != null && this.documentCountry != null && (this.categories.isEmpty() ^ true);
    }

    public final void setBackImage(byte[] backImage) {
        // The null check throws before assignment, so a rejected call leaves the previous array in
        // place.
        Intrinsics.checkParameterIsNotNull(backImage, "<set-?>");
        this.backImage = backImage;
    }

    public final void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public final void setCategories(List<UpstreamLicenseData.Category> categories) {
        Intrinsics.checkParameterIsNotNull(categories, "<set-?>");
        // The list is kept by reference, so later changes to the caller's list show up in
        // hasNecessaryData and in the upstream conversion.
        this.categories = categories;
    }

    public final void setDocumentCountry(String documentCountry) {
        this.documentCountry = documentCountry;
    }

    public final void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public final void setErrorCodeList(ArrayList<Integer> errorCodeList) {
        // Unlike the array and list setters, this one accepts null, which resets the field to its
        // initial state.
        this.errorCodeList = errorCodeList;
    }

    public final void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public final void setFaceImage(byte[] faceImage) {
        Intrinsics.checkParameterIsNotNull(faceImage, "<set-?>");
        this.faceImage = faceImage;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setFrontImage(byte[] frontImage) {
        Intrinsics.checkParameterIsNotNull(frontImage, "<set-?>");
        this.frontImage = frontImage;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public final void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    public final void setVideoCapture(byte[] videoCapture) {
        // The video bytes are stored but neither checked by hasNecessaryData nor sent by
        // convertToUpstreamData.
        Intrinsics.checkParameterIsNotNull(videoCapture, "<set-?>");
        this.videoCapture = videoCapture;
    }
}
