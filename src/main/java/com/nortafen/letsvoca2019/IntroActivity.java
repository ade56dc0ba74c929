/*
 * Shows an intro screen, gets external storage permission, then makes sure the main expansion zip
 * exists under shared storage, copying a bundled asset there when it is absent. Control runs from
 * onCreate through requestStoragePermission (or onRequestPermissionsResult) into init, then a
 * background copy thread, then back on the main thread to open the zip and post a delayed task.
 * That task opens BookListActivity when the zip opened, or an error dialog otherwise. The opened
 * zip and a font are kept in static fields that other screens read through the public getters;
 * both are null until init has run.
 */
package com.nortafen.letsvoca2019;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.DialogUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntroActivity extends AppCompatActivity {

	private static final String TAG = "IntroActivity";

	/**
	 * Milliseconds the posted task waits before leaving the intro.
	 */
	private static final int INTRO_DISPLAY_TIME = 1000; // 인트로 지속시간 1초

	private static final String ASSET_OBB_FILE_PATH = "obb/main.1.com.nortafen.letsvoca2019.obb";
	/**
	 * Built once when the class loads and ends with a separator, so a package directory can be
	 * appended directly.
	 */
	private static final String OBB_ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb" + File.separator;
	private static final String OBB_FILE_PREFIX = "main";
	private static final String OBB_FILE_EXTENTION = ".obb";
	private static final int OBB_FILE_VERSION = 1;

	/**
	 * Set by initExpansionFile(String) only while still null; it stays null when opening failed,
	 * which initData reports as failure.
	 */
	private static ZipResourceFile sExpansionFile;

	/**
	 * Returns null before the intro has opened the file or when opening failed.
	 */
	public static ZipResourceFile getExpansionFile(){
		return sExpansionFile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		// If the permissions are not yet held, the flow continues in onRequestPermissionsResult
		// instead of here.
		requestStoragePermission();
	}

	@Override
	protected void onDestroy() {
	    ULog.i(null, TAG, "onDestroy()");
		super.onDestroy();
		// A screen left within the intro's delay opens nothing more.
		findViewById(R.id.img_intro).removeCallbacks(mGoMainTask);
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

	/**
	 * Success is judged only by the static field, and because initExpansionFile(String) retries
	 * while the field is null, each call after a failure tries to open the file again.
	 */
	private boolean initData() {
		initExpansionFile(getPackageName());
		return getExpansionFile() != null;
	}

	/**
	 * Only results carrying this code are handled in onRequestPermissionsResult.
	 */
	private final int PERMISSIONS_REQUEST_RESULT = 100;

	/**
	 * Kept in a field so onDestroy can take it back out of the view's message queue.
	 */
	private Runnable mGoMainTask;

	/**
	 * The task is posted to the view's main-thread queue, so initData and the screen change run on
	 * the main thread INTRO_DISPLAY_TIME (1000 ms) later.
	 */
	private void goMain() {
		ImageView imgView = (ImageView) findViewById(R.id.img_intro);
		mGoMainTask = new Runnable() {
			@Override
			public void run() {
				boolean init = initData();
				if(init) {
					// 메인으로 이동
					Intent mainIntent = new Intent(IntroActivity.this, BookListActivity.class);
					startActivity(mainIntent);
					finish();
				} else {
					// 에러 다이얼로그 보여주기
					showErrorDialog();
				}
			}
		};
		imgView.postDelayed(mGoMainTask, INTRO_DISPLAY_TIME);
	}

	/**
	 * Either button finishes this activity, so the intro never stays open behind the dialog.
	 */
	private void showErrorDialog() {
		String title = "알림";
		String message = "앱에 치명적 오류가 발생했습니다. 오류가 반복되면 앱 제거후 다시 설치 해주세요.";

		String positive = "스토어 이동";
		DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse(String.format("market://details?id=%s", getPackageName())));
				startActivity(intent);
				finish();
			}
		};
		String negative = "종료";
		DialogInterface.OnClickListener negativeOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		DialogUtil.showDialog(this, title, message, positive, positiveOnClickListener, negative, negativeOnClickListener);
	}

	/**
	 * Shown when the first permission result is not granted.
	 */
	private void showDenyDialog() {
		String title = "알림";
		String message = "앱을 실행하는데 필요한 권한에 동의하지 않았습니다.";

		String positive = "권한동의알림";
		DialogInterface.OnClickListener positiveOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Once the user has chosen not to be asked again, a request is refused at once, so
				// the app's settings are opened, where the permission can still be granted.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(IntroActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
						&& !ActivityCompat.shouldShowRequestPermissionRationale(IntroActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
					finish();
					return;
				}
				// The answer comes back through onRequestPermissionsResult with the same code,
				// which can show this dialog again.
				ActivityCompat.requestPermissions(IntroActivity.this,
						new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
						}, PERMISSIONS_REQUEST_RESULT);
			}
		};
		String negative = "종료";
		DialogInterface.OnClickListener negativeOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		DialogUtil.showDialog(this, title, message, positive, positiveOnClickListener, negative, negativeOnClickListener);
	}

	/**
	 * Set by initPronounceFont during init; null before then.
	 */
	private static Typeface sFontArialUni;

	public static Typeface getPronounceFont() {
		return sFontArialUni;
	}

	/**
	 * For package p the path is OBB_ROOT_DIR followed by p/main.1.p.obb. Nothing is created here;
	 * an IOException is only printed and leaves the field null.
	 */
	public static void initExpansionFile(String packageName) {
		if(sExpansionFile == null) {
			String obbMainFilePath = OBB_ROOT_DIR
					+ packageName
					+ File.separator
					+ OBB_FILE_PREFIX
					+ "."
					+ OBB_FILE_VERSION
					+ "."
					+ packageName
					+ OBB_FILE_EXTENTION;
			try {
				sExpansionFile = new ZipResourceFile(obbMainFilePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void init(){
		// initExpansionFile() only starts the copy and goMain() comes after it, so the alarm and
		// font below are set on the main thread before BookListActivity can start.
		initExpansionFile();
		initAlarm();
		initPronounceFont();
	}

	/**
	 * Builds the same path as initExpansionFile(String); the two must stay identical, or the
	 * copied file would not be the one opened.
	 */
	private void initExpansionFile() {
		String mainFileName = OBB_ROOT_DIR
				+ getPackageName()
				+ File.separator
				+ OBB_FILE_PREFIX
				+ "."
				+ OBB_FILE_VERSION
				+ "."
				+ getPackageName()
				+ OBB_FILE_EXTENTION;

		final File packageObbFile = new File(mainFileName);
		ULog.d(null, TAG, "packageObbFile.getPath() = "+packageObbFile.getPath());
		ULog.d(null, TAG, "packageObbFile.getAbsolutePath() = "+packageObbFile.getAbsolutePath());
		ULog.d(null, TAG, "packageObbFile.getAbsoluteFile() = "+packageObbFile.getAbsoluteFile());
		ULog.d(null, TAG, "packageObbFile.getParent() = "+packageObbFile.getParent());
		ULog.d(null, TAG, "packageObbFile.getParentFile() = "+packageObbFile.getParentFile());

		// An existing file is used as it is; the bundled asset is copied only when nothing is at
		// the path yet. The copy is large, so it runs off the main thread, one at a time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locking on the class keeps two intro instances from copying into the same file
				// at once.
				synchronized (IntroActivity.class) {
					if(!packageObbFile.exists()) {
						copyObbFileFromAsset(packageObbFile);
					}
				}
				// The zip is opened and goMain runs even when the copy failed; initData then sees
				// a null file and the error dialog is shown.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initExpansionFile(getPackageName());

						goMain();
					}
				});
			}
		}).start();
	}

	/**
	 * Streams the bundled asset to the target path in 8192-byte chunks. A FileNotFoundException
	 * covers a missing asset or an output file that cannot be created; nothing usable is written
	 * in that case.
	 */
	private void copyObbFileFromAsset(File packageObbFile) {

		ULog.i(null, TAG, "copyObbFileFromAsset(File packageObbFile) = " + packageObbFile);

		long startTimeMillis = System.currentTimeMillis();

		ULog.w(null, TAG, "start time = " + DateTimeUtil.toDateFormat(startTimeMillis));

		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = getAssets().open(ASSET_OBB_FILE_PATH);

			if(null != inputStream) {
				File parentDir = packageObbFile.getParentFile();

				if(parentDir != null){
					if(!parentDir.exists()) {
						// The mkdirs result is not checked; if the directory still can't be made,
						// the FileOutputStream below throws FileNotFoundException, which is caught
						// above.
						parentDir.mkdirs();
					}
				}

				outputStream = new FileOutputStream(packageObbFile);

				byte[] buffer = new byte[1024 * 8];
				int read;
				while((read = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, read);
				}

				outputStream.flush();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file would be taken as complete at the next start.
			packageObbFile.delete();
		} finally {
			// Each stream is closed in its own try, so a failing close of one still lets the other
			// close.
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			long endTimeMillis = System.currentTimeMillis();
			ULog.w(null, TAG, "end time = " + DateTimeUtil.toDateFormat(endTimeMillis));
		}

	}

	private void initAlarm() {
		WordMasterAlarmManager alarm = WordMasterAlarmManager.getInstance(this);
		alarm.setAlarm();
	}

	private void initPronounceFont() {
		sFontArialUni = Typeface.createFromAsset(getAssets(), "fonts/ARIAL.TTF");
	}

	/**
	 * On API 23 and above both permissions are checked at run time; below that they come with the
	 * install, so init runs at once. Both rationale branches make the same request, and the method
	 * returns true in every case.
	 */
	public boolean requestStoragePermission(){

		if (Build.VERSION.SDK_INT >= 23) {  // 마시멜로(안드로이드 6.0) 이상 권한 체크
            int readPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
			int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (writePermissionCheck == PackageManager.PERMISSION_GRANTED && readPermissionCheck == PackageManager.PERMISSION_GRANTED) {
				init();
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
						|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					// 이전에 권한을 한번 거부한 적이 있는 경우에 실행할 구문

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSIONS_REQUEST_RESULT);

				} else {
					// 권한을 최초로 실행하는 구문
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
							PERMISSIONS_REQUEST_RESULT);
				}
			}
		} else {
			init();
		}
	    return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (PERMISSIONS_REQUEST_RESULT == requestCode) {
            // Results follow the order of the request, so grantResults[0] is the write permission;
            // an empty array, as when the request is interrupted, counts as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ULog.d(TAG, "permission access");
				init();
            } else {
                ULog.e(TAG, "permission deny");

				showDenyDialog();
            }
        }
	}

}
