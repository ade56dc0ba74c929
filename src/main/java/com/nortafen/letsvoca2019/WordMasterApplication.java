/*
 * Application subclass that logs creation and, on termination, cancels the review alarm through
 * the shared WordMasterAlarmManager, which is built with this application if no instance exists
 * yet.
 */
package com.nortafen.letsvoca2019;

import android.app.Application;

import com.nortafen.letsvoca2019.util.ULog;

public class WordMasterApplication extends Application {

    private static final String TAG = "WordMasterApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        ULog.v(null, TAG, "onCreate()");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ULog.v(null, TAG, "onTerminate()");

        // 종료 시 알림 등록 해제
        WordMasterAlarmManager.getInstance(this).cancelAlarm();
    }
}
