package com.cyletec.sojotravel.feature.account;

import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.upstream.standin.BookingBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;

import static org.robolectric.Shadows.shadowOf;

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
     * the condition holds (as long as {@link SdkTestStart#await} waits).
     */
    public static void awaitUi(java.util.function.BooleanSupplier condition) {
        SdkTestStart.await(condition,
                () -> shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)));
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

    /** Registers the mobile number with the SDK backend (stand-in) as the app's sign-up does: the SMS code it sent. */
    public static void register(AuthenticationUseCase auth, VibeBackendStandIn backend, String phone) {
        await(auth.requestSMSCode(phone));
        Throwable failed = await(auth.loginWithSMSCode(phone, Integer.parseInt(backend.sentCode(phone))));
        if (failed != null) {
            throw new AssertionError(failed);
        }
    }

    /** Points the start's sign-in client (SwissPass) and the SJM SDK at the stand-ins, as a setting would. */
    public static void useSignInStandIns(ch.sbb.auth.standin.SignInStandIn signIn, ch.sbb.sjm.standin.SjmAuthStandIn sjm) {
        ch.sbb.auth.Settings settings = ch.sbb.auth.SwissPassLoginClient.INSTANCE.getSettings();
        settings.setAuthorizeUrl(signIn.url("/authorize"));
        settings.setTokenUrl(signIn.url("/token"));
        settings.setRefreshTokenUrl(signIn.url("/token"));
        settings.setUserinfoUrl(signIn.url("/userinfo"));
        ch.sbb.sjm.sdk.android.SjmEnvironment.setAuthUrlSetting(sjm.baseUrl());
    }

    /**
     * The next activity the app started that resolves to the class (earlier ones are skipped); the
     * main looper runs while it waits.
     */
    public static android.content.Intent awaitStarted(Class<? extends android.app.Activity> screen) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent[] found = new android.content.Intent[1];
        awaitUi(() -> {
            for (android.content.Intent started = shadowOf(app).getNextStartedActivity(); started != null && found[0] == null;
                    started = shadowOf(app).getNextStartedActivity()) {
                android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
                if (target != null && target.activityInfo.name.equals(screen.getName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screen the intent opens, created, resumed and settled. */
    public static <T extends android.app.Activity> T open(Class<T> screen, android.content.Intent intent) {
        T activity = org.robolectric.Robolectric.buildActivity(screen, intent).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }

    /**
     * Plays the browser of the sign-in the app started: the user with the login signs in on the
     * sign-in stand-in's page, whose redirect returns into the app.
     */
    public static void playBrowserSignIn(String login) throws java.io.IOException {
        android.content.Intent tab = awaitStarted(ch.sbb.auth.CustomTabActivity.class);
        android.net.Uri authorize = tab.getParcelableExtra(ch.sbb.auth.CustomTabActivity.URI_KEY);
        java.net.HttpURLConnection browser = (java.net.HttpURLConnection) new java.net.URL(authorize + "&login=" + login).openConnection();
        browser.setInstanceFollowRedirects(false);
        String redirect = browser.getHeaderField("Location");
        browser.disconnect();
        org.robolectric.Robolectric.buildActivity(ch.sbb.auth.OAuthActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(redirect))).create();
        org.robolectric.Robolectric.buildActivity(ch.sbb.auth.CustomTabActivity.class, awaitStarted(ch.sbb.auth.CustomTabActivity.class)).create();
    }

    /** The card account with the login signs in from the main screen's side menu (its account entry). */
    public static void signInFromTheSideMenu(com.cyletec.sojotravel.feature.MainActivity main, String login) throws java.io.IOException {
        tapSideMenuEntry(main, 0);
        com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity screen =
                open(com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity.class,
                        awaitStarted(com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity.class));
        screen.findViewById(com.cyletec.sojotravel.R.id.btn_login).performClick();
        playBrowserSignIn(login);
        awaitUi(screen::isFinishing);
    }

    /**
     * The card account with the login signs in through the app's sign-in (the login strategy and use
     * case the side menu's sign-in screen runs), the browser played.
     */
    public static void signIn(String login) throws java.io.IOException {
        new com.cyletec.sojotravel.feature.account.authentication.UserLoginStrategy(com.cyletec.core.dagger.CoreComponentProviderHelper.INSTANCE
                .provideCoreComponent(org.robolectric.RuntimeEnvironment.getApplication()).provideAuthenticationUseCase()).startUserLogin();
        playBrowserSignIn(login);
        awaitUi(() -> com.cyletec.core.data.model.AppModeStatus.INSTANCE.getAppMode() == com.cyletec.core.data.model.AppMode.AUTHENTICATED);
    }

    /** The app's start up to its main screen, the terms accepted on the privacy review. */
    public static com.cyletec.sojotravel.feature.MainActivity startAcceptingTheTerms() {
        org.robolectric.Robolectric.buildActivity(com.cyletec.onboarding.progressive.splash.ProgressiveSplashActivity.class).setup();
        com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity review =
                open(com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity.class,
                        awaitStarted(com.cyletec.onboarding.progressive.privacyreview.ProgressivePrivacyReviewActivity.class));
        review.findViewById(com.cyletec.sojotravel.R.id.cb_tc).performClick();
        review.findViewById(com.cyletec.sojotravel.R.id.btn_continue).performClick();
        return open(com.cyletec.sojotravel.feature.MainActivity.class, awaitStarted(com.cyletec.sojotravel.feature.MainActivity.class));
    }

    /** Opens the side menu and lifts a finger off its smart-mode switch. */
    public static void tapSmartModeSwitch(com.cyletec.sojotravel.feature.MainActivity main) {
        android.view.View now = main.getNowFragment().requireView();
        now.findViewById(com.cyletec.sojotravel.R.id.iv_menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        now.findViewById(com.cyletec.sojotravel.R.id.sw_smart_mode).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * A signed-in user turns smart mode on with the side menu's switch: the onboarding's intro, then
     * its requirements, with the permissions granted in the settings, then closed.
     */
    public static void enterSmartMode(com.cyletec.sojotravel.feature.MainActivity main) {
        tapSmartModeSwitch(main);
        completeSmartModeOnboarding();
    }

    /**
     * Goes through the smart-mode onboarding the app opened: its intro, its requirements with the
     * permissions granted in the settings, then closed.
     */
    public static void completeSmartModeOnboarding() {
        org.robolectric.android.controller.ActivityController<com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity> onboarding =
                org.robolectric.Robolectric.buildActivity(com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity.class,
                        awaitStarted(com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity.class)).setup();
        onboarding.get().findViewById(com.cyletec.sojotravel.R.id.btn_continue).performClick();
        awaitUi(() -> onboarding.get().findViewById(com.cyletec.sojotravel.R.id.item_permission_location) != null);
        onboarding.get().findViewById(com.cyletec.sojotravel.R.id.item_permission_location).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                android.Manifest.permission.ACTIVITY_RECOGNITION);
        onboarding.pause().resume();
        awaitUi(() -> onboarding.get().findViewById(com.cyletec.sojotravel.R.id.btn_close) != null);
        onboarding.get().findViewById(com.cyletec.sojotravel.R.id.btn_close).performClick();
    }

    /**
     * Presses the positive button of the dialog on screen, once one with that button shows (a
     * loading dialog has none).
     */
    public static void confirm() {
        awaitUi(() -> positiveButton(org.robolectric.shadows.ShadowDialog.getLatestDialog()) != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        positiveButton(dialog).performClick();
        awaitUi(() -> !dialog.isShowing());
    }

    /** The shown positive button of the dialog while it shows, else null. */
    private static android.widget.Button positiveButton(android.app.Dialog dialog) {
        android.widget.Button button = null;
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        } else if (dialog instanceof android.app.AlertDialog) {
            button = ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        }
        return dialog != null && dialog.isShowing() && button != null && button.getVisibility() == android.view.View.VISIBLE ? button : null;
    }

    /** Every text on the window, one a line. */
    public static String texts(android.view.View view) {
        StringBuilder all = new StringBuilder();
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Draws the window at its own size after its frames ran (needs native graphics) into
     * target/screens/{name}.png, to be looked at; answers the window's texts.
     */
    public static String savePng(android.app.Activity screen, String name) throws java.io.IOException {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        android.view.View window = screen.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        java.io.File png = new java.io.File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts(window);
    }

    /** The error the Completable ended with, null when it completed. */
    public static Throwable await(Completable completable) {
        TestObserver<Void> observer = completable.test();
        SdkTestStart.await(observer::isTerminated);
        return observer.errorCount() == 0 ? null : observer.errors().get(0);
    }
}
