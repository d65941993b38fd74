/*
 * Runs the app once under Robolectric and reports what is on screen. It picks the activity from
 * the start.activity property or the first launcher match, builds it and prints its views, then
 * polls for the activity that one starts and builds that with the intent. show lays out the final
 * activity at 1080 by 1920, prints its view tree and draws it into a PNG. When the application,
 * launcher or a class cannot be found, it prints a line and either stops or keeps the current
 * screen.
 */
package com.cyletec.sojotravel;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host, Robolectric (not a test: surefire's default patterns skip it).
 * Creates the Application that the manifest names (MainApplication, in the host StartTestApplication
 * that first gives it the SDK backend stand-in), starts the launcher activity (or the one given as
 * -Dstart.activity=...), follows the screen it leads to, prints the texts and view ids on the screen
 * and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The plain Application class means the manifest gave no application class; the run still
        // goes on with it.
        if (app.getClass() == Application.class) {
            System.out.println("MISSING: the manifest names no Application yet:"
                    + " com.cyletec.sojotravel.MainApplication is still left out of the build");
        }
        // An empty property means the launcher is looked up.
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Queries only the app's own package; when several activities match, the first is
            // used.
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                System.out.println("MISSING: the manifest declares no launcher activity yet");
                return;
            }
            name = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity; only
            // ClassNotFoundException is handled below.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("MISSING: activity " + name + " is still left out of the build");
            return;
        }
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        // Runs what the lifecycle calls posted before the first screen is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher: " + cls.getName());
        print(activity, activity.getWindow().getDecorView(), "  ");
        // The launcher decides where to go after its checks (the splash: 2 s, then the terms)
        Intent next = null;
        // Polls up to 200 times at 50 ms, about 10 s, and stops at the first started intent. If
        // none comes, the launcher itself is what show() prints and saves.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(next, 0);
            // An explicit component names the target; otherwise the first activity resolving the
            // intent is used, as for an intent that carries only an action.
            String target = next.getComponent() != null ? next.getComponent().getClassName()
                    : targets.isEmpty() ? null : targets.get(0).activityInfo.name;
            System.out.println("Leads to: " + (target != null ? target : next.getAction()));
            Class<? extends Activity> nextClass = null;
            try {
                // A ClassNotFoundException leaves nextClass null, so it is reported together with
                // the no-target case.
                nextClass = target == null ? null : Class.forName(target).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // reported below
            }
            if (nextClass == null) {
                System.out.println("MISSING: " + (target != null ? target : "the activity for " + next.getAction())
                        + " is still left out of the build");
            } else {
                // Built with the intent so the next screen sees the same action and extras.
                activity = Robolectric.buildActivity(nextClass, next).setup().get();
                ShadowLooper.idleMainLooper();
            }
        }
        show(activity);
    }

    private static void show(Activity activity) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080 by 1920 layout whatever the content wants, matching the
        // bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(activity, root, "");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory the run starts in, so the target directory must
        // already exist there.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void print(Activity activity, View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids print by resource entry name and text views with their text in quotes; a view with
        // neither is not printed, but its children still are.
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(activity, view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(activity, group.getChildAt(i), indent + "  ");
            }
        }
    }

    // Falls back to the hex id when the id has no resource entry, as for an id set in code.
    private static String idName(Activity activity, int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return Integer.toHexString(id);
        }
    }
}
