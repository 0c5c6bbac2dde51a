/*
 * Stand-in for the analytics SDK (no registry serves it): each event goes to the log.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
	public static void onEvent(Context context, String eventId) {
		Log.i("TCAgent", eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i("TCAgent", eventId + ": " + label);
	}
}
