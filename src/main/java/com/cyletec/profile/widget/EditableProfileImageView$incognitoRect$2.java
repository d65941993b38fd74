/*
 * Builds the incognito band for EditableProfileImageView: a full-width strip over the bottom
 * seventh of the owner's current size.
 */
package com.cyletec.profile.widget;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EditableProfileImageView$incognitoRect$2 extends Lambda<RectF> implements Function0<RectF> {
    final EditableProfileImageView owner;

    EditableProfileImageView$incognitoRect$2(EditableProfileImageView editableProfileImageView) {
        super(0);
        this.owner = editableProfileImageView;
    }

    @NonNull
    @Override
    public final RectF invoke() {
        // For example, a height of 210 gives a strip from y 180 to 210. The owner reads it once
        // through its lazy holder.
        return new RectF(0,
                owner.getHeight() - ((float) owner.getHeight() / 7),
                owner.getWidth(), owner.getHeight());
    }
}
