/*
 * Settings screen for the review alarm's on/off switch and time of day. initData loads the switch
 * state and the stored alarm time from preferences, keeping only the hour and minute in the local
 * time zone. initView then wires the title bar, switch and time picker and draws the first state.
 * A switch tap flips the flag and saves it at once; picking a time passes hour and minute to
 * WordMasterAlarmManager.setAlarm. Both paths then call updateContentView, which redraws from the
 * fields, so the fields must be updated before it runs.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.Calendar;

public class TestReviewAlarmSettingActivity extends Activity
{
	private static final String TAG = TestReviewAlarmSettingActivity.class.getSimpleName();
	
	/**
	 * The default is overwritten from preferences in initData before any view reads it.
	 */
	private boolean mIsAlarmOn = true;
	/**
	 * Hour is 24-hour (0 to 23) from Calendar.HOUR_OF_DAY. It is converted to 12-hour only for the
	 * displayed text.
	 */
	private int mAlarmHour;
    private int mAlarmMinute;
	
	private RelativeLayout layout_time;
    private ImageView img_on_off;
    private TextView txt_time;
	
	protected void onCreate(Bundle savedInstanceState)
	{
	    ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_review_alarm_setting);

		// Must run before initView, because initView ends in updateContentView, which reads
		// mIsAlarmOn, mAlarmHour and mAlarmMinute.
		initData();
		initView();
	}

	protected void onDestroy()
    {
		ULog.i(null, TAG, "onDestroy()");

        super.onDestroy();
    }
	
	protected void onResume()
	{
		ULog.i(null, TAG, "onResume()");

        super.onResume();
	}
	
	protected void onPause()
	{
		ULog.i(null, TAG, "onPause()");

	    super.onPause();
	}
	
	private void initData()
	{
	    ULog.i(null, TAG, "initData()");

        ULog.d(null, TAG, "PrefUtil.getTestReviewAlarmTime(this) = " + PrefUtil.getTestReviewAlarmTime(this));
        
	    mIsAlarmOn = PrefUtil.isTestReviewAlarmOn(this);
	    
	    Calendar calendar = Calendar.getInstance();
        // The stored value is epoch milliseconds. The date part is discarded and only its local
        // hour and minute are kept.
        calendar.setTimeInMillis(PrefUtil.getTestReviewAlarmTime(this));
        mAlarmHour = calendar.get(Calendar.HOUR_OF_DAY);
        mAlarmMinute = calendar.get(Calendar.MINUTE);
        
        ULog.d(null, TAG, "mAlarmHour = " + mAlarmHour + ", mAlarmMinute = " + mAlarmMinute);
	}
	
	private void initView()
	{
		initTitleBar();
        initContentView();
        
        updateContentView();
	}
	
	private void initTitleBar()
	{
		((TextView) findViewById(R.id.txt_title_bar_title)).setText("\ubcf5\uc2b5\uc54c\ub9bc");

        View layout_title_bar_icon = findViewById(R.id.layout_title_bar_icon);
        layout_title_bar_icon.setVisibility(View.VISIBLE);
        // The back arrow and the first icon are hidden, so the close icon set below is the only
        // title-bar way out.
        findViewById(R.id.img_title_bar_back).setVisibility(View.GONE);
        findViewById(R.id.img_title_bar_icon1).setVisibility(View.GONE);
        ImageView img_title_bar_icon2 = (ImageView) findViewById(R.id.img_title_bar_icon2);
        img_title_bar_icon2.setImageResource(R.drawable.btn_close);
        
        img_title_bar_icon2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
	}
	private void initContentView()
    {
	    img_on_off = (ImageView) findViewById(R.id.img_on_off);
        img_on_off.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mIsAlarmOn = !mIsAlarmOn;
                // Only the preference changes here; no alarm is cancelled or rescheduled. Turning
                // it off works because TestReviewAlarmReceiver checks this flag each time the
                // alarm fires.
                PrefUtil.setTestReviewAlarm(TestReviewAlarmSettingActivity.this, mIsAlarmOn);
                updateContentView();
            }
        });
        
        layout_time = (RelativeLayout) findViewById(R.id.layout_time);
        
        final TimePickerDialog.OnTimeSetListener timerSetListener = new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                mAlarmHour = hourOfDay;
                mAlarmMinute = minute;

                // This screen does not write the time to preferences itself; hour and minute go
                // only to WordMasterAlarmManager.
                WordMasterAlarmManager.getInstance(TestReviewAlarmSettingActivity.this).setAlarm(mAlarmHour, mAlarmMinute);
                updateContentView();
            }
        };
        
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_time.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker opens at the current fields, and false selects the 12-hour AM/PM
                // picker.
                Dialog dialog = new TimePickerDialog(TestReviewAlarmSettingActivity.this, timerSetListener, mAlarmHour, mAlarmMinute, false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }
	
	private void updateOnOffView()
	{
	    if(mIsAlarmOn)
        {
            img_on_off.setImageResource(R.drawable.btn_switch_on);
        }
        else
        {
            img_on_off.setImageResource(R.drawable.btn_switch_off);
        }
	}
	
	private void updateTimeView()
    {
	    // Turning the alarm off only disables the row and the text, so the time cannot be picked,
	    // but the stored time is still shown.
	    if(mIsAlarmOn)
        {
            layout_time.setEnabled(true);
            txt_time.setEnabled(true);
        }
        else
        {
            layout_time.setEnabled(false);
            txt_time.setEnabled(false);
        }
	    
	    String ampm = "AM";
        int displayHour = mAlarmHour;
        
        // Converts 24-hour to 12-hour: 0 becomes 12 AM, 12 becomes 0 and then 12 PM, 13 becomes 1
        // PM, and 23 becomes 11 PM.
        if(displayHour >= 12)
        {
            displayHour -= 12;
            ampm = "PM";
        }
        
        if(displayHour == 0)
        {
            displayHour = 12;
        }
        
        ULog.d(null, TAG, "mAlarmHour = "+mAlarmHour+", displayHour = "+displayHour);
        
        // AM/PM comes before the zero-padded time; for example, hour 7 and minute 5 give "AM
        // 07:05".
        txt_time.setText(ampm + String.format(" %02d:%02d", displayHour, mAlarmMinute));
    }
	
	private void updateContentView()
	{
	    updateOnOffView();
	    updateTimeView();
	}
}
