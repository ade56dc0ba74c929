/*
 * Reads and writes a vocabulary database through the app's content provider, covering word rows,
 * per-day rows, study history rows and test history rows. Each read builds a selection with ?
 * placeholders and matching argument strings, runs one ContentResolver query, turns each cursor
 * row into a data object through a private mapper that takes a Cursor, and closes the cursor in a
 * finally block. Word queries get their WHERE clause from the two makeQuerySelecton builders,
 * which combine book, day, known-flag and search filters. Writes either send several updates in
 * one applyBatch call, as when a word's known flag and its day's known count change together, or
 * insert a history row until a per-key cap is reached and then overwrite the oldest row. The known
 * flag on word rows and the known count on day rows are changed together by updateWordIKnow and
 * initAllWordIKnow.
 */
package com.nortafen.letsvoca2019.util;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.nortafen.letsvoca2019.data.DayInfo;
import com.nortafen.letsvoca2019.data.StudyHistoryInfo;
import com.nortafen.letsvoca2019.data.TestHistoryInfo;
import com.nortafen.letsvoca2019.data.WordInfo;
import com.nortafen.letsvoca2019.data.WordInfo.WordMeanInfo;
import com.nortafen.letsvoca2019.data.WordInfo.WordPlusInfo;
import com.nortafen.letsvoca2019.db.DBHelper.TBL_DayInfo;
import com.nortafen.letsvoca2019.db.DBHelper.TBL_StudyHistory;
import com.nortafen.letsvoca2019.db.DBHelper.TBL_TestHistory;
import com.nortafen.letsvoca2019.db.DBHelper.TBL_WordInfo;
import com.nortafen.letsvoca2019.db.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Has only static members and no mutable state; every query or write goes through
 * context.getContentResolver() with the Provider URIs and, for batches, Provider.AUTHORITY.
 */
public class DBUtil {
    /**
     * Passed as the tag to every ULog call in this class.
     */
    private static final String TAG = DBUtil.class.getSimpleName();

    /**
     * Cap on stored test history rows for one book, day and answer type. insertOrUpdateTestHistory
     * inserts while the count is below it and overwrites the oldest matching row once it is
     * reached.
     */
    public final static int TEST_HISTORY_MAX_COUNT = 3;
    /**
     * Cap on stored study history rows for one book and day, used the same way by
     * insertOrUpdateStudyHistory.
     */
    public final static int STUDY_HISTORY_MAX_COUNT = 3;

    public final static int DAY_TOTAL_COUNT = 30;

    public final static int DISPLAY_TYPE_SAT2000 = 0;
    public final static int DISPLAY_TYPE_HYPER2000 = 1;
    public final static int DISPLAY_TYPE_HYPER2000_ONLY_EXAMPLE = 2;

    public final static String DESCRIPTION_TYPE_SYNONYM = "유의어";
    public final static String DESCRIPTION_TYPE_PHRASE = "어구";

    /**
     * Pairs a WHERE clause with its argument array so the builders can return both at once; the
     * number of ? in selection must equal the length of selectionArgs, in the same order.
     */
    private static class QuerySelection {
        String selection;
        String[] selectionArgs;

