package com.appwall.feiwo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad wall SDK, which no registry serves: it logs the call and shows nothing.
 */
public class AppWallManager {
	public static void showAppWall(Context context) {
		Log.i("AppWallManager", "showAppWall");
	}
}
