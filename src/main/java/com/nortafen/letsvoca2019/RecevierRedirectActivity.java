/*
 * Reuses its own launch intent as the intent for MainActivity, so every extra, such as
 * EXTRA_NEED_STORE_REVIEW, reaches it unchanged. All the work happens in onCreate.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortafen.letsvoca2019.util.ULog;

/**
 * 받은 인텐트를 MainActivity로 넘기고 바로 종료하는 중계용 액티비티.
 */
public class RecevierRedirectActivity extends Activity {
    private final static String TAG = RecevierRedirectActivity.class.getSimpleName();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null,  TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);

        /*-
         * 기존 MainActivity 재활용
         */
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);
        // setFlags replaces any flags the incoming intent carried. With CLEAR_TOP and SINGLE_TOP,
        // an existing MainActivity has the activities above it removed and gets this intent in
        // onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing right away keeps this activity off the back stack, so Back never returns to
        // it.
        finish();
	}

	@Override
	protected void onDestroy() {
		ULog.i(null,  TAG, "onDestroy()");
		super.onDestroy();	
	}
	
	@Override
	protected void onResume() {
		ULog.i(null, TAG, "onResume()");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		ULog.i(null, TAG, "onPause()");
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		ULog.i(null, TAG, "onNewIntent(Intent intent)");
		super.onNewIntent(intent);
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());
	}

	private void initData() {
		ULog.i(null,  TAG, "initData()");
		
		Intent intent = getIntent();
		ULog.d(null,  TAG, "intent.getExtras() = " + intent.getExtras());
	}
}