        /**
         * Formats both parts for the debug log in makeQuerySelectonWordInfoList, for example
         * [selection = ...][selectionArgs = [1, 2]]; Arrays.toString prints null when no arguments
         * are set.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();

            sb.append("[selection = ").append(selection).append("]");
            sb.append("[selectionArgs = ").append(Arrays.toString(selectionArgs)).append("]");

            return sb.toString();
        }
    }

    /**
     * 마지막 단어의 ID 반환
     * @param context 컨텍스트
     * @return 마지막 단어의 ID
     */
    public static int getLastWordId(Context context) {
        // Returned unchanged when the query yields no cursor or no rows, so callers get 10 rather
        // than an error on an empty table.
        int lastWordId = 10;

        // Only the word id column is requested and no sort order is passed, so the last row is the
        // last one in the provider's default order, not necessarily the largest id.
        Cursor cursor = context.getContentResolver().query(Provider.WORD_URI,
                new String[]{TBL_WordInfo.COL_WORD_ID}, null, null, null);
        // The finally block closes the cursor even if reading a column throws; the same
        // try/finally pattern guards every query in this class.
        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToLast()) {
                    lastWordId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_WORD_ID));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return lastWordId;
    }

    /**
     * 단어 목록 조회
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @param dayIds 일자 ID 배열
     * @param studyType 학습 유형 2000-전체
     * <br>
     * 2001-모르는 단어
     * <br>
     * 2002-알고 있는 단어
     * @param selectionIn selection 내부 설정
     * @param selectionArgsIn 내부 설정에 따른 조건 값
     * @param sortOrder 정렬 순서 설정
     * @return 단어 객체 목록
     */
    public static ArrayList<WordInfo> getWordInfoList(Context context, int bookId, int[] dayIds,
                                                      int studyType, String selectionIn, String[] selectionArgsIn, String sortOrder){
        // The builder merges the book, day and known-flag filters with any caller selection; see
        // makeQuerySelectonWordInfoList for when selectionIn is combined, replaced or left out.
        QuerySelection selection = makeQuerySelectonWordInfoList(
                bookId, dayIds, studyType, selectionIn, selectionArgsIn);

        // A null projection fetches every column, which getWordInfo needs because it reads all
        // meaning, example and plus columns of each row.
        Cursor cursor = context.getContentResolver().query(Provider.WORD_URI, null, selection.selection, selection.selectionArgs, sortOrder);
        ArrayList<WordInfo> wordInfoList = new ArrayList<>();

        try {
            // A null cursor or zero rows leaves the list empty, so this method returns an empty
            // list rather than null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    wordInfoList.add(getWordInfo(cursor));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return wordInfoList;
    }

    public static ArrayList<WordInfo> getWordInfoList(Context context, int bookId,
                                                      List<Integer> wordIdList){
        // wordIdList must be non-null, since its size is read here before any other use.
        ULog.i(null, TAG, "getWordInfoList() wordIdList size = " + wordIdList.size());

        // Builds one equality test per id joined by OR; for the ids [12, 40] the selection is
        // COL_WORD_ID = ? OR COL_WORD_ID = ? with arguments ["12", "40"]. The OR is appended only
        // between terms, so none trails the last one.
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[wordIdList.size()];
        for (int i = 0; i < wordIdList.size(); i++) {
            selection.append(TBL_WordInfo.COL_WORD_ID).append(" = ?");
            if (i < wordIdList.size() - 1) {
                selection.append(" OR ");
            }
            selectionArgs[i] = Integer.toString(wordIdList.get(i));
        }

        ULog.d(null, TAG, "selection = " + selection);
        ULog.d(null, TAG, "selectionArgs = " + Arrays.toString(selectionArgs));

        // With null dayIds and all words, the word_id selection is used unchanged, so bookId does
        // not reach the query and rows are matched by word_id alone.
        return getWordInfoList(context, bookId, null, Const.STUDY_TYPE_ALL,
                selection.toString(), selectionArgs, null);
    }

    /**
     * 일자 정보 목록 조회
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @return 일자 정보 객체 목록
     */
    public static ArrayList<DayInfo> getDayInfoList(Context context, int bookId){
        // Fetches every day row of one book, with no sort order, so rows come in the provider's
        // default order.
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_DayInfo.COL_BOOK_ID).append(" = ?");
        String[] selectionArgs = new String[]{Integer.toString(bookId)};

        Cursor cursor = context.getContentResolver().query(Provider.DAY_URI, null,
                selection.toString(), selectionArgs, null);

        ArrayList<DayInfo> dayInfoList = new ArrayList<>();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    dayInfoList.add(getDayInfo(cursor));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dayInfoList;
    }

    /**
     * 일자 정보 조회
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @param dayId 일자 ID
     * @return 일자 정보 객체
     */
    public static DayInfo getDayInfo(Context context, int bookId, int dayId){
        // Looks up the single day row for one book and day pair.
        Uri uri = Provider.DAY_URI;
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_DayInfo.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_DayInfo.COL_DAY_ID).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(dayId),
        };

        Cursor cursor = context.getContentResolver().query(uri, null, selection.toString(), selectionArgs, null);

        // Stays null when no row matches, and callers must handle that; if several rows match, the
        // loop below keeps the last one read.
        DayInfo dayInfo = null;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    dayInfo = getDayInfo(cursor);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dayInfo;
    }

    /**
     * 일자별 학습 기록 조회
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @param dayId 일자 ID
     * @return 일자별 {@code StudyHistoryInfo} 객체 목록
     */
    public static ArrayList<StudyHistoryInfo> getDayStudyHistoryInfoList(Context context, int bookId, int dayId){
        // Collects all study history rows for one book and day; insertOrUpdateStudyHistory keeps
        // their number at or below STUDY_HISTORY_MAX_COUNT.
        ArrayList<StudyHistoryInfo> studyHistoryInfoList = new ArrayList<>();

        Uri uri = Provider.STUDY_HISTORY_URI;
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_StudyHistory.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_StudyHistory.COL_DAY_ID).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(dayId),
        };

        // No sort order is passed, so the list follows the provider's default order rather than
        // date order.
        Cursor cursor = context.getContentResolver().query(uri, null,
                selection.toString(), selectionArgs, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    studyHistoryInfoList.add(getStudyHistoryInfo(cursor));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return studyHistoryInfoList;
    }

    /**
     * 일자별 테스트 기록 조회
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @param dayId 일자 ID
     * @param answerType 정답 유형
     * @return 일자별 {@link com.nortafen.letsvoca2019.data.TestHistoryInfo} 객체 목록
     */
    public static ArrayList<TestHistoryInfo> getDayTestHistoryInfoList(Context context, int bookId, int dayId, int answerType){
        // Collects test history rows for one book, day and answer type, the same key
        // insertOrUpdateTestHistory uses for its cap.
        ArrayList<TestHistoryInfo> testHistoryInfoList = new ArrayList<>();

        Uri uri = Provider.TEST_HISTORY_URI;
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_TestHistory.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_TestHistory.COL_DAY_ID).append(" = ?").append(" AND ");
        selection.append(TBL_TestHistory.COL_ANSWER_TYPE).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(dayId),
                Integer.toString(answerType),
        };

        Cursor cursor = context.getContentResolver().query(uri, null,
                selection.toString(), selectionArgs, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    testHistoryInfoList.add(getTestHistoryInfo(cursor));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return testHistoryInfoList;
    }

    public static ArrayList<TestHistoryInfo> getYesterdayTestFailHistoryInfoList(Context context,
                                                                                 int bookId){
        ArrayList<TestHistoryInfo> yesterdayTestFailHistoryInfoList = new ArrayList<>();

        // The window starts at 00:00:00.000 of the previous day in the default time zone:
        // add(DATE, -1) moves back one calendar day, then all time fields below the hour are
        // zeroed as well.
        Calendar yesterdayTime = Calendar.getInstance();
        yesterdayTime.add(Calendar.DATE, -1);
        yesterdayTime.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayTime.set(Calendar.MINUTE, 0);
        yesterdayTime.set(Calendar.SECOND, 0);
        yesterdayTime.set(Calendar.MILLISECOND, 0);

        // The exclusive end is today's midnight, so a test finished at 15:30 today falls outside
        // the window while one finished at 23:59 yesterday falls inside.
        Calendar todayTime = Calendar.getInstance();
        todayTime.set(Calendar.HOUR_OF_DAY, 0);
        todayTime.set(Calendar.MINUTE, 0);
        todayTime.set(Calendar.SECOND, 0);
        todayTime.set(Calendar.MILLISECOND, 0);

        StringBuilder selection = new StringBuilder();
        // A bookId of 0 drops the book filter so tests of every book are searched. The argument
        // arrays below are chosen by the same test, keeping each value aligned with its
        // placeholder.
        if (bookId != 0) {
            selection.append(TBL_TestHistory.COL_BOOK_ID).append(" = ?").append(" AND ");
        }
        selection.append(TBL_TestHistory.COL_DATE).append(" >= ?");
        selection.append(" AND ");
        selection.append(TBL_TestHistory.COL_DATE).append(" < ?");
        selection.append(" AND ");
        // Only rows with at least one wrong answer count as failures; "0" is the argument for this
        // last placeholder in both argument arrays.
        selection.append(TBL_TestHistory.COL_X_COUNT).append(" > ?");

        String[] selectionArgs;
        if (bookId != 0) {
            selectionArgs = new String[]{
                    Integer.toString(bookId),
                    Long.toString(yesterdayTime.getTimeInMillis()),
                    Long.toString(todayTime.getTimeInMillis()),
                    "0",
            };

        } else {
            selectionArgs = new String[]{
                    Long.toString(yesterdayTime.getTimeInMillis()),
                    Long.toString(todayTime.getTimeInMillis()),
                    "0",
            };

        }

        // Dates were stored as System.currentTimeMillis() values, so the window bounds are passed
        // as epoch milliseconds too.
        Cursor cursor = context.getContentResolver().query(Provider.TEST_HISTORY_URI, null,
                selection.toString(), selectionArgs, null);

        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    yesterdayTestFailHistoryInfoList.add(getTestHistoryInfo(cursor));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return yesterdayTestFailHistoryInfoList;
    }

    public static boolean isYesterdayTestFail(Context context){
        // Searches every book (bookId 0) and reports whether any test dated yesterday had a wrong
        // answer.
        ArrayList<TestHistoryInfo> list = getYesterdayTestFailHistoryInfoList(context, 0);
        if (!list.isEmpty()) {
            return true;
        }

        return false;
    }

    public static int getYesterdayTestFailType(Context context){
        // Callers must first see true from isYesterdayTestFail, because with an empty list get(0)
        // throws IndexOutOfBoundsException. With several failures, the answer type of the first
        // row in the provider's default order is returned.
        ArrayList<TestHistoryInfo> list = getYesterdayTestFailHistoryInfoList(context, 0);
        return list.get(0).getAnswerType();
    }

    /**
     * 알고 있는 단어 제외하고 단어 목록에 모르는 단어가 있는지 여부 확인
     * @param context 컨텍스트
     * @param dayIds 일자 ID 배열
     * @param bookId 책 ID
     * @return {@code true}-모르는 단어 존재. {@code false}-모르는 단어 없음
     */
    public static boolean hasUnknownWord(Context context, int[] dayIds, int bookId){
        boolean hasUnknownWord = false;

        // Unknown words restrict the query to i_know_yn = 'N'. Any returned row counts as an
        // unknown word. With null or empty dayIds, the whole book is checked.
        QuerySelection selection = makeQuerySelectonWordInfoList(
                bookId, dayIds, Const.STUDY_TYPE_UNKNOWN, null, null);

        Cursor cursor = context.getContentResolver().query(Provider.WORD_URI, null,
                selection.selection, selection.selectionArgs, null);

        try {
            // Only the row count is used; no column of the matching rows is read.
            if (cursor != null && cursor.getCount() > 0) {
                hasUnknownWord = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasUnknownWord;
    }

    /**
     * 검색하고자 하는 단어의 개수 조회
     * @param context 컨텍스트
     * @param word 검색하고자 하는 단어
     * @param searchType 검색 유형 4000-단어로 시작
     * <br>
     * 4001-단어를 포함
     * @param bookId 책 ID
     * @return 단어 개수
     */
    public static int getSearchWordCount(Context context, String word, int searchType,
                                         int bookId){
        int count = 0;

        // bookId is placed into the selection as a number, while the word pattern is the single
        // bound argument.
        QuerySelection selection = makeQuerySelectonSearch(word, searchType, bookId);

        Cursor cursor = context.getContentResolver().query(Provider.WORD_URI, null,
                selection.selection, selection.selectionArgs, null);

        try {
            // A null cursor leaves the count at 0. This count and getSearchWordList use the same
            // builder, so for the same inputs the count equals the list size.
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * 검색하고자 하는 단어 목록 조회
     * @param context 컨텍스트
     * @param word 검색하고자 하는 단어
     * @param searchType 검색 유형 4000-단어로 시작
     * <br>
     * 4001-단어를 포함
     * @param bookId 책 ID
     * @return 단어 객체 목록
     */
    public static ArrayList<WordInfo> getSearchWordList(Context context, String word,
                                                        int searchType, int bookId){
        // Uses the same selection as getSearchWordCount, so the list holds exactly the rows that
        // method counts.
        QuerySelection selection = makeQuerySelectonSearch(word, searchType, bookId);

        Cursor cursor = context.getContentResolver().query(Provider.WORD_URI, null,
                selection.selection, selection.selectionArgs, null);

        ArrayList<WordInfo> wordInfoList = new ArrayList<>();

        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    wordInfoList.add(getWordInfo(cursor));
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return wordInfoList;
    }

    /**
     * 일자에 해당하는 모르는 단어들의 ID 조회
     * @param context 컨텍스트
     * @param dayId 일자 ID
     * @return 쉼표로 구분된 모르는 단어 ID 문자열
     */
    public static String getUnknownWordIds(Context context, int dayId){
        // Collects ids into a comma-separated string rather than a list, the format the test
        // history stores in its fail word ids column.
        StringBuilder unknownWordIds = new StringBuilder();

        // Filters by day id and known flag only, with no book id, so matching rows of every book
        // with this day id are included.
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_WordInfo.COL_DAY_ID).append(" = ?");
        selection.append(" AND ");
        selection.append(TBL_WordInfo.COL_I_KNOW_YN).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(dayId),
                "N",
        };

        Cursor cursor = context.getContentResolver().query(Provider.WORD_URI, null,
                selection.toString(), selectionArgs, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Only the word id column is read from each row, though the null projection
                    // fetches all columns.
                    int wordId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_WORD_ID));
                    unknownWordIds.append(wordId).append(",");
                }

                // Removes the trailing comma; this runs only when at least one id was appended.
                // For ids 3, 5 and 9 the result is "3,5,9"; with no rows it is the empty string.
                unknownWordIds.delete(unknownWordIds.length() - 1, unknownWordIds.length());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unknownWordIds.toString();
    }

    /**
     * 초기화 - 특정 책 학습 기록 전체 삭제
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @return 삭제한 행의 개수
     */
    public static int initAllStudyHistory(Context context, int bookId){
        // Deletes every study history row of the book and returns the provider's count of deleted
        // rows.
        String[] selectionArgs = new String[]{Integer.toString(bookId)};
        return context.getContentResolver().delete(Provider.STUDY_HISTORY_URI,
                TBL_StudyHistory.COL_BOOK_ID + " = ?", selectionArgs);
    }

    /**
     * 초기화 - 특정 책 테스트 기록 전체 삭제
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @return 삭제한 행의 개수
     */
    public static int initAllTestHistory(Context context, int bookId){
        // Deletes every test history row of the book and returns the provider's count of deleted
        // rows.
        String[] selectionArgs = new String[]{Integer.toString(bookId)};
        return context.getContentResolver().delete(Provider.TEST_HISTORY_URI,
                TBL_TestHistory.COL_BOOK_ID + " = ?", selectionArgs);
    }

    public static void initAll(Context context, int bookId){
        // Resets the known flags and day counts first, then removes study history and test
        // history, each as a separate call with its own failure handling.
        initAllWordIKnow(context, bookId);
        initAllStudyHistory(context, bookId);
        initAllTestHistory(context, bookId);
    }

    /**
     * 초기화 - 특정 책 알고 있는 단어 기록 전체 삭제
     * @param context 컨텍스트
     * @param bookId 책 ID
     */
    public static void initAllWordIKnow(Context context, int bookId){
        // Both updates go into one batch so the word flags and the day counts are sent to the
        // provider together.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();

        String[] selectionArgs = new String[]{Integer.toString(bookId)};

        ContentValues values = new ContentValues();
        // Every word of the book is marked unknown in one update matched by book id.
        values.put(TBL_WordInfo.COL_I_KNOW_YN, "N");
        ContentProviderOperation providerOperation = ContentProviderOperation
                .newUpdate(Provider.WORD_URI)
                .withValues(values)
                .withSelection(TBL_WordInfo.COL_BOOK_ID + " = ?", selectionArgs)
                .build();

        operationList.add(providerOperation);

        // The same ContentValues object is cleared and refilled for the day update.
        values.clear();
        // Day known counts are set to 0 to match, since every word of the book is now marked N.
        values.put(TBL_DayInfo.COL_I_KNOW_COUNT, 0);
        providerOperation = ContentProviderOperation.newUpdate(Provider.DAY_URI)
                .withValues(values)
                .withSelection(TBL_DayInfo.COL_BOOK_ID + " = ?", selectionArgs)
                .build();

        operationList.add(providerOperation);

        // Failures are printed and not rethrown, so callers get no signal that the reset did not
        // happen.
        try {
            context.getContentResolver().applyBatch(Provider.AUTHORITY, operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 알고 있는 단어 체크/체크 해제 시 데이터 업데이트
     * @param context 컨텍스트
     * @param wordId 단어 ID
     * @param isChecked 체크 여부
     * @param bookId 책 ID
     */
    public static void updateWordIKnow(Context context, int wordId, boolean isChecked, int bookId){
        // Reads the word row first to learn its current flag and its day id before any change is
        // made.
        Uri uri = Provider.WORD_URI;
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_WordInfo.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_WordInfo.COL_WORD_ID).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(wordId),
        };

        Cursor cursor = context.getContentResolver().query(uri, null, selection.toString(), selectionArgs, null);

        int dayId = 0;
        boolean existingIsChecked = false;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first matching row is read. If none matches, dayId stays 0 and the
                // stored flag counts as unchecked.
                if (cursor.moveToFirst()) {
                    existingIsChecked = "Y".equalsIgnoreCase(
                            cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_I_KNOW_YN)));
                    dayId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_DAY_ID));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returning when the flag is unchanged keeps the day count correct: checking an already
        // known word again would otherwise add 1 a second time.
        if (isChecked == existingIsChecked) {
            return;
        }

        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();

        ContentValues values = new ContentValues();

        // The flag is stored as "Y" or "N", the values getWordInfo and the known-flag filters read
        // back.
        values.put(TBL_WordInfo.COL_I_KNOW_YN, isChecked ? "Y" : "N");

        ContentProviderOperation providerOperation = ContentProviderOperation
                .newUpdate(uri)
                .withValues(values)
                .withSelection(selection.toString(), selectionArgs)
                .build();

        operationList.add(providerOperation);

        // The word update above already holds its own selection string and argument array, so
        // reusing these variables for the day row does not change it.
        uri = Provider.DAY_URI;
        selection = new StringBuilder();
        selection.append(TBL_DayInfo.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_DayInfo.COL_DAY_ID).append(" = ?");

        selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(dayId),
        };

        cursor = context.getContentResolver().query(uri, null, selection.toString(), selectionArgs, null);

        // Stays 0 if the day row is missing, in which case the new count is 1 or -1.
        int dayTotalIKnowCount = 0;

        try {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    dayTotalIKnowCount = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_I_KNOW_COUNT));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        values.clear();

        // The count is read, changed here and written back as a value. Example: a stored count of
        // 4 becomes 5 when a word is checked and 3 when one is unchecked.
        if (isChecked) {
            dayTotalIKnowCount++;
        } else {
            dayTotalIKnowCount--;
        }

        values.put(TBL_DayInfo.COL_I_KNOW_COUNT, dayTotalIKnowCount);

        providerOperation = ContentProviderOperation.newUpdate(uri)
                .withValues(values)
                .withSelection(selection.toString(), selectionArgs)
                .build();

        operationList.add(providerOperation);

        // Both updates are sent in one batch; exceptions are printed and not rethrown.
        try {
            context.getContentResolver().applyBatch(Provider.AUTHORITY, operationList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 학습 기록 삽입 또는 업데이트
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @param dayId 일자 ID
     */
    public static void insertOrUpdateStudyHistory(Context context, int bookId, int dayId){
        // The day row supplies the total and known counts copied into the history row, so it
        // should reflect the latest updateWordIKnow calls. getDayInfo returns null when no day row
        // matches, and this method needs a non-null result.
        DayInfo dayInfo = getDayInfo(context, bookId, dayId);

        Uri uri = Provider.STUDY_HISTORY_URI;
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_StudyHistory.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_StudyHistory.COL_DAY_ID).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(dayInfo.getDayId()),
        };
        // Sorting by date ascending puts the oldest row first, so the _id read below belongs to
        // the row to overwrite.
        Cursor cursor = context.getContentResolver().query(uri, null, selection.toString(), selectionArgs,
                TBL_StudyHistory.COL_DATE + " ASC");

        int historyCount = 0;
        // Replaced by the oldest row's _id whenever the count reaches the cap, because a non-empty
        // cursor always moves to its first row.
        int modifyRowId = 1;

        try {
            if (cursor != null) {
                historyCount = cursor.getCount();

                if (historyCount > 0 && cursor.moveToFirst()) {
                    modifyRowId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(TBL_StudyHistory.COL_BOOK_ID, bookId);
        values.put(TBL_StudyHistory.COL_DAY_ID, dayInfo.getDayId());
        values.put(TBL_StudyHistory.COL_TOTAL_COUNT, dayInfo.getTotalWordCount());
        values.put(TBL_StudyHistory.COL_I_KNOW_COUNT, dayInfo.getIKnowWordCount());
        // Each insert or overwrite takes the current time, which also makes an overwritten row the
        // newest one.
        values.put(TBL_StudyHistory.COL_DATE, System.currentTimeMillis());
        // Example: with rows dated t1 < t2 < t3 already stored, the count is 3, so the t1 row is
        // overwritten with the new counts and current time instead of adding a fourth row.
        if(historyCount < STUDY_HISTORY_MAX_COUNT){
            context.getContentResolver().insert(uri, values);
        }else{
            // Appending the row id makes the update target that single row, so no selection is
            // passed.
            uri = uri.buildUpon().appendPath(Integer.toString(modifyRowId)).build();
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * 테스트 기록 삽입 또는 업데이트
     * @param context 컨텍스트
     * @param bookId 책 ID
     * @param dayId 일자 ID
     * @param answerType 정답 유형
     * @param totalCount 전체 개수
     * @param oCount 맞은 개수
     * @param xCount 틀린 개수
     * @param failWordIds 틀린 단어 ID 시퀀스
     */
    public static void insertOrUpdateTestHistory(Context context, int bookId, int dayId,
                                                 int answerType, int totalCount,
                                                 int oCount, int xCount, String failWordIds){
        // The key is book, day and answer type, so each answer type keeps its own set of up to
        // TEST_HISTORY_MAX_COUNT rows.
        Uri uri = Provider.TEST_HISTORY_URI;
        StringBuilder selection = new StringBuilder();
        selection.append(TBL_TestHistory.COL_BOOK_ID).append(" = ?").append(" AND ");
        selection.append(TBL_TestHistory.COL_DAY_ID).append(" = ?").append(" AND ");
        selection.append(TBL_TestHistory.COL_ANSWER_TYPE).append(" = ?");

        String[] selectionArgs = new String[]{
                Integer.toString(bookId),
                Integer.toString(dayId),
                Integer.toString(answerType),
        };
        // Oldest first, so the first row's _id is the one overwritten when the cap is reached.
        Cursor cursor = context.getContentResolver().query(uri, null, selection.toString(), selectionArgs,
                TBL_TestHistory.COL_DATE + " ASC");

        int historyCount = 0;
        int modifyRowId = 1;

        try {
            if (cursor != null) {
                historyCount = cursor.getCount();

                if (historyCount > 0 && cursor.moveToFirst()) {
                    modifyRowId = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();

        values.put(TBL_TestHistory.COL_BOOK_ID, bookId);
        values.put(TBL_TestHistory.COL_DAY_ID, dayId);
        values.put(TBL_TestHistory.COL_ANSWER_TYPE, answerType);
        values.put(TBL_TestHistory.COL_TOTAL_COUNT, totalCount);
        values.put(TBL_TestHistory.COL_O_COUNT, oCount);
        values.put(TBL_TestHistory.COL_X_COUNT, xCount);
        // Stored as epoch milliseconds, the unit getYesterdayTestFailHistoryInfoList compares
        // against.
        values.put(TBL_TestHistory.COL_DATE, System.currentTimeMillis());
        values.put(TBL_TestHistory.COL_TEST_FAIL_WORD_IDS, failWordIds);

        // Example: a third test for the same book, day and answer type is inserted; a fourth
        // overwrites the oldest of those three.
        if(historyCount < TEST_HISTORY_MAX_COUNT){
            context.getContentResolver().insert(uri, values);
        }else{
            uri = uri.buildUpon().appendPath(Integer.toString(modifyRowId)).build();
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * The date held in testHistoryInfo is not passed on; the stored date is the current time set
     * by the method called here.
     */
    public static void insertOrUpdateTestHistory(Context context, TestHistoryInfo testHistoryInfo){
        insertOrUpdateTestHistory(context, testHistoryInfo.getBookId(),
                testHistoryInfo.getDayId(), testHistoryInfo.getAnswerType(),
                testHistoryInfo.getTotalWordCount(), testHistoryInfo.getOWordCount(),
                testHistoryInfo.getXWordCount(), testHistoryInfo.getFailWordIds());
    }

    /**
     * Maps the six numbered meaning slots of the current row into WordMeanInfo objects; the cursor
     * must already be on a row.
     */
    private static ArrayList<WordMeanInfo> getWordMeanInfoList(Cursor cursor){
        String mean1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_MEAN1));
        String mean2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_MEAN2));
        String mean3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_MEAN3));
        String mean4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_MEAN4));
        String mean5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_MEAN5));
        String mean6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_MEAN6));

        String class1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_CLASS1));
        String class2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_CLASS2));
        String class3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_CLASS3));
        String class4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_CLASS4));
        String class5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_CLASS5));
        String class6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_CLASS6));

        String descriptionType1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION1_TYPE));
        String descriptionType2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION2_TYPE));
        String descriptionType3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION3_TYPE));
        String descriptionType4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION4_TYPE));
        String descriptionType5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION5_TYPE));
        String descriptionType6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION6_TYPE));

        String description1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION1));
        String description2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION2));
        String description3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION3));
        String description4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION4));
        String description5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION5));
        String description6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION6));

        String descriptionTrans1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION1_TRANS));
        String descriptionTrans2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION2_TRANS));
        String descriptionTrans3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION3_TRANS));
        String descriptionTrans4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION4_TRANS));
        String descriptionTrans5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION5_TRANS));
        String descriptionTrans6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_DESCRIPTION6_TRANS));

        String example1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE1));
        String example2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE2));
        String example3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE3));
        String example4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE4));
        String example5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE5));
        String example6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE6));

        String exampleWriter1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE1_WRITER));
        String exampleWriter2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE2_WRITER));
        String exampleWriter3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE3_WRITER));
        String exampleWriter4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE4_WRITER));
        String exampleWriter5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE5_WRITER));
        String exampleWriter6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE6_WRITER));

        String exampleTrans1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE1_TRANS));
        String exampleTrans2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE2_TRANS));
        String exampleTrans3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE3_TRANS));
        String exampleTrans4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE4_TRANS));
        String exampleTrans5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE5_TRANS));
        String exampleTrans6 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE6_TRANS));

        String example1Bold1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE1_BOLD1));
        String example1Bold2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE1_BOLD2));

        String example2Bold1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE2_BOLD1));
        String example2Bold2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE2_BOLD2));

        String example3Bold1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE3_BOLD1));
        String example3Bold2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE3_BOLD2));

        String example4Bold1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE4_BOLD1));
        String example4Bold2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE4_BOLD2));

        String example5Bold1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE5_BOLD1));
        String example5Bold2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE5_BOLD2));

        String example6Bold1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE6_BOLD1));
        String example6Bold2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE6_BOLD2));

        // Slots are checked in order 1 to 6, so the list keeps that order.
        ArrayList<WordMeanInfo> wordMeanInfoList = new ArrayList<>();

        // A slot is kept only when its meaning text is non-empty, and its other fields go in as
        // read, possibly null. Skipped slots leave no gap: with meanings only in slots 1 and 3,
        // the list has two entries and index 1 holds slot 3.
        if (!TextUtils.isEmpty(mean1)) {
            wordMeanInfoList.add(new WordMeanInfo(mean1,
                    class1, descriptionType1, description1, descriptionTrans1, example1, exampleWriter1,
                    exampleTrans1, example1Bold1, example1Bold2));
        }

        if (!TextUtils.isEmpty(mean2)) {
            wordMeanInfoList.add(new WordMeanInfo(mean2,
                    class2, descriptionType2, description2, descriptionTrans2, example2, exampleWriter2,
                    exampleTrans2, example2Bold1, example2Bold2));
        }

        if (!TextUtils.isEmpty(mean3)) {
            wordMeanInfoList.add(new WordMeanInfo(mean3,
                    class3, descriptionType3, description3, descriptionTrans3, example3, exampleWriter3,
                    exampleTrans3, example3Bold1, example3Bold2));
        }

        if (!TextUtils.isEmpty(mean4)) {
            wordMeanInfoList.add(new WordMeanInfo(mean4,
                    class4, descriptionType4, description4, descriptionTrans4, example4, exampleWriter4,
                    exampleTrans4, example4Bold1, example4Bold2));
        }

        if (!TextUtils.isEmpty(mean5)) {
            wordMeanInfoList.add(new WordMeanInfo(mean5,
                    class5, descriptionType5, description5, descriptionTrans5, example5, exampleWriter5,
                    exampleTrans5, example5Bold1, example5Bold2));
        }

        if (!TextUtils.isEmpty(mean6)) {
            wordMeanInfoList.add(new WordMeanInfo(mean6,
                    class6, descriptionType6, description6, descriptionTrans6, example6, exampleWriter6,
                    exampleTrans6, example6Bold1, example6Bold2));
        }

        return wordMeanInfoList;
    }

    /**
     * Maps the five numbered plus slots of the current row into WordPlusInfo objects; a slot is
     * kept only when its type column is non-empty.
     */
    private static ArrayList<WordPlusInfo> getWordPlusInfoList(Cursor cursor){
        String plusType1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS1_TYPE));
        String plusType2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS2_TYPE));
        String plusType3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS3_TYPE));
        String plusType4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS4_TYPE));
        String plusType5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS5_TYPE));

        String plusWordEng1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS1_WORD_ENG));
        String plusWordEng2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS2_WORD_ENG));
        String plusWordEng3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS3_WORD_ENG));
        String plusWordEng4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS4_WORD_ENG));
        String plusWordEng5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS5_WORD_ENG));

        String plusWordKor1 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS1_WORD_KOR));
        String plusWordKor2 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS2_WORD_KOR));
        String plusWordKor3 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS3_WORD_KOR));
        String plusWordKor4 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS4_WORD_KOR));
        String plusWordKor5 = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PLUS5_WORD_KOR));

        // The list is filled in slot order 1 to 5; empty slots are skipped, so list indexes need
        // not match slot numbers.
        ArrayList<WordPlusInfo> wordPlusInfoList = new ArrayList<>();

        if (!TextUtils.isEmpty(plusType1)) {
            wordPlusInfoList.add(new WordPlusInfo(plusType1, plusWordEng1, plusWordKor1));
        }

        if (!TextUtils.isEmpty(plusType2)) {
            wordPlusInfoList.add(new WordPlusInfo(plusType2, plusWordEng2, plusWordKor2));
        }

        if (!TextUtils.isEmpty(plusType3)) {
            wordPlusInfoList.add(new WordPlusInfo(plusType3, plusWordEng3, plusWordKor3));
        }

        if (!TextUtils.isEmpty(plusType4)) {
            wordPlusInfoList.add(new WordPlusInfo(plusType4, plusWordEng4, plusWordKor4));
        }

        if (!TextUtils.isEmpty(plusType5)) {
            wordPlusInfoList.add(new WordPlusInfo(plusType5, plusWordEng5, plusWordKor5));
        }

        return wordPlusInfoList;
    }

    /**
     * Builds one WordInfo from the current cursor row, combining the base columns with the meaning
     * and plus lists built by the two helpers above.
     */
    private static WordInfo getWordInfo(Cursor cursor) {
        int totalId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_TOTAL_ID));
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_DAY_ID));
        int wordId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_WORD_ID));

        String word = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_WORD));
        int importance = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_IMPORTANCE));
        String pronounce = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_PRONOUNCE));
        String wordListMean = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_LIST_MEAN));
        String wordTestMean = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_TEST_MEAN));
        int displayType = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_DISPLAY_TYPE));

        String example = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE));
        String exampleTrans = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_EXAMPLE_TRANS));

        ArrayList<WordMeanInfo> wordMeanInfoList = getWordMeanInfoList(cursor);
        ArrayList<WordPlusInfo> wordPlusInfoList = getWordPlusInfoList(cursor);

        // Compared case-insensitively to "Y"; "N", a null column or any other value gives false.
        boolean isIKnow = "Y".equalsIgnoreCase(
                cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_I_KNOW_YN)));

        return new WordInfo(totalId, bookId, dayId, wordId, word, importance, pronounce,
                wordListMean, wordTestMean, displayType, example, exampleTrans,
                wordMeanInfoList, wordPlusInfoList, isIKnow);
    }

    /**
     * Maps the current row of a day query; iKnowCount is the value updateWordIKnow adjusts by one
     * and initAllWordIKnow sets to 0.
     */
    private static DayInfo getDayInfo(Cursor cursor) {
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_DAY_ID));
        int wordCount = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_WORD_COUNT));
        int iKnowCount = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_I_KNOW_COUNT));
        int startWordId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_START_WORD_ID));
        int endWordId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_END_WORD_ID));
        String title = cursor.getString(cursor.getColumnIndex(TBL_DayInfo.COL_TITLE));
        String titleWords = cursor.getString(cursor.getColumnIndex(TBL_DayInfo.COL_TITLE_WORDS));

        return new DayInfo(bookId, dayId, wordCount, iKnowCount,
                startWordId, endWordId, title, titleWords);
    }

    /**
     * Maps the current row of a study history query; date is the epoch milliseconds set when the
     * row was written.
     */
    private static StudyHistoryInfo getStudyHistoryInfo(Cursor cursor) {
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_DAY_ID));
        int totalCount = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_TOTAL_COUNT));
        int iKnowCount = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_I_KNOW_COUNT));
        long date = cursor.getLong(cursor.getColumnIndex(TBL_StudyHistory.COL_DATE));

        return new StudyHistoryInfo(bookId, dayId, totalCount, iKnowCount, date);
    }

    /**
     * Maps the current row of a test history query; failWordIds is the string stored as given at
     * insert time.
     */
    private static TestHistoryInfo getTestHistoryInfo(Cursor cursor) {
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_DAY_ID));
        int answerType = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_ANSWER_TYPE));
        int totalCount = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_TOTAL_COUNT));
        int oCount = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_O_COUNT));
        int xCount = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_X_COUNT));
        long date = cursor.getLong(cursor.getColumnIndex(TBL_TestHistory.COL_DATE));
        String failWordIds = cursor.getString(
                cursor.getColumnIndex(TBL_TestHistory.COL_TEST_FAIL_WORD_IDS));

        return new TestHistoryInfo(bookId, dayId, answerType, totalCount, oCount, xCount, date, failWordIds);
    }

    private static QuerySelection makeQuerySelectonSearch(String word, int searchType, int bookId){
        // The word is placed into the LIKE pattern as is, so any % or _ inside it also act as
        // wildcards.
        QuerySelection selectionObject = new QuerySelection();

        // 입력한 책 ID만 조회된다
        selectionObject.selection = TBL_WordInfo.COL_BOOK_ID + "=" + bookId + " AND " + TBL_WordInfo.COL_WORD + " like ?";
        // A start search is a prefix match, so "ab" becomes "ab%". An include search is a
        // substring match, so "ab" becomes "%ab%". Any other type is only logged.
        switch (searchType) {
            case Const.SEARCH_TYPE_START:
                selectionObject.selectionArgs = new String[]{word + "%"};
                break;
            case Const.SEARCH_TYPE_INCLUDE:
                selectionObject.selectionArgs = new String[]{"%" + word + "%"};
                break;
            default:
                ULog.e(null, TAG, "Unknow search type = " + searchType);
                break;
        }

        return selectionObject;
    }

    /**
     * Builds the WHERE clause for word queries. STUDY_TYPE_ALL means all words,
     * STUDY_TYPE_UNKNOWN means i_know_yn = 'N', and STUDY_TYPE_KNOWN means i_know_yn = 'Y'. Any
     * other type is logged and adds no i_know_yn filter.
     */
    private static QuerySelection makeQuerySelectonWordInfoList(int bookId, int[] dayIds, int studyType,
                                                                String selectionIn, String[] selectionArgsIn){
        // Example: bookId 5, dayIds {1, 2, 3}, STUDY_TYPE_UNKNOWN and no caller selection give
        // COL_BOOK_ID=5 AND COL_DAY_ID IN (?,?,?) AND COL_I_KNOW_YN='N' with arguments ["1", "2",
        // "3"].
        QuerySelection selectionObject = new QuerySelection();

        if (dayIds != null && dayIds.length > 0) {
            String[] dayIdArgs = new String[dayIds.length];

            // The first placeholder is written before the loop, so the loop adds ",?" for each
            // further id; two ids give IN (?,?) with two arguments.
            dayIdArgs[0] = Integer.toString(dayIds[0]);

            StringBuilder dayWhere = new StringBuilder();
            dayWhere.append(TBL_WordInfo.COL_DAY_ID).append(" IN (");
            dayWhere.append("?");

            for (int i = 1; i < dayIds.length; ++i) {
                dayWhere.append(",?");
                dayIdArgs[i] = Integer.toString(dayIds[i]);
            }
            dayWhere.append(")");

            // The known-flag value is written into the clause rather than bound, so the number of
            // day arguments still equals the number of placeholders.
            switch (studyType) {
                case Const.STUDY_TYPE_ALL:
                    break;

                case Const.STUDY_TYPE_UNKNOWN:
                    dayWhere.append(" AND ");
                    dayWhere.append(TBL_WordInfo.COL_I_KNOW_YN).append("='").append("N").append("'");
                    break;

                case Const.STUDY_TYPE_KNOWN:
                    dayWhere.append(" AND ");
                    dayWhere.append(TBL_WordInfo.COL_I_KNOW_YN).append("='").append("Y").append("'");
                    break;

                default:
                    ULog.e(null, TAG, "Unknow study type = " + studyType);
                    break;
            }

            // The branch tests selectionArgsIn, not selectionIn, so a caller selection is included
            // only when arguments are passed along with it.
            if (selectionArgsIn == null) {
                // 선택한 Day에 상응하는 '모르는 단어'만 찾으려면 BOOK_ID와 알고있는지 여부가 필요하다.
                selectionObject.selection = TBL_WordInfo.COL_BOOK_ID + "=" + bookId + " AND " + dayWhere.toString();
            } else {
                // The caller clause comes first, so its arguments must come before the day
                // arguments in the array built below.
                selectionObject.selection = selectionIn + " AND " + TBL_WordInfo.COL_BOOK_ID + "="
                        + bookId + " AND " + dayWhere.toString();
            }

            if (selectionArgsIn == null) {
                selectionObject.selectionArgs = dayIdArgs;
            } else {
                // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
                // the day arguments are appended. Example: selectionArgsIn ["7"] and dayIds {1, 2}
                // give ["7", "1", "2"], matching the caller's ? ahead of the two IN placeholders.
                List<String> selectionArgList = new ArrayList<>(Arrays.asList(selectionArgsIn));
                selectionArgList.addAll(Arrays.asList(dayIdArgs));

                selectionObject.selectionArgs = selectionArgList.toArray(new String[]{});
            }
        } else {
            // Without day ids the filter covers the whole book; the known-flag value is again
            // written into the clause, so no arguments are added here.
            switch (studyType) {
                case Const.STUDY_TYPE_ALL:
                    // For all words, a given selectionIn replaces the book_id filter entirely
                    // rather than being combined with it.
                    if (selectionIn == null) {
                        selectionObject.selection = TBL_WordInfo.COL_BOOK_ID + "=" + bookId;
                    } else {
                        selectionObject.selection = selectionIn;
                    }
                    break;

                case Const.STUDY_TYPE_UNKNOWN:
                    // With a caller selection, it is joined in front of the book and known-flag
                    // tests with AND.
                    if (selectionIn == null) {
                        selectionObject.selection = TBL_WordInfo.COL_BOOK_ID + "=" + bookId + " AND "
                                + TBL_WordInfo.COL_I_KNOW_YN + "='" + "N" + "'";
                    } else {
                        selectionObject.selection = selectionIn + " AND " + TBL_WordInfo.COL_BOOK_ID + "="
                                + bookId + " AND " + TBL_WordInfo.COL_I_KNOW_YN + "='" + "N" + "'";
                    }
                    break;

                case Const.STUDY_TYPE_KNOWN:
                    if (selectionIn == null) {
                        selectionObject.selection = TBL_WordInfo.COL_BOOK_ID + "=" + bookId
                                + " AND " + TBL_WordInfo.COL_I_KNOW_YN + "='" + "Y" + "'";
                    } else {
                        selectionObject.selection = selectionIn + " AND " + TBL_WordInfo.COL_BOOK_ID + "="
                                + bookId + " AND " + TBL_WordInfo.COL_I_KNOW_YN + "='" + "Y" + "'";
                    }
                    break;

                default:
                    ULog.e(null, TAG, "Unknow study type = " + studyType);
                    break;
            }

            // Arguments pass through unchanged and may be null; this branch adds no placeholders,
            // so every ? must come from selectionIn.
            selectionObject.selectionArgs = selectionArgsIn;
        }

        // Logs the final clause and arguments at debug level through QuerySelection.toString.
        ULog.d(null, TAG, "QuerySelection = " + selectionObject);

        return selectionObject;
    }
}
