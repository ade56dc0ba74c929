/*
 * Posts a review reminder when the alarm fires, but only if the review alarm preference is on and
 * the DB reports that yesterday's test failed. In that case it first writes the popup flag, the
 * current time and a random message index to preferences, then posts a notification that opens
 * WordTestReviewActivity. Whether or not it notified, it then looks at the top running task and
 * starts RecevierRedirectActivity when MainActivity is in front. The log lines before and after
 * show the preference values that the notify step changes.
 */
package com.nortafen.letsvoca2019;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.List;
import java.util.Random;

public class TestReviewAlarmReceiver extends BroadcastReceiver
{
	private static final String TAG = TestReviewAlarmReceiver.class.getSimpleName();
    
    /**
     * Exclusive bound for the random message index: nextInt(7) gives 0 to 6, so the
     * test_review_msg string array must hold at least 7 entries or stMsg[msgIndex] throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int MAX_REVIEW_ALARM_MSG_COUNT = 7;
    
    /**
     * Static, so one generator seeded from the clock at class load is shared by every receiver
     * instance the system creates.
     */
    private static Random sRandom = new Random(System.currentTimeMillis());
	
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		ULog.i(null, TAG, TAG + ".onReceive action = " + action);
		
		// 알람의 울림시각
        ULog.d(null, TAG, "System.currentTimeMillis() = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));
        
        // 복습팝업 표시 여부
        ULog.d(null, TAG, "Before PrefUtil.needShowTestReviewPopup(context) = " + PrefUtil.needShowTestReviewPopup(context));
        
        // 알람 설정 여부
        ULog.d(null, TAG, "PrefUtil.isTestReviewAlarmOn(context) = " + PrefUtil.isTestReviewAlarmOn(context));
        
        // 알람 울리는 시각
        ULog.d(null, TAG, "PrefUtil.getTestReviewAlarmTime(context) = " + DateTimeUtil.toDateFormat(PrefUtil.getTestReviewAlarmTime(context)));
        
        // 마지막 팝업 표시 시간
        ULog.d(null, TAG, "Before PrefUtil.getTestReviewPopupShowTime(context) = " + DateTimeUtil.toDateFormat(PrefUtil.getTestReviewPopupShowTime(context)));
		
		// The DB query runs only when the alarm preference is on. Both conditions must hold for a
		// notification to be posted.
		if(PrefUtil.isTestReviewAlarmOn(context))
		{
		    if(DBUtil.isYesterdayTestFail(context))
			{
			    notifyTestReviewAlarm(context);
			}
		}
		
		// 복습팝업 표시 여부
        ULog.d(null, TAG, "After PrefUtil.needShowTestReviewPopup(context) = " + PrefUtil.needShowTestReviewPopup(context));
        
        // 마지막 팝업 표시 시간
        ULog.d(null, TAG, "After PrefUtil.getTestReviewPopupShowTime(context) = " + DateTimeUtil.toDateFormat(PrefUtil.getTestReviewPopupShowTime(context)));
        
		// Runs on every broadcast, including those where nothing was notified.
		updateMainActivity(context);
	}
	
	private void notifyTestReviewAlarm(Context context)
	{
	    // The preferences are written before the notification is built, so they are already set by
	    // the time the notification appears.
	    PrefUtil.setNeedShowTestReviewPopup(context, true);
        PrefUtil.setTestReviewPopupShowTime(context, System.currentTimeMillis());
        
        int msgIndex = sRandom.nextInt(MAX_REVIEW_ALARM_MSG_COUNT);
        PrefUtil.setReviewAlarmMsgIndex(context, msgIndex);
        
        ULog.d(null, TAG, "msgIndex = " + msgIndex);
		
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
        // it. FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, 
                                                          new Intent(context, WordTestReviewActivity.class), 
                                                          PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        
        String[] stMsg = context.getResources().getStringArray(R.array.test_review_msg);
        
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle("\ubcf5\uc2b5\uc54c\ub9bc")
                .setContentText(stMsg[msgIndex])
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("\ubcf5\uc2b5\uc54c\ub9bc")
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .build();
        
        NotificationManager mgr = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        // The fixed id shared through WordMasterAlarmManager means a later alarm replaces an
        // earlier notification instead of adding a second one.
        mgr.notify( WordMasterAlarmManager.NOTI_ID , notification );
	}
	
	/**
	 * Only the single top task is inspected. The redirect activity is started only when
	 * MainActivity is in front; with no task of the app's own there is nothing to update.
	 */
	private void updateMainActivity(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if(runningTasks.isEmpty())
        {
            return;
        }
        ActivityManager.RunningTaskInfo foregroundTaskInfo = runningTasks.get(0); 
        
        ULog.d(null, TAG, "runningTaskInfo.topActivity.getClassName() = " + foregroundTaskInfo.topActivity.getClassName());
        ULog.d(null, TAG, "MainActivity.class.getName() = " + MainActivity.class.getName());
        
        if(foregroundTaskInfo.topActivity.getClassName().equals(MainActivity.class.getName()))
        {
            Intent intent_receiverRedirect = new Intent(context, RecevierRedirectActivity.class);
            // NEW_TASK is needed because a BroadcastReceiver context is not an activity and cannot
            // start one in an existing task.
            intent_receiverRedirect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent_receiverRedirect);
        }
    }
}
