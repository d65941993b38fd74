/*
 * Sends intents as explicit broadcasts, but only to receivers that belong to this app's own
 * package. queryComponents asks the PackageManager for the receivers that match an intent and
 * keeps those whose application package equals the context's package name. startIntent sends one
 * copy to each of them, and startAction builds an event intent that goes through startIntent. A
 * true result means at least one matching receiver was targeted.
 */
package com.cyletec;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BroadcastSender implements IntentLauncher {

    final private String packageName;
    final private PackageManager packageManager;

    public BroadcastSender(Context context, PackageManager packageManager) {
        packageName = context.getPackageName();
        this.packageManager = packageManager;
    }

    @Override
    @SuppressWarnings("deprecation")
    public List<ComponentName> queryComponents(Intent intent) {

        ArrayList<ComponentName> result = new ArrayList<>();
        List<ResolveInfo> resolvers = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        for (ResolveInfo resolve : resolvers) {
            resolve.toString();
            ActivityInfo activityInfo = resolve.activityInfo;
            // Receivers declared by other packages are left out, so the broadcast never goes
            // outside this app.
            if (packageName.equals(activityInfo.applicationInfo.packageName)) {
                ComponentName componentName = new ComponentName(packageName, activityInfo.name);
                result.add(componentName);
            } else {
                String found =
                        activityInfo.applicationInfo.packageName;
            }
        }

        return result;
    }

    @Override
    public boolean startIntent(Context context, Intent intent) {

        List<ComponentName> componentNames = queryComponents(intent);
        // The copy gets a new component on each pass, so the caller's own intent is never given a
        // component here.
        Intent toSend = new Intent(intent);
        for (ComponentName componentName : componentNames) {
            toSend.setComponent(componentName);
            context.sendBroadcast(toSend);
        }

        int count = componentNames.size();

        // False when no receiver in this package matched, so no broadcast was sent.
        return count > 0;
    }

    @Override
    public boolean startAction(Context context, String action, Bundle data) {

        // SDK's own action event
        Intent intent = new Intent("com.cyletec.sdk.action.EVENT");
        // extras first, so the event type set below takes precedence
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("com.cyletec.sdk.extra.EVENT_TYPE", action);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startIntent(context, intent);
    }
}
