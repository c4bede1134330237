package com.syvolia.tanasobandam;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Notifier {

	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Log a message to the logcat. The log tag is hard coded for this app.
	 * 
	 * @param msg message string
	 */
	public static void logDebug(String msg) {
		// All app logging shares the single tag "sampledev".
		Log.d("sampledev", msg);
	}
}
