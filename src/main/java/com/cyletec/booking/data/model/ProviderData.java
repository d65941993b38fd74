/*
 * Gson-mapped model holding a list of providers, each with an id, a name, support contacts and
 * legal text maps. The top-level list is filled after construction and read through a getter that
 * fails fast when it was never set. The nested classes keep final fields assigned once in their
 * constructors.
 */
package com.cyletec.booking.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class ProviderData
{

    /**
     * Inside this class, Provider resolves to the nested Provider class below rather than the
     * package's Provider enum, because a member type shadows a same-package type within the class
     * body.
     */
    @SerializedName("providers")
    public List<Provider> providers;

    public final List<Provider> getProviders() {
        List<Provider> list = providers;
        // Throws UninitializedPropertyAccessException while the field is still null, for instance
        // when the parsed JSON had no providers key. The throw null after it is never reached.
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("providers");
            throw null;
        }
        return list;
    }

    public final void setProviders(List<Provider> list) {
        // A null list is rejected with an exception naming the setter parameter.
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        providers = list;
    }

    /**
     * Holds two string-to-string maps, one for terms and one for privacy text. The constructor
     * rejects null for either.
     */
    public static final class Legal
    {
        @Expose
        private final Map<String, String> termsCondition;

        @Expose
        private final Map<String, String> privacyPolicy;

        public Legal(Map<String, String> termsCondition, Map<String, String> privacyPolicy) {
            Intrinsics.checkNotNullParameter(termsCondition, "termsCondition");
            Intrinsics.checkNotNullParameter(privacyPolicy, "privacyPolicy");
            this.termsCondition = termsCondition;
            this.privacyPolicy = privacyPolicy;
        }

        public final Map<String, String> getPrivacyPolicy() {
            return privacyPolicy;
        }

        public final Map<String, String> getTermsCondition() {
            return termsCondition;
        }
    }

    /**
     * Support contact data: mail and phone strings plus a string-to-string FAQ map. None of these
     * may be null when the constructor is used.
     */
    public static final class Support
    {
        @Expose
        private final String mail;

        @Expose
        private final String phone;

        @Expose
        private final Map<String, String> faq;

        public Support(String mail, String phone, Map<String, String> faq) {
            Intrinsics.checkNotNullParameter(mail, "mail");
            Intrinsics.checkNotNullParameter(phone, "phone");
            Intrinsics.checkNotNullParameter(faq, "faq");
            this.mail = mail;
            this.phone = phone;
            this.faq = faq;
        }

        public final Map<String, String> getFaq() {
            return faq;
        }

        public final String getMail() {
            return mail;
        }

        public final String getPhone() {
            return phone;
        }
    }

    public static final class Provider
    {
        @Expose
        private final int id;

        @Expose
        private final String name;

        @Expose
        private final Support support;

        @Expose
        private final Legal legal;

        /**
         * Name, support and legal must be non-null; id is a plain int with no check.
         */
        public Provider(int id, String name, Support support, Legal legal) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(support, "support");
            Intrinsics.checkNotNullParameter(legal, "legal");
            this.id = id;
            this.name = name;
            this.support = support;
            this.legal = legal;
        }

        public final int getId() {
            return id;
        }

        public final Legal getLegal() {
            return legal;
        }

        public final String getName() {
            return name;
        }

        public final Support getSupport() {
            return support;
        }
    }
}
