/*
 * Lazily creates one shared instance that owns two single-thread executors. Tasks on each run one
 * at a time in submission order, and a long connect does not hold up status reports.
 */
package com.app.push.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker for the status reports, one for the MQTT connect.
 */
public class ThreadUtil {
	private static ThreadUtil instance;
	/**
	 * Both executors are created together with the instance.
	 */
	private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
	private ExecutorService mqttConnectExecutor = Executors.newSingleThreadExecutor();

	public static synchronized ThreadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ThreadUtil();
		}
		return instance;
	}

	public ExecutorService getSingleExecutor() {
		return singleExecutor;
	}

	public ExecutorService getMqttConnectExecutor() {
		return mqttConnectExecutor;
	}
}
