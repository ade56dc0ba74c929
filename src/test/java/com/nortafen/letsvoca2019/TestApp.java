package com.nortafen.letsvoca2019;

import com.nortafen.letsvoca2019.db.DBHelper;

import java.lang.reflect.Field;

/** Robolectric keeps the app's static singletons between tests; each test starts without them. */
final class TestApp {

	static void reset() throws Exception {
		clear(DBHelper.class, "sDBHelper");
		clear(WordMasterAlarmManager.class, "sWordMasterAlaramManager");
		clear(IntroActivity.class, "sExpansionFile");
		clear(IntroActivity.class, "sFontArialUni");
	}

	private static void clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
