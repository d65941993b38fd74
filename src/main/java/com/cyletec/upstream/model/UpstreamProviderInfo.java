/*
 * Carries one provider's configuration (identity strings, feature flags, eligibility checks,
 * support contacts, legal texts and UI content) as a tree of Parcelable value classes whose fields
 * are mapped to JSON keys through Gson's SerializedName. Each class's writeToParcel writes its
 * fields in a fixed order, and its nested Creator reads them back in that same order. The top
 * level delegates to the nested classes' writers and CREATORs one after another, so each segment
 * must consume exactly what its writer produced. Nullable values are framed by a leading int flag
 * (1 present, 0 absent), lists and maps by a leading size, and required values are written bare.
 * Constructors use Kotlin's Intrinsics checks to reject null for required parameters.
 */
package com.cyletec.upstream.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

/**
 * Every field is final and required. The whole object can cross process or Bundle boundaries
 * because each nested type is itself Parcelable.
 */
public final class UpstreamProviderInfo implements Parcelable {
    /**
     * Android finds this static field by name when unparceling this class from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UpstreamProviderInfo.Creator();
    /**
     * The SerializedName values are the JSON property names Gson uses for these fields. Renaming a
     * Java field leaves the mapping intact, but changing a key string changes which JSON property
     * fills the field.
     */
    @SerializedName("capabilities")
    private final Capabilities capabilities;
    @SerializedName("checks")
    private final Checks checks;
    @SerializedName("color")
    private final String color;
    @SerializedName("id")
    private final String id;
    @SerializedName("legal")
    private final Legal legal;
    @SerializedName("logo")
    private final String logo;
    @SerializedName("name")
    private final String name;
    @SerializedName("support")
    private final Support support;
    @SerializedName("ui")
    private final Ui ui;

