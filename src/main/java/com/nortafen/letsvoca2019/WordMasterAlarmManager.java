/*
 * Schedules a daily repeating wake-up alarm that broadcasts to TestReviewAlarmReceiver at a chosen
 * hour and minute, and stores the computed first trigger time in preferences. One shared instance
 * holds the alarm handles. setAlarm(hour, minute) first cancels whatever this instance scheduled,
 * and setAlarm() reschedules from the stored time. cancelAlarm drops the handles, so a second
 * cancel does nothing.
 */
package com.nortafen.letsvoca2019;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.Calendar;

public class WordMasterAlarmManager {
    private static final String TAG = "WordMasterAlarmManager";

    /**
     * String.hashCode is fixed by the language, so this id is the same on every run.
     */
    public static final int NOTI_ID = TAG.hashCode();

    private static WordMasterAlarmManager sWordMasterAlaramManager = null;

    private Context mContext;

    private PendingIntent mSenderPendingIntent;
    private AlarmManager mAlarmManager;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public synchronized static WordMasterAlarmManager getInstance(Context context) {
        if(sWordMasterAlaramManager == null) {
            sWordMasterAlaramManager = new WordMasterAlarmManager(context);
        }
        return sWordMasterAlaramManager;
    }

    private WordMasterAlarmManager(Context context) {
        ULog.i(null, TAG, TAG);
        this.mContext = context;
    }

    public void setAlarm(int hour, int minute) {
        ULog.i(null, TAG, "setAlarm(int hour, int minute) hour = " + hour + ", minute = " + minute);
        Context context = mContext;

        ULog.d(null, TAG, "PrefUtil.needShowTestReviewPopup(context) = " + PrefUtil.needShowTestReviewPopup(context));
        ULog.d(null, TAG, "PrefUtil.isTestReviewAlarmOn(context) = " + PrefUtil.isTestReviewAlarmOn(context));
        ULog.d(null, TAG, "PrefUtil.getTestReviewAlarmTime(context) = " + DateTimeUtil.toDateFormat(PrefUtil.getTestReviewAlarmTime(context)));
        ULog.d(null, TAG, "PrefUtil.getTestReviewPopupShowTime(context) = " + DateTimeUtil.toDateFormat(PrefUtil.getTestReviewPopupShowTime(context)));

        cancelAlarm();

        Calendar alarmTimeCal = Calendar.getInstance();
        alarmTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        alarmTimeCal.set(Calendar.MINUTE, minute);

        ULog.d(null, TAG, "alarmTimeCal.getTimeInMillis() = " + DateTimeUtil.toDateFormat(alarmTimeCal.getTimeInMillis()));
        ULog.d(null, TAG, "System.currentTimeMillis() = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));

        // The calendar keeps the current seconds until after this check, so the current minute
        // counts as past: at 21:30 setAlarm(21, 0) gives 21:00 tomorrow, and at 21:00:30 it also
        // gives tomorrow.
        if(alarmTimeCal.getTimeInMillis() <= System.currentTimeMillis()) {
            alarmTimeCal.add(Calendar.DAY_OF_MONTH, 1);
            ULog.w(null, TAG, "alarmTimeCal.getTimeInMillis() = " + DateTimeUtil.toDateFormat(alarmTimeCal.getTimeInMillis()));
        }

        alarmTimeCal.set(Calendar.SECOND, 0);
        alarmTimeCal.set(Calendar.MILLISECOND, 0);

        PrefUtil.setTestReviewAlarmTime(context, alarmTimeCal.getTimeInMillis());

        Intent intent = new Intent(context, TestReviewAlarmReceiver.class);
        // Request code 0 with no flags yields the same PendingIntent for the same intent, so the
        // cancel in cancelAlarm matches this alarm.
        mSenderPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        mAlarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                alarmTimeCal.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                mSenderPendingIntent);
    }

    /**
     * Only the stored hour and minute are reused; the day is recomputed, so a stored time in the
     * past moves to its next occurrence.
     */
    public void setAlarm() {
        ULog.i(null, TAG, "setAlarm()");
        Context context = mContext;
        long testReviewAlarmTime = PrefUtil.getTestReviewAlarmTime(context);
        Calendar testReviewAlarmTimeCal = Calendar.getInstance();
        testReviewAlarmTimeCal.setTimeInMillis(testReviewAlarmTime);

        setAlarm(testReviewAlarmTimeCal.get(Calendar.HOUR_OF_DAY), testReviewAlarmTimeCal.get(Calendar.MINUTE));
    }

    public void cancelAlarm() {
        ULog.i(null, TAG, "cancelAlarm()");

        // Null when this instance has scheduled nothing, as in a fresh process, so nothing is
        // cancelled then.
        if(mAlarmManager != null) {
            mAlarmManager.cancel(mSenderPendingIntent);
            mAlarmManager = null;
        }
    }

}
