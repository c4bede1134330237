// Stand-in for android-job's log, which no registry serves here under this name.
package com.evernote.android.job.c;

import android.util.Log;

public class b_3 {
    private static final String TAG = "JobProxy";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void b(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