    /**
     * Returns 0 because no field holds a file descriptor. Every nested class returns 0 for the
     * same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Java evaluates these arguments left to right, so the reads run in
            // constructor-parameter order: id, name, color, logo, then capabilities, checks,
            // support, legal and ui. That is exactly the order writeToParcel uses. Each nested
            // CREATOR reads only its own segment and leaves the parcel positioned at the next one,
            // so reordering either side shifts every later read.
            return new UpstreamProviderInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), (Capabilities) Capabilities.CREATOR.createFromParcel(parcel), (Checks) Checks.CREATOR.createFromParcel(parcel), (Support) Support.CREATOR.createFromParcel(parcel), (Legal) Legal.CREATOR.createFromParcel(parcel), (Ui) Ui.CREATOR.createFromParcel(parcel));
        }

        @Override
        public final Object[] newArray(int size) {
            return new UpstreamProviderInfo[size];
        }
    }

    /**
     * All nine parameters are required. A null argument makes checkParameterIsNotNull throw before
     * any field is assigned, and a parcel whose string slot holds null fails the same way.
     */
    public UpstreamProviderInfo(String id, String name, String color, String logo, Capabilities capabilities, Checks checks, Support support, Legal legal, Ui ui) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(color, "color");
        Intrinsics.checkParameterIsNotNull(logo, "logo");
        Intrinsics.checkParameterIsNotNull(capabilities, "capabilities");
        Intrinsics.checkParameterIsNotNull(checks, "checks");
        Intrinsics.checkParameterIsNotNull(support, "support");
        Intrinsics.checkParameterIsNotNull(legal, "legal");
        Intrinsics.checkParameterIsNotNull(ui, "ui");
        this.id = id;
        this.name = name;
        this.color = color;
        this.logo = logo;
        this.capabilities = capabilities;
        this.checks = checks;
        this.support = support;
        this.legal = legal;
        this.ui = ui;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getColor() {
        return this.color;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final Capabilities getCapabilities() {
        return this.capabilities;
    }

    public final Checks getChecks() {
        return this.checks;
    }

    public final Support getSupport() {
        return this.support;
    }

    public final Legal getLegal() {
        return this.legal;
    }

    public final Ui getUi() {
        return this.ui;
    }

    /**
     * The nested objects are written bare, with no presence flag, because createFromParcel always
     * reads all five segments. The flags argument is not forwarded; each child gets 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.color);
        parcel.writeString(this.logo);
        this.capabilities.writeToParcel(parcel, 0);
        this.checks.writeToParcel(parcel, 0);
        this.support.writeToParcel(parcel, 0);
        this.legal.writeToParcel(parcel, 0);
        this.ui.writeToParcel(parcel, 0);
    }

    /**
     * optIns, receiptItemResource and headerTextColor are required by the constructor. account,
     * tutorial, rideMenus and endRide may be null, and writeToParcel records that absence
     * explicitly.
     */
    public static final class Ui implements Parcelable {
        public static final Parcelable.Creator CREATOR = new Ui.Creator();
        @SerializedName("account")
        private final List<String> account;
        @SerializedName("end_ride")
        private final EndRide endRide;
        @SerializedName("header_text_color")
        private final String headerTextColor;
        @SerializedName("opt_in")
        private final List<OptIn> optIns;
        @SerializedName("receipt_item_resource")
        private final ReceiptItemResource receiptItemResource;
        @SerializedName("ride_menu")
        private final List<RideMenu> rideMenus;
        @SerializedName("tutorial")
        private final List<Tutorial> tutorial;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                List tutorials;
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                // The opt-in list has no presence flag: the first int is its size and that many
                // OptIn segments follow. A negative size makes the ArrayList constructor throw
                // before the loop starts.
                int readInt = parcel.readInt();
                ArrayList optIns = new ArrayList(readInt);
                // Counts down to zero, so a size of 0 reads no segments and yields an empty list,
                // not null.
                while (readInt != 0) {
                    optIns.add((OptIn) OptIn.CREATOR.createFromParcel(parcel));
                    readInt--;
                }
                // createStringArrayList returns null when the writer passed a null list to
                // writeStringList, so a null account survives the round trip.
                ArrayList<String> account = parcel.createStringArrayList();
                ArrayList rideMenus = null;
                // A zero flag means the tutorial list was null and nothing else follows for it.
                // Otherwise a size and that many title/text/image triples follow. For example, two
                // tutorials arrive as 1, 2, then two triples.
                if (parcel.readInt() != 0) {
                    int tutorialCount = parcel.readInt();
                    tutorials = new ArrayList(tutorialCount);
                    while (tutorialCount != 0) {
                        tutorials.add((Tutorial) Tutorial.CREATOR.createFromParcel(parcel));
                        tutorialCount--;
                    }
                } else {
                    tutorials = null;
                }
                // Same framing as the tutorials. rideMenus stays at its initial null when the flag
                // is 0.
                if (parcel.readInt() != 0) {
                    int rideMenuCount = parcel.readInt();
                    rideMenus = new ArrayList(rideMenuCount);
                    while (rideMenuCount != 0) {
                        rideMenus.add((RideMenu) RideMenu.CREATOR.createFromParcel(parcel));
                        rideMenuCount--;
                    }
                }
                // EndRide's presence flag is read inline, ReceiptItemResource is read
                // unconditionally, and headerTextColor is read last. A null header string here
                // makes the Ui constructor throw.
                return new Ui(optIns, account, tutorials, rideMenus, parcel.readInt() != 0 ? (EndRide) EndRide.CREATOR.createFromParcel(parcel) : null, (ReceiptItemResource) ReceiptItemResource.CREATOR.createFromParcel(parcel), parcel.readString());
            }

            @Override
            public final Object[] newArray(int size) {
                return new Ui[size];
            }
        }

        /**
         * icon is the one non-final field in this file and may be null; title and text are
         * required.
         */
        public static final class OptIn implements Parcelable {
            public static final Parcelable.Creator CREATOR = new OptIn.Creator();
            @SerializedName("icon")
            private String icon;
            @SerializedName("text")
            private final String text;
            @SerializedName("title")
            private final String title;

            @Override
            public int describeContents() {
                return 0;
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "in");
                    // Reads icon, title, text, matching both the constructor's parameter order and
                    // writeToParcel.
                    return new OptIn(parcel.readString(), parcel.readString(), parcel.readString());
                }

