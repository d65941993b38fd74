// Stand-in for the Radaee PDF SDK (not served; a licensed native PDF library): its global licence
// key and initialisation, as the scanner wrapper calls them. Without the native library nothing is
// loaded, so Init reports failure.
package com.radaee.pdf;

import android.app.Activity;

public class Global {
    public static String mKey;

    public static boolean Init(Activity activity) {
        return false;
    }
}
