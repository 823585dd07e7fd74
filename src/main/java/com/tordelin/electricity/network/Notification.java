/*
 * Keeps one shared static list of the Handlers that receive every dispatched result.
 */
package com.tordelin.electricity.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Notification {
	public static List<Handler> callbackHandlers = new ArrayList<Handler>();
}
