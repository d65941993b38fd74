package com.cyletec.sojotravel.feature.account;

import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

/** Steps the account screens' tests share (the main looper runs while they wait). */
public final class AccountTestSteps {
    private AccountTestSteps() {
    }

    /** Waits until the SDK config of the started app names the booking backend as its project url. */
    public static void awaitBookingBackend(BookingBackendStandIn booking) {
        SdkTestStart.await(() -> {
            try {
                return booking.url().equals(VibeSdk.getInstance().getProjectUrl("booking_sbb_url_base"));
            } catch (IllegalStateException notYetStarted) {
                return false;
            }
        });
    }

    /**
     * Runs the main looper, 20 ms of the clock at a time (view frames and delayed posts run), until
     * the condition holds (10 s of wall time at most).
     */
    public static void awaitUi(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.yield();
        }
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Opens the side menu of the main screen and taps its entry at the position (0 account, 1 tickets
     * and trips, 2 providers); the menu's frames run meanwhile.
     */
    public static void tapSideMenuEntry(com.cyletec.sojotravel.feature.MainActivity main, int position) {
        android.view.View now = main.getNowFragment().requireView();
        now.findViewById(com.cyletec.sojotravel.R.id.iv_menu).performClick();
        androidx.recyclerview.widget.RecyclerView menu = now.findViewById(com.cyletec.sojotravel.R.id.nav_menu_list);
        android.view.View window = main.getWindow().getDecorView();
        awaitUi(() -> {
            window.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return menu.findViewHolderForAdapterPosition(position) != null;
        });
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(com.cyletec.sojotravel.R.id.menu_entry).performClick();
    }

    /** Whether a text view under the view shows the text. */
    public static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the SDK of the started app answers calls on the main thread. */
    public static void awaitSdk() {
        SdkTestStart.await(() -> {
            try {
                VibeSdk.getInstance().isRegistered();
                return true;
            } catch (IllegalStateException notYetStarted) {
                return false;
            }
        });
    }

    /** Registers the mobile number with the SDK backend (stand-in) as the app's sign-up does: code, profile name, code again. */
    public static void register(AuthenticationUseCase auth, VibeBackendStandIn backend, String phone) {
        await(auth.requestSMSCode(phone));
        await(auth.loginWithSMSCode(phone, Integer.parseInt(backend.sentCode(phone))));
        await(com.cyletec.core.dagger.CoreComponentProviderHelper.INSTANCE
                .provideCoreComponent(org.robolectric.RuntimeEnvironment.getApplication())
                .provideUserRepository().updateProfile("Hans,Meier", null).ignoreElement());
        await(auth.requestSMSCode(phone));
        Throwable failed = await(auth.loginWithSMSCode(phone, Integer.parseInt(backend.sentCode(phone))));
        if (failed != null) {
            throw new AssertionError(failed);
        }
    }

    /** The error the Completable ended with, null when it completed. */
    public static Throwable await(Completable completable) {
        TestObserver<Void> observer = completable.test();
        SdkTestStart.await(observer::isTerminated);
        return observer.errorCount() == 0 ? null : observer.errors().get(0);
    }
}
