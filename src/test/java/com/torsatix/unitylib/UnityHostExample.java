/*
 * Replays a script of calls against the Android side, the way the Unity game would make them, and
 * prints each result instead of asserting anything. MainActivity is built first so the bridge has
 * an activity. Each script line then becomes either a numbered UnityBridge call or a reflective
 * static call. Counts of logged Unity messages and of toasts carry across lines, so each line
 * prints only what it produced.
 */
package com.torsatix.unitylib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the Unity game's part and no more, under Robolectric.
 *
 *   mvn test -Dtest=UnityHostExample [-Dcalls=FILE]
 *
 * FILE (default: UnityHostExample.calls beside this file) holds one call a line:
 * "TYPE TEXT" calls UnityBridge.callSDKFun(TYPE, TEXT); "package.Class.method [TEXT]" calls that
 * public static method with TEXT as its one String argument, or with none. Blank lines and lines
 * starting with # are skipped. After each call the UI thread's queue runs, then the call, its
 * return value, each message that reached UnitySendMessage and any toast shown are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Messages from the bridge appear in the UnityPlayer log, addressed to
		// SDKManager.OnSDKMessage.
		UnityBridge.initUnityMethodName("SDKManager", "OnSDKMessage");

		String file = System.getProperty("calls", "src/test/java/com/torsatix/unitylib/UnityHostExample.calls");
		int sent = ShadowLog.getLogsForTag("UnityPlayer").size();
		int toasts = ShadowToast.shownToastCount();
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Splits at the first space only, so TEXT may contain spaces; a line without a space
			// gives null TEXT.
			String[] call = line.split(" ", 2);
			String text = call.length > 1 ? call[1] : null;
			Object ret;
			// A leading integer, negative allowed, is a bridge call type: "3 {...}" calls
			// callSDKFun(3, "{...}").
			if (call[0].matches("-?\\d+")) {
				ret = UnityBridge.callSDKFun(Integer.parseInt(call[0]), text);
			} else {
				// The last dot separates the class from the method: a.b.C.m gives class a.b.C and
				// method m.
				int dot = call[0].lastIndexOf('.');
				Class<?> clazz = Class.forName(call[0].substring(0, dot));
				String name = call[0].substring(dot + 1);
				if (text == null) {
					// A null target means only static methods can be called this way.
					ret = clazz.getMethod(name).invoke(null);
				} else {
					ret = clazz.getMethod(name, String.class).invoke(null, text);
				}
			}
			// Runs the work the call posted to the UI thread, so its messages and toasts exist
			// before printing.
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("> " + line);
			System.out.println("  returned: " + ret);
			List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("UnityPlayer");
			for (; sent < messages.size(); sent++) {
				System.out.println("  to Unity: " + messages.get(sent).msg);
			}
			// If a call showed several toasts, only the latest text is printed.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
	}
}
