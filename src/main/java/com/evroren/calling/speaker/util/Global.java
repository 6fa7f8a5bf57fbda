package com.evroren.calling.speaker.util;

import android.util.Log;

import java.io.DataOutputStream;

public class Global {
	/**
	 * 通过su以root权限执行命令，执行成功返回true
	 */
	public static boolean runRootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			// An exception from starting su or writing to it, or a shell that exits with an error
			// (root refused or the last command failed), makes this return false.
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			if (process.waitFor() != 0) {
				return false;
			}
		} catch (Exception e) {
			Log.d("Global",
					"the device is not rooted， error message： "
							+ e.getMessage());
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (process != null) {
					process.destroy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
