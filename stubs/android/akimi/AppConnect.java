package android.akimi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the update and ad SDK, which no registry serves. There is no update server here:
 * no update check has returned, and a check fails.
 */
public class AppConnect {
	private static AppConnect instance;

	public interface IUpdateListener {
		void onUpdateReturned(int updateStatus);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public UpdateMsg getUpdateMsg() {
		return null;
	}

	/**
	 * Answers 2, the check failed, on the main thread, as the SDK answers after its request.
	 */
	public void update(Context context, final IUpdateListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(2);
			}
		});
	}

	public void showUpdateDialog(Context context) {
	}

	public boolean isBindEnable() {
		return false;
	}

	public void showBindDialog(Context context) {
	}
}
