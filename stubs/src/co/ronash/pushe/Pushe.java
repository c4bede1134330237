// Stand-in for the Pushe push-notification service, which can't be had here: initialising it only
// logs, and no notification ever arrives.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {

    /**
     * The dialog flag is ignored here, unlike Pushe.
     */
    public static void initialize(Context context, boolean showGooglePlayDialog) {
        Log.i("Pushe", "push service stand-in initialised for " + context.getPackageName());
    }
}
