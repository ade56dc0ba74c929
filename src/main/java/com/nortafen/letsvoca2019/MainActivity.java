/*
 * Shows the day list of one book, chosen by the BOOK_ID extra, and leads from it to study, search,
 * test review and settings screens. initView binds every view and listener once. Each onResume
 * reloads the days from DBUtil into DayListAdapter and refreshes the review push popup from
 * preferences, and onPause closes the menus. The title menu, the all-days study menu and the
 * adapter's row menus are kept apart: opening one closes the others. A store review dialog appears
 * when the launch or new intent carries EXTRA_NEED_STORE_REVIEW, or when the test review request
 * code comes back with RESULT_OK.
 */
package com.nortafen.letsvoca2019;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nortafen.letsvoca2019.data.DayInfo;
import com.nortafen.letsvoca2019.util.Const;
import com.nortafen.letsvoca2019.util.DBUtil;
import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.DialogUtil;
import com.nortafen.letsvoca2019.util.PrefUtil;
import com.nortafen.letsvoca2019.util.ResourceUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.util.ArrayList;

public class MainActivity extends Activity {
	private final static String TAG = MainActivity.class.getSimpleName();
	/**
	 * Request code matched in onActivityResult; only an OK result with this code shows the review
	 * dialog.
	 */
	private final static int ACTIVITY_REQUEST_CODE_TEST_REVIEW = 1000;
	/**
	 * Length in milliseconds of the title menu slide animations; the study menus use XML
	 * animations with their own timing.
	 */
	private static final int ANI_DURATION_MENU = 300;

	private ImageView iv_title_logo;
	private ImageView iv_title_menu;
	private ImageView iv_title_search;
	private ListView list_day;
	private Button btn_study_day_select;
	private Button btn_study_day_all;
	private Button btn_word_card;
	private Button btn_word_list;
	private Button btn_voice_learn;
	private Button btn_study_type_all;
	private Button btn_study_type_unknown;
	private Button btn_home;
	private Button btn_guide;
	private Button btn_init_all;
	private Button btn_test_review_alarm;
	private Button btn_random;
	private Button btn_private_info_link;
	private FrameLayout layout_push_popup;
	private ImageView img_push_popup;
	private LinearLayout layout_study_all_menu;
	private LinearLayout layout_title_menu;
	private LinearLayout layout_study_type;

	/**
	 * Study method picked in the all-days menu: word card, word list or voice study. startStudy
	 * maps each value to its activity. It starts at word card.
	 */
	private int mSelectedStudyMethod = Const.STUDY_METHOD_WORD_CARD;

	/**
	 * Raw rows from the last getDayInfoList call. hasUnknowWord scans them, so they reflect the
	 * database as of the latest onResume or reset.
	 */
	private ArrayList<DayInfo> mDayInfoList;
	/**
	 * Created on the first updateListView and reused after that. closeAllMenu and the menu openers
	 * expect it to exist once onResume has run.
	 */
	private DayListAdapter mMainListAdapter;
	/**
	 * Read once in initView from the BOOK_ID extra. It picks the title logo, scopes the DB queries
	 * and the reset, and is passed to each book-specific screen started here.
	 */
	private int bookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ULog.i(null, TAG, "onCreate(Bundle savedInstanceState) = " + savedInstanceState);
		ULog.d(null, TAG, "getIntent() = " + getIntent());
		ULog.d(null, TAG, "getIntent().getExtras() = " + getIntent().getExtras());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initView must follow setContentView, since it looks up views in this layout.
		initView();

