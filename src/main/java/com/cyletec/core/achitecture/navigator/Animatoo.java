/*
 * Bundles four Android animation resource ids into an immutable, Serializable value: one pair for
 * entering and leaving when a screen opens, one pair for when it closes. The three nested final
 * classes are the only variants, each fixing all four ids in its constructor, and the getters
 * expose them unchanged.
 */
package com.cyletec.core.achitecture.navigator;

import com.cyletec.core.R;
import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

@GeneratedJacocoIgnore
public abstract class Animatoo implements Serializable {

    public static final class NoAnim extends Animatoo {
        public NoAnim() {
            // Passes zero in every slot, so none of the four getters returns a resource id.
            super(0, 0, 0, 0, null);
        }
    }

    public static final class SlideRtl extends Animatoo {
        public SlideRtl() {
            // Arguments follow the constructor order open enter, open exit, close enter, close
            // exit, which differs from the order the fields are declared in.
            super(R.anim.right_to_mid, R.anim.mid_to_left, R.anim.left_to_mid, R.anim.mid_to_right, null);
        }
    }

    public static final class SlideUp extends Animatoo {
        public SlideUp() {
            // Opening slides the new screen up over a held one; closing holds the revealed screen
            // while the top one slides down.
            super(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down, null);
        }
    }

    private final int closeEnterAnim;
    private final int closeExitAnim;
    private final int openEnterAnim;
    private final int openExitAnim;

    private Animatoo(int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim) {
        this.openEnterAnim = openEnterAnim;
        this.openExitAnim = openExitAnim;
        this.closeEnterAnim = closeEnterAnim;
        this.closeExitAnim = closeExitAnim;
    }

    // Entry point for the nested animation variants; the marker is always null
    public Animatoo(int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim, DefaultConstructorMarker defaultConstructorMarker) {
        this(openEnterAnim, openExitAnim, closeEnterAnim, closeExitAnim);
    }

    public final int getCloseEnterAnim() {
        return this.closeEnterAnim;
    }

    public final int getCloseExitAnim() {
        return this.closeExitAnim;
    }

    public final int getOpenEnterAnim() {
        return this.openEnterAnim;
    }

    public final int getOpenExitAnim() {
        return this.openExitAnim;
    }
}
