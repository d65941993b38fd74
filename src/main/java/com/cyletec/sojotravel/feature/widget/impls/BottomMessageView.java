package com.cyletec.sojotravel.feature.widget.impls;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cyletec.sojotravel.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shows a Snackbar's view added by hand to a parent, with its own slide animations and timer in
 * place of Snackbar.show().
 */
public final class BottomMessageView {
    private final String message;
    private final long duration;
    private final View view;
    private final Handler handler;
    private final ViewGroup parentView;

    public BottomMessageView(View view, String message, long duration) {
        this.view = view;
        this.message = message;
        this.duration = duration;
        // The no-argument Handler binds to the calling thread's Looper, so construct this on a
        // thread that has one, normally the main thread.
        this.handler = new Handler();
        // The parent is resolved once here, so later changes to the hierarchy are not seen.
        parentView = findSuitableParent(this.view);
    }

    private final void animationContentIn(View view) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(view.getContext(),
                R.anim.slide_up);
        view.startAnimation(animation);
    }

    final void animationContentOut(View view, Function0<Unit> onAnimationEnd) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(
                view.getContext(), R.anim.slide_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                onAnimationEnd.invoke();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    final void dismiss(View contentView) {
        // Removal is posted, so it happens after the animation-end callback returns instead of
        // during it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (parentView != null) {
                    parentView.removeView(contentView);
                }
            }
        });
    }

    /**
     * Walks upward and returns the first CoordinatorLayout, or the content frame if reached first.
     * Otherwise it returns the highest other FrameLayout passed, or null if there was none.
     */
    private final ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;

        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    public final void show() {
        // If we don't have a suitable parent, don't bother and return early
        if (parentView != null) {
            // Only the Snackbar's view is used. Its own queue and LENGTH_SHORT timeout never
            // apply, because the duration field controls dismissal.
            Snackbar snackbar = Snackbar.make(view,
                    message, Snackbar.LENGTH_SHORT);
            final View snackbarView = snackbar.getView();
            // Add the view to the parent
            parentView.addView(snackbarView);

            // Animate the content card in
            animationContentIn(snackbarView);

            // Setup the dismiss callback
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After duration milliseconds, slide out, then remove the view once the
                    // animation ends.
                    animationContentOut(snackbarView, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            dismiss(snackbarView);
                            return Unit.INSTANCE;
                        }
                    });
                }
            }, duration);
        }
    }
}