		// Covers a fresh launch. onNewIntent checks the same flag when an existing instance is
		// reused, as RecevierRedirectActivity does with SINGLE_TOP and CLEAR_TOP.
		if(getIntent().getBooleanExtra(Const.EXTRA_NEED_STORE_REVIEW, false)) {
			showReviewDialog();
		}
	}

	@Override
	protected void onDestroy() {
		ULog.i(null,  TAG, "onDestroy()");
		super.onDestroy();	
	}
	
	@Override
	protected void onResume() {
		ULog.i(null, TAG, "onResume()");
		ULog.d(null, TAG, "DBUtil.isYesterdayTestFail(context) = " + DBUtil.isYesterdayTestFail(this));
		super.onResume();

		// Reloading on every resume picks up word counts changed by the screens started from here.
		// The first call also builds the adapter.
		updateListView();
		showOrHidePushPopup();
	}

	@Override
	protected void onPause() {
		ULog.i(null,  TAG, "onPause()");
		super.onPause();

		// Leaves no menu open when the user returns. closeAllMenu relies on the adapter built in
		// onResume.
		closeAllMenu();
		closeStudyAllMenu();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		ULog.i(null, TAG, "onNewIntent(Intent intent)");
		ULog.d(null, TAG, "intent.getExtras() = " + intent.getExtras());
		ULog.d(null, TAG, "getIntent().getExtras() = " + getIntent().getExtras());
		super.onNewIntent(intent);

		// Reads the flag from the new intent directly, because without setIntent, getIntent still
		// returns the intent that created the activity.
		if(intent.getBooleanExtra(Const.EXTRA_NEED_STORE_REVIEW, false)) {
			showReviewDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ULog.i(null, TAG, "onActivityResult");
		ULog.d(null, TAG, "requestCode = " + requestCode);
		ULog.d(null, TAG, "resultCode = " + resultCode);
		ULog.d(null, TAG, "data = " + data);
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result of the test review request prompts for a review. Other codes
		// and cancelled results are ignored.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
				case ACTIVITY_REQUEST_CODE_TEST_REVIEW: {
					showReviewDialog();
					break;
				}
			}
		}
	}

	private void showReviewDialog() {
		// The positive button opens this package's store page through a market URI; the negative
		// one only dismisses the dialog.
		DialogUtil.showDialog(this, "알림", getString(R.string.app_name) + " 앱을 평가해주세요.", "평가", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse(String.format("market://details?id=%s", getPackageName())));
				startActivity(intent);
			}
		}, "나중에", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private void updateListView() {
		// Each call rereads the days of bookId from the database.
		ArrayList<DayListAdapter.DayInfoItem> dayList = getDayInfoList();
		if(mMainListAdapter == null) {
			View v = getLayoutInflater().inflate(R.layout.main_private_info_link, null, false);

			btn_private_info_link = (Button)v.findViewById(R.id.btn_private_info_link);
	        btn_private_info_link.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://m.publisher.example/book/menu/privacy.asp"));
					startActivity(intent);
				}
			});
			
	        // The footer is added before setAdapter, the order older ListView versions require. It
	        // is added only on the first call, so it is never added twice.
	        list_day.addFooterView(v);
	        mMainListAdapter = new DayListAdapter(this, bookId, list_day, dayList);
			list_day.setAdapter(mMainListAdapter);
		}
		else {
			// Later calls swap the items in place and notify the list, keeping the adapter and
			// footer.
			mMainListAdapter.updateDayInfoItemList(dayList);
			mMainListAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {

		// Tutorial overlay visibility is decided from preferences before the other views are
		// bound.
		initTutorialView();

        // Must be read before the logo switch and the listeners below, which all use bookId.
        bookId = getIntent().getExtras().getInt(Const.BOOK_ID);

		layout_push_popup = (FrameLayout)findViewById(R.id.layout_push_popup);
		img_push_popup = (ImageView)findViewById(R.id.img_push_popup);
		img_push_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the popup removes the matching notification and opens the test review
				// for this book. Unlike the close button, it leaves the popup preference set.
				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		        nm.cancel(WordMasterAlarmManager.NOTI_ID);
		        
		        Intent intent = new Intent(getApplicationContext(), WordTestReviewActivity.class);
		        intent.putExtra(Const.BOOK_ID, bookId);
				startActivity(intent);
			}
		});
		
        // Closing goes through cancelPushPopup, which also clears the preference, so later resumes
        // keep the popup hidden.
        findViewById(R.id.img_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelPushPopup();
			}
		});

		
		layout_title_menu = (LinearLayout)findViewById(R.id.layout_title_menu);
        btn_home = (Button)findViewById(R.id.btn_home);
        btn_guide = (Button)findViewById(R.id.btn_guide);
		btn_init_all = (Button)findViewById(R.id.btn_init_all);
		btn_test_review_alarm = (Button)findViewById(R.id.btn_test_review_alarm);
        btn_random = (Button)findViewById(R.id.btn_random);

		iv_title_logo = (ImageView)findViewById(R.id.iv_title_logo);
		iv_title_menu = (ImageView)findViewById(R.id.iv_title_menu);
		iv_title_search = (ImageView)findViewById(R.id.iv_title_search);

		btn_study_day_select = (Button)findViewById(R.id.btn_study_day_select);
		btn_study_day_all = (Button)findViewById(R.id.btn_study_day_all);

		// 학습 유형 선택버튼
		layout_study_all_menu = (LinearLayout)findViewById(R.id.layout_study_all_menu);
        btn_word_card = (Button)findViewById(R.id.btn_word_card);
        btn_word_list = (Button)findViewById(R.id.btn_word_list);
        btn_voice_learn = (Button)findViewById(R.id.btn_voice_learn);

        // 전체 일차 학습 세부설정
        layout_study_type = (LinearLayout)findViewById(R.id.layout_study_type);
        btn_study_type_all = (Button)findViewById(R.id.btn_study_type_all);
		btn_study_type_unknown = (Button)findViewById(R.id.btn_study_type_unknown);

        // 교재별 타이틀 로고
		switch (bookId) {
			case 1:
				iv_title_logo.setImageResource(R.drawable.title_logo_1);
				break;
			case 2:
				iv_title_logo.setImageResource(R.drawable.title_logo_2);
				break;
			case 3:
				iv_title_logo.setImageResource(R.drawable.title_logo_3);
				break;
			case 4:
				iv_title_logo.setImageResource(R.drawable.title_logo_4);
				break;
			case 5:
				iv_title_logo.setImageResource(R.drawable.title_logo_5);
				break;
			case 6:
				iv_title_logo.setImageResource(R.drawable.title_logo_6);
				break;
			default:
				iv_title_logo.setImageResource(R.drawable.title_logo);
				break;
		}       

        list_day = (ListView)findViewById(R.id.list_day);
		list_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ULog.i(null, TAG, "onItemClick position = " + position);
				ULog.d(null, TAG, "list_day.getLastVisiblePosition() = " + list_day.getLastVisiblePosition());

				// Closing both top menus first keeps only one menu open. The adapter then toggles
				// this row's menu, and once it has opened, the list scrolls so the row comes into
				// view.
				closeTitleMenu();
				closeStudyAllMenu();
				mMainListAdapter.openOrCloseMenu(view, position, new DayListAdapter.OnMenuCompleteListener() {
					@Override
					public void onOpenComplete() {
						list_day.smoothScrollToPosition(position);
					}
					
					@Override
					public void onCloseComplete() { }
				});
			}
		});

        iv_title_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visibility only becomes GONE at the end of the close animation, so the panel
				// counts as open until then.
				if(layout_title_menu.getVisibility() == View.VISIBLE) {
					closeTitleMenu();
				}
				else {
					openTitleMenu();
				}
			}
		});

        iv_title_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
				intent.putExtra(Const.BOOK_ID, bookId);
				startActivity(intent);
			}
		});

        btn_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, BookListActivity.class));
			}
		});
        
        btn_guide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, GuideActivity.class));
			}
		});

        btn_init_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showInitializeDialog();
			}
		});

        btn_test_review_alarm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, TestReviewAlarmSettingActivity.class));
			}
		});
        
        // 랜덤 설정 버튼
		if(PrefUtil.isRandomOn(this)) {
			btn_random.setText("랜덤 ON");
		}
		else {
			btn_random.setText("랜덤 OFF");
		}

		btn_random.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(PrefUtil.isRandomOn(MainActivity.this)) {
					PrefUtil.setIsRandomOn(MainActivity.this, false);
					btn_random.setText("랜덤 OFF");
					Toast.makeText(MainActivity.this, "하위메뉴의 단어\u00A0순서를 교재순으로 정렬", Toast.LENGTH_SHORT).show();
				}
				else {
					PrefUtil.setIsRandomOn(MainActivity.this, true);
					btn_random.setText("랜덤 ON");
					Toast.makeText(MainActivity.this, "하위메뉴의 단어\u00A0순서를 랜덤으로 정렬", Toast.LENGTH_SHORT).show();
				}
			}
		});

		
		btn_study_day_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), StudyDaySelectActivity.class);
				intent.putExtra(Const.BOOK_ID, bookId);
				startActivity(intent);
			}
		});

		btn_study_day_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(layout_study_all_menu.getVisibility() == View.VISIBLE) {
					closeStudyAllMenu();
				}
				else {
					openStudyAllMenu();
				}
			}
		});

		btn_word_card.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Word card does not start right away. It opens the study-type panel to choose all
				// words or unknown words only. Word list and voice study always start with all
				// words.
				mSelectedStudyMethod = Const.STUDY_METHOD_WORD_CARD;

				openStudyTypeButton();
			}
		});

		btn_word_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedStudyMethod = Const.STUDY_METHOD_WORD_LIST;
				startStudy(Const.STUDY_TYPE_ALL);
			}
		});

		btn_voice_learn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectedStudyMethod = Const.STUDY_METHOD_SOUND;
				startStudy(Const.STUDY_TYPE_ALL);
			}
		});

		btn_study_type_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only btn_word_card opens this panel, so mSelectedStudyMethod is word card here.
				// The panel closes before the study screen starts.
				closeStudyTypeButton();
				startStudy(Const.STUDY_TYPE_ALL);
			}
		});

        btn_study_type_unknown.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeStudyTypeButton();
				startStudy(Const.STUDY_TYPE_UNKNOWN);
			}
		});
        
        // Lets focusable views inside rows, such as the adapter's menu buttons, take focus and
        // clicks.
        list_day.setItemsCanFocus(true);
	}

	private void initTutorialView() {
		final ImageView img_tutorial = (ImageView)findViewById(R.id.img_tutorial);
		// Shown until the first tap, which stores false, so the overlay stays hidden on later
		// launches.
		if(PrefUtil.needShowTutorialMain(this)) {
			img_tutorial.setVisibility(View.VISIBLE);
		}
		else {
			img_tutorial.setVisibility(View.GONE);
		}
		
		img_tutorial.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefUtil.setNeedShowTutorialMain(MainActivity.this, false);
				img_tutorial.setVisibility(View.GONE);
			}
		});
	}
	
	private void cancelPushPopup() {
		// Used both by the close button and by showOrHidePushPopup when the popup's show time is
		// from an earlier day. Clearing the preference is what keeps the popup hidden on the next
		// resume.
		PrefUtil.setNeedShowTestReviewPopup(this, false);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(WordMasterAlarmManager.NOTI_ID);
		layout_push_popup.setVisibility(View.GONE);
	}
	
	private void closeAllMenu() {
		closeTitleMenu();
		closeStudyAllMenu();
		// Resets the adapter's row menus as well as the two top menus.
		mMainListAdapter.initMenuOpenClose();
	}

	private void openTitleMenu() {
		// Opening the title menu first closes the study menu and any row menu, so only one menu is
		// open.
		closeStudyAllMenu();
		mMainListAdapter.initMenuOpenClose();
		
		layout_title_menu.setVisibility(View.VISIBLE);
		// Y moves from -1.0 to 0.0 of the view's own height, so the menu slides down from just
		// above its place over ANI_DURATION_MENU ms.
		Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		ani.setDuration(ANI_DURATION_MENU);
		layout_title_menu.startAnimation(ani);
	}

	private void closeTitleMenu() {
		// The reverse slide, from 0.0 to -1.0. The view is hidden only in onAnimationEnd, so it
		// stays drawn while sliding out.
		Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		ani.setDuration(ANI_DURATION_MENU);
		ani.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				layout_title_menu.setVisibility(View.GONE);
			}
		});
		layout_title_menu.startAnimation(ani);
	}
	
	private void openStudyAllMenu() {
		// Mirrors openTitleMenu: it closes the title menu and the row menus before sliding this
		// one in.
		closeTitleMenu();
		mMainListAdapter.initMenuOpenClose();
		
		layout_study_all_menu.setVisibility(View.VISIBLE);
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
		layout_study_all_menu.startAnimation(ani);
	}

	private void closeStudyAllMenu() {
		// The study-type panel sits inside the study menu, so it is closed along with it.
		if(layout_study_type.getVisibility() == View.VISIBLE) {
			closeStudyTypeButton();
		}

		Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
		ani.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation) {
				layout_study_all_menu.setVisibility(View.GONE);
			}
		});
		layout_study_all_menu.startAnimation(ani);
	}

	private void openStudyTypeButton() {
		layout_study_type.setVisibility(View.VISIBLE);

		// The unknown-words option is enabled only if some day still has words not marked known.
		// hasUnknowWord reads mDayInfoList from the last reload.
		if(hasUnknowWord()) {
			btn_study_type_unknown.setEnabled(true);
		}
		else {
			btn_study_type_unknown.setEnabled(false);
		}

		Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
		layout_study_type.startAnimation(ani);
	}

	private void closeStudyTypeButton() {
		Animation ani = AnimationUtils.loadAnimation(this, R.anim.slide_up_out);
		ani.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			
			@Override
			public void onAnimationRepeat(Animation animation) { }
			
			@Override
			public void onAnimationEnd(Animation animation) {
				layout_study_type.setVisibility(View.GONE);
			}
		});
		layout_study_type.startAnimation(ani);
	}
	
	private void showOrHidePushPopup() {
		// A popup whose recorded show time falls on an earlier day is cancelled first. That clears
		// the preference, so the check below hides it.
		if(DateTimeUtil.isOldDay(PrefUtil.getTestReviewPopupShowTime(this))) {
			cancelPushPopup();
		}
		
		if(PrefUtil.needShowTestReviewPopup(this)) {
			layout_push_popup.setVisibility(View.VISIBLE);
			
			int pushMsgIndex = PrefUtil.getReviewAlarmMsgIndex(this);
			ULog.d(null, TAG, "pushMsgIndex = " + pushMsgIndex);
			
			// The image name is built from the stored index plus one, padded to two digits: index
			// 0 gives popup_push_01, and index 11 gives popup_push_12.
			int resId = ResourceUtil.getImageResourceId(this, "popup_push_" + String.format("%02d", pushMsgIndex + 1));
			img_push_popup.setImageResource(resId);
		}
		else {
			layout_push_popup.setVisibility(View.GONE);
		}
	}
	
	private ArrayList<DayListAdapter.DayInfoItem> getDayInfoList() {
		ULog.i(null, TAG, "getDayInfoList()");
		
		ArrayList<DayListAdapter.DayInfoItem> dayList = new ArrayList<>();
		// Also stores the raw rows in mDayInfoList as a side effect; hasUnknowWord and the
		// study-type panel depend on it.
		mDayInfoList = DBUtil.getDayInfoList(this, bookId);

		for(DayInfo dayInfo : mDayInfoList) {
			dayList.add(new DayListAdapter.DayInfoItem(dayInfo));
		}
		
		return dayList;
	}

	private void startStudy(int studyType) {
		Intent intent = new Intent();
		// Always marks the study as spanning all days, since this path comes from the all-days
		// menu. It also passes the chosen all or unknown type and the book.
		intent.putExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_ALL);
		intent.putExtra(Const.EXTRA_STUDY_TYPE, studyType);
		intent.putExtra(Const.BOOK_ID, bookId);
		// The target screen comes from mSelectedStudyMethod, set by the method button tapped last.
		switch(mSelectedStudyMethod) {
			case Const.STUDY_METHOD_WORD_CARD:
				intent.setClass(this, WordCardActivity.class);
				break;
			case Const.STUDY_METHOD_WORD_LIST:
				intent.setClass(this, WordListActivity.class);
				break;
			case Const.STUDY_METHOD_SOUND:
				intent.setClass(this, SoundStudyActivity.class);
				break;
			default:
				ULog.e(null, TAG, "Unknow study method = " + mSelectedStudyMethod);
				break;
		}
		startActivity(intent);
	}
	
	private void showLearnTypeDialog(int learnMethod) {
		Intent intent = new Intent();
		intent.putExtra(Const.EXTRA_DAY_SELECT_TYPE, Const.DAY_SELECT_TYPE_ALL);
		intent.putExtra(Const.BOOK_ID, bookId);
		
		AlertDialog dlg = DialogUtil.showLearnTypeDialog(this, learnMethod, intent);
		if(!hasUnknowWord()) {
			dlg.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}
	}

	private boolean hasUnknowWord() {
		// Returns at the first day whose total exceeds its known count: a day with total 30 and 30
		// known is skipped, while total 30 with 28 known returns true. An empty list gives false.
		for(DayInfo dayInfo : mDayInfoList) {
			if(dayInfo.getTotalWordCount() > dayInfo.getIKnowWordCount()) {
				return true;
			}
		}
		return false;
	}

	private void showInitializeDialog() {
		DialogUtil.showDialog(this, "알림", "학습한 내용을 모두 초기화하시겠습니까?", "확인",
				new DialogInterface.OnClickListener()  {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resets all study data of this book, then reloads the list so the cleared
						// counts show at once.
						DBUtil.initAll(MainActivity.this, bookId);
						updateListView();
					}
				},
				"취소",
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DO NOTHING
					}
				}
		);
	}

}