                @Override
                public final Object[] newArray(int size) {
                    return new OptIn[size];
                }
            }

            public final String getIcon() {
                return this.icon;
            }

            /**
             * Replaces the icon on this instance only; a later writeToParcel writes the new value.
             */
            public final void setIcon(String icon) {
                this.icon = icon;
            }

            public final String getTitle() {
                return this.title;
            }

            public final String getText() {
                return this.text;
            }

            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                parcel.writeString(this.icon);
                parcel.writeString(this.title);
                parcel.writeString(this.text);
            }

            /**
             * icon is deliberately unchecked, so null is a valid state that round-trips as a null
             * string.
             */
            public OptIn(String icon, String title, String text) {
                Intrinsics.checkParameterIsNotNull(title, "title");
                Intrinsics.checkParameterIsNotNull(text, "text");
                this.icon = icon;
                this.title = title;
                this.text = text;
            }
        }

        /**
         * Three required strings; the parcel order is title, text, image.
         */
        public static final class Tutorial implements Parcelable {
            public static final Parcelable.Creator CREATOR = new Tutorial.Creator();
            @SerializedName("image")
            private final String image;
            @SerializedName("text")
            private final String text;
            @SerializedName("title")
            private final String title;

            @Override
            public int describeContents() {
                return 0;
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "in");
                    // The reads follow the constructor's title, text, image order, which is also
                    // the write order. Field declaration order plays no part.
                    return new Tutorial(parcel.readString(), parcel.readString(), parcel.readString());
                }

                @Override
                public final Object[] newArray(int size) {
                    return new Tutorial[size];
                }
            }

            public final String getTitle() {
                return this.title;
            }

            public final String getText() {
                return this.text;
            }

            public final String getImage() {
                return this.image;
            }

            /**
             * A null for any of the three throws, including when unparceling a null string.
             */
            public Tutorial(String title, String text, String image) {
                Intrinsics.checkParameterIsNotNull(title, "title");
                Intrinsics.checkParameterIsNotNull(text, "text");
                Intrinsics.checkParameterIsNotNull(image, "image");
                this.title = title;
                this.text = text;
                this.image = image;
            }

            /**
             * Must stay in step with the Creator above; swapping two writes would silently swap
             * those values on read.
             */
            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                parcel.writeString(this.title);
                parcel.writeString(this.text);
                parcel.writeString(this.image);
            }
        }

        /**
         * Three required strings. The parcel order is label, action, endpoint, which differs from
         * the field declaration order, so writeToParcel and the Creator define the layout.
         */
        public static final class RideMenu implements Parcelable {
            public static final Parcelable.Creator CREATOR = new RideMenu.Creator();
            @SerializedName("action")
            private final String action;
            @SerializedName("endpoint")
            private final String endpoint;
            @SerializedName("label")
            private final String label;

            @Override
            public int describeContents() {
                return 0;
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "in");
                    // Reads label, action, endpoint in the same order writeToParcel writes them.
                    return new RideMenu(parcel.readString(), parcel.readString(), parcel.readString());
                }

                @Override
                public final Object[] newArray(int size) {
                    return new RideMenu[size];
                }
            }

            public final String getLabel() {
                return this.label;
            }

            public final String getAction() {
                return this.action;
            }

            public final String getEndpoint() {
                return this.endpoint;
            }

            /**
             * The write order must match the constructor argument order used by the Creator.
             */
            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                parcel.writeString(this.label);
                parcel.writeString(this.action);
                parcel.writeString(this.endpoint);
            }

            /**
             * Rejects null for all three values.
             */
            public RideMenu(String label, String action, String endpoint) {
                Intrinsics.checkParameterIsNotNull(label, "label");
                Intrinsics.checkParameterIsNotNull(action, "action");
                Intrinsics.checkParameterIsNotNull(endpoint, "endpoint");
                this.label = label;
                this.action = action;
                this.endpoint = endpoint;
            }
        }

        /**
         * Three required strings, parcelled as title, text, image. The whole object is optional
         * inside Ui.
         */
        public static final class EndRide implements Parcelable {
            public static final Parcelable.Creator CREATOR = new EndRide.Creator();
            @SerializedName("image")
            private final String image;
            @SerializedName("text")
            private final String text;
            @SerializedName("title")
            private final String title;

            @Override
            public int describeContents() {
                return 0;
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "in");
                    // Only reached when Ui has already read a nonzero presence flag for this
                    // segment.
                    return new EndRide(parcel.readString(), parcel.readString(), parcel.readString());
                }

                @Override
                public final Object[] newArray(int size) {
                    return new EndRide[size];
                }
            }

            public final String getTitle() {
                return this.title;
            }

            public final String getText() {
                return this.text;
            }

            public final String getImage() {
                return this.image;
            }

            /**
             * Written by Ui only after it writes the presence flag 1.
             */
            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                parcel.writeString(this.title);
                parcel.writeString(this.text);
                parcel.writeString(this.image);
            }

            /**
             * Rejects null for all three values.
             */
            public EndRide(String title, String text, String image) {
                Intrinsics.checkParameterIsNotNull(title, "title");
                Intrinsics.checkParameterIsNotNull(text, "text");
                Intrinsics.checkParameterIsNotNull(image, "image");
                this.title = title;
                this.text = text;
                this.image = image;
            }
        }

        /**
         * vehicleId and usingDuration are required. returnStation may be null, and
         * writeString/readString carry that null through the round trip.
         */
        public static final class ReceiptItemResource implements Parcelable {
            public static final Parcelable.Creator CREATOR = new ReceiptItemResource.Creator();
            @SerializedName("return_station")
            private final String returnStation;
            @SerializedName("using_duration")
            private final String usingDuration;
            @SerializedName("vehicle_id")
            private final String vehicleId;

            @Override
            public int describeContents() {
                return 0;
            }

            public static final class Creator implements Parcelable.Creator {
                @Override
                public final Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "in");
                    // The order vehicleId, usingDuration, returnStation matches writeToParcel and
                    // the constructor.
                    return new ReceiptItemResource(parcel.readString(), parcel.readString(), parcel.readString());
                }

                @Override
                public final Object[] newArray(int size) {
                    return new ReceiptItemResource[size];
                }
            }

            public final String getVehicleId() {
                return this.vehicleId;
            }

            public final String getUsingDuration() {
                return this.usingDuration;
            }

            public final String getReturnStation() {
                return this.returnStation;
            }

            /**
             * Ui writes this segment without a presence flag, because receiptItemResource can
             * never be null after construction.
             */
            @Override
            public void writeToParcel(Parcel parcel, int flags) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                parcel.writeString(this.vehicleId);
                parcel.writeString(this.usingDuration);
                parcel.writeString(this.returnStation);
            }

            /**
             * Only returnStation is left unchecked.
             */
            public ReceiptItemResource(String vehicleId, String usingDuration, String returnStation) {
                Intrinsics.checkParameterIsNotNull(vehicleId, "vehicleId");
                Intrinsics.checkParameterIsNotNull(usingDuration, "usingDuration");
                this.vehicleId = vehicleId;
                this.usingDuration = usingDuration;
                this.returnStation = returnStation;
            }
        }

        /**
         * Returns the list held by this object, not a copy, so changes made through it show up in
         * later parcels.
         */
        public final List<OptIn> getOptIns() {
            return this.optIns;
        }

        public final List<String> getAccount() {
            return this.account;
        }

        /**
         * May be null, distinct from an empty list.
         */
        public final List<Tutorial> getTutorial() {
            return this.tutorial;
        }

        /**
         * May be null, distinct from an empty list.
         */
        public final List<RideMenu> getRideMenus() {
            return this.rideMenus;
        }

        /**
         * Null when the parcel's presence flag was 0 or the constructor received null.
         */
        public final EndRide getEndRide() {
            return this.endRide;
        }

        public final ReceiptItemResource getReceiptItemResource() {
            return this.receiptItemResource;
        }

        public final String getHeaderTextColor() {
            return this.headerTextColor;
        }

        /**
         * This sequence is the Ui wire layout. For example, one opt-in, null account, null
         * tutorials, an empty ride-menu list and no endRide produce: 1, one opt-in triple, the
         * null-list marker, 0, 1, 0, 0, a receipt triple, and the header string.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            List<OptIn> optIns = this.optIns;
            parcel.writeInt(optIns.size());
            for (OptIn optIn : optIns) {
                optIn.writeToParcel(parcel, 0);
            }
            // writeStringList accepts null, which lets account stay optional without its own flag.
            parcel.writeStringList(this.account);
            List<Tutorial> tutorials = this.tutorial;
            // A flag of 1 followed by size 0 marks an empty list, so the reader can tell it apart
            // from null (flag 0).
            if (tutorials != null) {
                parcel.writeInt(1);
                parcel.writeInt(tutorials.size());
                for (Tutorial tutorialItem : tutorials) {
                    tutorialItem.writeToParcel(parcel, 0);
                }
            } else {
                parcel.writeInt(0);
            }
            List<RideMenu> rideMenus = this.rideMenus;
            // Same present-flag, size, elements framing as the tutorials. Its position must stay
            // after the tutorials to match the reader.
            if (rideMenus != null) {
                parcel.writeInt(1);
                parcel.writeInt(rideMenus.size());
                for (RideMenu rideMenu : rideMenus) {
                    rideMenu.writeToParcel(parcel, 0);
                }
            } else {
                parcel.writeInt(0);
            }
            EndRide endRide = this.endRide;
            // EndRide has no size, only a presence flag followed by its three strings.
            if (endRide != null) {
                parcel.writeInt(1);
                endRide.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // Written last except for the header colour, because the Creator reads it just before
            // readString.
            this.receiptItemResource.writeToParcel(parcel, 0);
            parcel.writeString(this.headerTextColor);
        }

        /**
         * The lists are stored as passed, without copying.
         */
        public Ui(List<OptIn> optIns, List<String> account, List<Tutorial> tutorial, List<RideMenu> rideMenus, EndRide endRide, ReceiptItemResource receiptItemResource, String headerTextColor) {
            Intrinsics.checkParameterIsNotNull(optIns, "optIns");
            Intrinsics.checkParameterIsNotNull(receiptItemResource, "receiptItemResource");
            Intrinsics.checkParameterIsNotNull(headerTextColor, "headerTextColor");
            this.optIns = optIns;
            this.account = account;
            this.tutorial = tutorial;
            this.rideMenus = rideMenus;
            this.endRide = endRide;
            this.receiptItemResource = receiptItemResource;
            this.headerTextColor = headerTextColor;
        }
    }

    /**
     * Both maps are required; each is parcelled as a size followed by key/value string pairs.
     */
    public static final class Legal implements Parcelable {
        public static final Parcelable.Creator CREATOR = new Legal.Creator();
        @SerializedName("privacy_policy")
        private final Map<String, String> privacyPolicy;
        @SerializedName("terms_condition")
        private final Map<String, String> termsAndCondition;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                // Terms are read before the privacy policy, which is the writer's order, although
                // the fields are declared the other way round.
                int readInt = parcel.readInt();
                // LinkedHashMap keeps entries in parcel order, which is the source map's iteration
                // order, so display order survives a round trip.
                LinkedHashMap termsAndCondition = new LinkedHashMap(readInt);
                while (readInt != 0) {
                    // Each entry is read as a key string and then its value string; swapping these
                    // two reads would invert the map.
                    termsAndCondition.put(parcel.readString(), parcel.readString());
                    readInt--;
                }
                int privacyPolicyCount = parcel.readInt();
                LinkedHashMap privacyPolicy = new LinkedHashMap(privacyPolicyCount);
                while (privacyPolicyCount != 0) {
                    privacyPolicy.put(parcel.readString(), parcel.readString());
                    privacyPolicyCount--;
                }
                // Argument order matches the constructor: terms first, then privacy policy.
                return new Legal(termsAndCondition, privacyPolicy);
            }

            @Override
            public final Object[] newArray(int size) {
                return new Legal[size];
            }
        }

        public final Map<String, String> getTermsAndCondition() {
            return this.termsAndCondition;
        }

        public final Map<String, String> getPrivacyPolicy() {
            return this.privacyPolicy;
        }

        /**
         * Both maps are required and stored without copying.
         */
        public Legal(Map<String, String> termsAndCondition, Map<String, String> privacyPolicy) {
            Intrinsics.checkParameterIsNotNull(termsAndCondition, "termsAndCondition");
            Intrinsics.checkParameterIsNotNull(privacyPolicy, "privacyPolicy");
            this.termsAndCondition = termsAndCondition;
            this.privacyPolicy = privacyPolicy;
        }

        /**
         * The layout is: terms size, terms pairs, policy size, policy pairs. For example, one term
         * and two policy entries give 1, k, v, 2, k, v, k, v.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            Map<String, String> termsAndCondition = this.termsAndCondition;
            // Size comes first so the reader knows how many pairs to consume before the next map
            // starts.
            parcel.writeInt(termsAndCondition.size());
            for (Map.Entry<String, String> entry : termsAndCondition.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
            Map<String, String> privacyPolicy = this.privacyPolicy;
            parcel.writeInt(privacyPolicy.size());
            for (Map.Entry<String, String> entry : privacyPolicy.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        }
    }

    /**
     * contact, faq, mail and phone are required. subscription alone may be null and carries a
     * presence flag in the parcel.
     */
    public static final class Support implements Parcelable {
        public static final Parcelable.Creator CREATOR = new Support.Creator();
        @SerializedName("contact")
        private final Map<String, String> contact;
        @SerializedName("faq")
        private final Map<String, String> faq;
        @SerializedName("mail")
        private final String mail;
        @SerializedName("phone")
        private final String phone;
        @SerializedName("subscription")
        private final Map<String, String> subscription;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                // The contact map comes first, as a bare size followed by key/value pairs.
                int readInt = parcel.readInt();
                LinkedHashMap contact = new LinkedHashMap(readInt);
                while (readInt != 0) {
                    contact.put(parcel.readString(), parcel.readString());
                    readInt--;
                }
                // The FAQ map follows immediately, framed the same way.
                int faqCount = parcel.readInt();
                LinkedHashMap faq = new LinkedHashMap(faqCount);
                while (faqCount != 0) {
                    faq.put(parcel.readString(), parcel.readString());
                    faqCount--;
                }
                // Stays null unless the presence flag read next is nonzero.
                Map subscription = null;
                // A flag of 0 means the subscription map was null and no size follows. A nonzero
                // flag is followed by a size and its pairs, and a flag of 1 with size 0 means an
                // empty map.
                if (parcel.readInt() != 0) {
                    int subscriptionCount = parcel.readInt();
                    LinkedHashMap subscriptionMap = new LinkedHashMap(subscriptionCount);
                    while (subscriptionCount != 0) {
                        subscriptionMap.put(parcel.readString(), parcel.readString());
                        subscriptionCount--;
                    }
                    subscription = subscriptionMap;
                }
                // mail and phone are the last two strings. A null in either makes the constructor
                // throw.
                return new Support(contact, faq, subscription, parcel.readString(), parcel.readString());
            }

            @Override
            public final Object[] newArray(int size) {
                return new Support[size];
            }
        }

        public final Map<String, String> getContact() {
            return this.contact;
        }

        public final Map<String, String> getFaq() {
            return this.faq;
        }

        public final Map<String, String> getSubscription() {
            return this.subscription;
        }

        public final String getMail() {
            return this.mail;
        }

        public final String getPhone() {
            return this.phone;
        }

        /**
         * The writes run contact, faq, flagged subscription, mail, phone, matching the Creator's
         * reads exactly.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            Map<String, String> contact = this.contact;
            parcel.writeInt(contact.size());
            for (Map.Entry<String, String> entry : contact.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
            Map<String, String> faq = this.faq;
            parcel.writeInt(faq.size());
            for (Map.Entry<String, String> entry : faq.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
            // Only this map gets a presence flag, because only it may be null.
            Map<String, String> subscription = this.subscription;
            if (subscription != null) {
                parcel.writeInt(1);
                parcel.writeInt(subscription.size());
                for (Map.Entry<String, String> entry : subscription.entrySet()) {
                    parcel.writeString(entry.getKey());
                    parcel.writeString(entry.getValue());
                }
            } else {
                parcel.writeInt(0);
            }
            parcel.writeString(this.mail);
            parcel.writeString(this.phone);
        }

        /**
         * subscription is the only unchecked parameter.
         */
        public Support(Map<String, String> contact, Map<String, String> faq, Map<String, String> subscription, String mail, String phone) {
            Intrinsics.checkParameterIsNotNull(contact, "contact");
            Intrinsics.checkParameterIsNotNull(faq, "faq");
            Intrinsics.checkParameterIsNotNull(mail, "mail");
            Intrinsics.checkParameterIsNotNull(phone, "phone");
            this.contact = contact;
            this.faq = faq;
            this.subscription = subscription;
            this.mail = mail;
            this.phone = phone;
        }
    }

    /**
     * age and distance are plain ints, always written. The two Booleans are tri-state (true, false
     * or null), each sent as a presence flag plus, when present, a 1/0 value.
     */
    public static final class Checks implements Parcelable {
        public static final Parcelable.Creator CREATOR = new Checks.Creator();
        @SerializedName("age")
        private final int age;
        @SerializedName("distance")
        private final int distance;
        @SerializedName("driving_licence")
        private final Boolean drivingLicence;
        @SerializedName("swisspass_card")
        private final Boolean swisspassCard;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                // swisspassCard is read before drivingLicence, matching the writer, although the
                // fields are declared the other way round.
                Boolean swisspassCard;
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                int age = parcel.readInt();
                int distance = parcel.readInt();
                Boolean drivingLicence = null;
                // A nonzero flag means a value int follows, where nonzero maps to TRUE. A zero
                // flag means null, and no value int is read.
                if (parcel.readInt() != 0) {
                    swisspassCard = Boolean.valueOf(parcel.readInt() != 0);
                } else {
                    swisspassCard = null;
                }
                // drivingLicence keeps its initial null when this flag is 0.
                if (parcel.readInt() != 0) {
                    drivingLicence = Boolean.valueOf(parcel.readInt() != 0);
                }
                return new Checks(age, distance, swisspassCard, drivingLicence);
            }

            @Override
            public final Object[] newArray(int size) {
                return new Checks[size];
            }
        }

        public final int getAge() {
            return this.age;
        }

        public final int getDistance() {
            return this.distance;
        }

        public final Boolean getSwisspassCard() {
            return this.swisspassCard;
        }

        public final Boolean getDrivingLicence() {
            return this.drivingLicence;
        }

        /**
         * For example, age 18, distance 500, swisspassCard true and drivingLicence null produce
         * the ints 18, 500, 1, 1, 0.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            parcel.writeInt(this.age);
            parcel.writeInt(this.distance);
            Boolean swisspassCard = this.swisspassCard;
            if (swisspassCard != null) {
                parcel.writeInt(1);
                parcel.writeInt(swisspassCard.booleanValue() ? 1 : 0);
            } else {
                parcel.writeInt(0);
            }
            Boolean drivingLicence = this.drivingLicence;
            if (drivingLicence != null) {
                parcel.writeInt(1);
                parcel.writeInt(drivingLicence.booleanValue() ? 1 : 0);
                // Returning here skips the trailing absent marker, which is written only when
                // drivingLicence is null.
                return;
            }
            parcel.writeInt(0);
        }

        /**
         * No null checks, because both Booleans are allowed to be null and the ints cannot be.
         */
        public Checks(int age, int distance, Boolean swisspassCard, Boolean drivingLicence) {
            this.age = age;
            this.distance = distance;
            this.swisspassCard = swisspassCard;
            this.drivingLicence = drivingLicence;
        }
    }

    /**
     * honk is a primitive flag that is always written. reserve is tri-state and carries a presence
     * flag.
     */
    public static final class Capabilities implements Parcelable {
        public static final Parcelable.Creator CREATOR = new Capabilities.Creator();
        @SerializedName("honk")
        private final boolean honk;
        @SerializedName("reserve")
        private final Boolean reserve;

        @Override
        public int describeContents() {
            return 0;
        }

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                Boolean reserve;
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                // Any nonzero int means true, matching the writer's 1/0 encoding.
                boolean honk = false;
                if (parcel.readInt() != 0) {
                    honk = true;
                }
                // A nonzero flag is followed by reserve's own 1/0 value. A zero flag means null,
                // and nothing more is read.
                if (parcel.readInt() != 0) {
                    reserve = Boolean.valueOf(parcel.readInt() != 0);
                } else {
                    reserve = null;
                }
                return new Capabilities(honk, reserve);
            }

            @Override
            public final Object[] newArray(int size) {
                return new Capabilities[size];
            }
        }

        public final boolean getHonk() {
            return this.honk;
        }

        public final Boolean getReserve() {
            return this.reserve;
        }

        /**
         * When reserve is present, writes 1 and then its value. When it is null, writes only the 0
         * flag. So honk true with reserve false gives 1, 1, 0, and honk true with reserve null
         * gives 1, 0.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            int reserveValue;
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            parcel.writeInt(this.honk ? 1 : 0);
            Boolean reserve = this.reserve;
            if (reserve != null) {
                parcel.writeInt(1);
                reserveValue = reserve.booleanValue() ? 1 : 0;
            } else {
                reserveValue = 0;
            }
            // This single write is the absent flag when reserve is null, but reserve's value when
            // a 1 was written just before.
            parcel.writeInt(reserveValue);
        }

        /**
         * No null checks, because reserve may be null and honk is primitive.
         */
        public Capabilities(boolean honk, Boolean reserve) {
            this.honk = honk;
            this.reserve = reserve;
        }
    }
}
