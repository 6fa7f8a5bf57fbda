package com.feedback;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the feedback SDK, which no registry serves: it logs the call and shows nothing.
 */
public class UMFeedbackService {
	public static void openUmengFeedbackSDK(Context context) {
		Log.i("UMFeedbackService", "openUmengFeedbackSDK");
	}
}
