package com.iflytek.tts.TtsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native speech engine, which no registry serves. It speaks nothing, but keeps
 * what it was given (the voice file's path, the parameters and each spoken text) where a run can
 * read it.
 */
public class Tts {
	public static volatile String resourcePath;
	public static final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
	public static final List<String> spoken = new ArrayList<String>();

	public static void loadLibrary() {
	}

	public static void JniCreate(String path) {
		resourcePath = path;
	}

	public static void JniSetParam(int param, int value) {
		synchronized (params) {
			params.put(param, value);
		}
	}

	public static void JniSpeak(String text) {
		synchronized (spoken) {
			spoken.add(text);
		}
	}

	public static void JniStop() {
	}
}
