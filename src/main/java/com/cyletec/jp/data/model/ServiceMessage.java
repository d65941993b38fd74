/*
 * Models a service message as a mutable header, message and category. Three subclasses,
 * Informational, Disruption and Delay, add no state, so the concrete class is what tells the kinds
 * apart. Every instance starts with a non-null header and message and the INFORMATION category.
 * with() then sets all three fields in one chained call after construction.
 */
package com.cyletec.jp.data.model;

import com.cyletec.model.domain.journey.VibeServiceMessageCategory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ServiceMessage {

    private String header;

    private String message;

    /**
     * This initializer runs as part of the private constructor, so every subclass starts with
     * INFORMATION.
     */
    private VibeServiceMessageCategory category = VibeServiceMessageCategory.INFORMATION;

    private ServiceMessage() {
        this.header = "";
        this.message = "";

    }

    /**
     * Subclasses call this with null; the marker is not read, and the call only delegates to the
     * private constructor.
     */
    public ServiceMessage(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public final VibeServiceMessageCategory getCategory() {
        return this.category;
    }

    @NotNull
    public final String getHeader() {
        return this.header;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final void setCategory(@NotNull VibeServiceMessageCategory category) {
        Intrinsics.checkParameterIsNotNull(category, "<set-?>");
        this.category = category;
    }

    public final void setHeader(@NotNull String header) {
        Intrinsics.checkParameterIsNotNull(header, "<set-?>");
        this.header = header;
    }

    public final void setMessage(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public static final class Informational extends ServiceMessage {
        public Informational() {
            super(null);
        }

    }

    public static final class Disruption extends ServiceMessage {

        public Disruption() {
            super(null);
        }
    }

    public static final class Delay extends ServiceMessage {

        public Delay() {
            super(null);
        }

    }

    @NotNull
    public final ServiceMessage with(@NotNull String header, @NotNull String message, @Nullable VibeServiceMessageCategory category) {
        Intrinsics.checkParameterIsNotNull(header, "header");
        Intrinsics.checkParameterIsNotNull(message, "message");

        this.header = header;
        this.message = message;

        if (category == null) {
            category = VibeServiceMessageCategory.INFORMATION;
        }
        this.category = category;
        return this;
    }

}
