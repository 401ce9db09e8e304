/*
 * Stores small typed values in one SharedPreferences file that init opens and every static method
 * shares. Each accessor first checks that init ran; if not, it logs an error and returns a neutral
 * default such as false, 0, an empty string or null. Apart from clear, every access holds lockObj.
 * Writes use commit, so they reach storage before the call returns.
 */
package com.torsatix.funsdkcommon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class SPUtil {
	private static final String TAG = "SPUtil:";
	private final static String FILE_NAME = "__funsdkcommon_sp__";
	/**
	 * Null until init; isInit tests exactly this.
	 */
	private static SharedPreferences sp = null;

	private static Object lockObj = new Object();

	/**
	 * Erases every stored key and commits at once.
	 */
	public static void clear(Context c) {

		if (!isInit())
			return;
		
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	public static boolean contains(Context c, String key) {
		if (!isInit())
			return false;
		
		synchronized (lockObj) {
			return sp.contains(key);
		}
	}

	/**
	 * The runtime type of defaultObject picks the getter; for example, get("n", 5) calls getInt
	 * with default 5. Other types, or a null default, return null.
	 */
	public static Object get(String key, Object defaultObject) {
		if (!isInit())
			return null;
		
		synchronized (lockObj) {
			if (defaultObject instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Float) {
				return sp.getFloat(key, (Float) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return sp.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Long) {
				return sp.getLong(key, (Long) defaultObject);
			} else if (defaultObject instanceof String) {
				return sp.getString(key, (String) defaultObject);
			}

			return null;
		}
	}

	public static Map<String, ?> getAll(Context c) {
		if (!isInit())
			return null;
		
		synchronized (lockObj) {
			return sp.getAll();
		}
	}

	/**
	 * The typed getters read a missing key as false, 0 or an empty string.
	 */
	public static boolean getBoolean(String key) {
		if (!isInit())
			return false;
		
		synchronized (lockObj) {
			return sp.getBoolean(key, false);
		}
	}

	public static float getFloat(String key) {
		if (!isInit())
			return 0.f;
		
		synchronized (lockObj) {
			return sp.getFloat(key, 0f);
		}
	}

	public static int getInt(String key) {
		if (!isInit())
			return 0;
		
		synchronized (lockObj) {
			return sp.getInt(key, 0);
		}
	}

	public static long getLong(String key) {
		if (!isInit())
			return 0;
		
		synchronized (lockObj) {
			return sp.getLong(key, 0);
		}
	}

	public static String getString(String key) {
		if (!isInit())
			return "";
		
		synchronized (lockObj) {
			return sp.getString(key, "");
		}
	}

	/**
	 * Only the first call opens the file, named after the app package and private to the app;
	 * later calls keep it, even with another Context.
	 */
	public static void init(Context c) {
		if (sp != null)
			return;
		sp = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
	}

	private static boolean isInit() {
		if (sp == null) {
			LogUtil.e(TAG + "not initinal");
			return false;
		}
		return true;
	}
	
	/**
	 * The value's runtime type picks the setter; an unsupported type, null included, is logged and
	 * an empty edit is committed.
	 */
	public static void put(String key, Object obj) {
		if (!isInit())
			return;
		
		synchronized (lockObj) {
			SharedPreferences.Editor editor = sp.edit();

			if (obj instanceof Boolean) {
				editor.putBoolean(key, (Boolean) obj);
			} else if (obj instanceof Float) {
				editor.putFloat(key, (Float) obj);
			} else if (obj instanceof Integer) {
				editor.putInt(key, (Integer) obj);
			} else if (obj instanceof Long) {
				editor.putLong(key, (Long) obj);
			} else if (obj instanceof String) {
				editor.putString(key, (String) obj);
			} else {
				LogUtil.e(TAG + "data type is not supproted");
			}

			editor.commit();
		}
	}

	public static void remove(String key) {
		if (!isInit())
			return;
		
		synchronized (lockObj) {
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
		}
	}
}
