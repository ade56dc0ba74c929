/*
 * Builds and maintains the app's single SQLite database. On a first build it overwrites the
 * database file with a prebuilt word database from the assets, adds an i_know_yn column defaulting
 * to 'N', creates the study-history, test-history and day-info tables, and fills day info from the
 * word table. SQLiteOpenHelper's onCreate and onUpgrade only raise flags; the real work happens
 * when a caller invokes makeDB on the singleton, whose own getWritableDatabase call is what fires
 * those callbacks. On an upgrade, makeDB reads every row of the four tables into cursors kept in
 * fields, drops the tables, rebuilds them from the asset and writes the user's rows back with one
 * transaction per table. The nested classes supply the table names, URI paths and column names,
 * and exceptionMessage formats a diagnostic string naming a URI and the calling app.
 */
package com.nortafen.letsvoca2019.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.provider.BaseColumns;

import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.ULog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    private static final String DB_NAME = "letsvoca2019.db";
    /**
     * Path inside the APK assets of the prebuilt database that createContentsTableFromFile copies
     * byte for byte over the live database file.
     */
    private static final String ASSET_CONTENTS_DB_FILE_PATH = "db/" + DB_NAME;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding a lower version, which
     * sends the next makeDB down the backup, drop, rebuild and restore path.
     */
    private static final int DB_VERSION = 1;


    /**
     * Created on the first getInstance call and kept for the process, so every caller shares one
     * helper and one database connection.
     */
    private static DBHelper sDBHelper;
    /**
     * Only the context from the first getInstance call is kept, and later calls' contexts are
     * ignored. It is used to open the assets and to reach the package manager.
     */
    private Context mContext;

    /**
     * Set by onCreate and onUpgrade; tells createDB to replace the database file with the asset
     * copy before it creates the history and day tables.
     */
    private boolean mNeedCopyDB = false;
    /**
     * Set by onCreate; makes makeDB take the create path whatever the table check finds.
     */
    private boolean mIsCreate = false;
    /**
     * Set by onUpgrade; makeDB acts on it only when the study-history table already exists.
     */
    private boolean mIsUpgrade = false;

    /**
     * Filled by backupDB just before the tables are dropped and read by the restore methods after
     * they are rebuilt; each restore method closes its own cursor.
     */
    private Cursor mBackupTestHistoryCursor;
    private Cursor mBackupStudyHistoryCursor;
    private Cursor mBackupDayInfoCursor;
    private Cursor mBackupWordInfoCursor;


    /**
     * Private so that instances come only through getInstance; it logs the name and version being
     * opened.
     */
    private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        ULog.i(null, TAG, TAG);
        ULog.d(null, TAG, "[name = " + name + "][version = " + version + "]");
        mContext = context;
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. Creating the
     * helper does not open the database; the file is opened on the first getWritableDatabase.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sDBHelper == null) {
            sDBHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        }
        return sDBHelper;
    }

    /**
     * Called inside getWritableDatabase when the file has no version yet. It creates no tables,
     * since those come later from makeDB; it only records that a full build with an asset copy is
     * due.
     */
    public void onCreate(SQLiteDatabase db) {
        ULog.i(null, TAG, "onCreate(SQLiteDatabase db)");
        mIsCreate = true;
        mNeedCopyDB = true;
    }

    /**
     * Called when the stored version is below DB_VERSION. Leaving the old tables untouched here is
     * what lets makeDB still read the user's rows before dropping them.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ULog.i(null, TAG, "onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)");
        ULog.d(null, TAG, "[oldVersion = " + oldVersion + "][newVersion = " + newVersion + "]");
        mNeedCopyDB = true;
        mIsUpgrade = true;    //다음 makeDB() 에서 mNeedCopyDB 의 값을 체크하지 않고 upgradeDB() 로 업그레이드 작업을 수행한다.
    }

    /**
     * Runs on every open, including the reopen after makeDB closes the database.
     */
    public void onOpen(SQLiteDatabase db) {
        ULog.i(null, TAG, "onOpen(SQLiteDatabase db)");
        super.onOpen(db);
        // Switches the connection away from write-ahead logging, so it uses the rollback journal
        // whatever the platform default is.
        db.disableWriteAheadLogging();
    }

    /**
     * Lets a caller learn, after the database has been opened, whether the next makeDB will copy
     * the asset file over it.
     */
    public boolean needCopyDB() {
        return mNeedCopyDB;
    }

    public void makeDB() {
        ULog.i(null, TAG, "makeDB()");

        ULog.d(null, TAG, "mIsCreate = " + mIsCreate + " / mIsUpgrade = " + mIsUpgrade + " / mNeedCopyDB = " + mNeedCopyDB);
        // This open fires onCreate or onUpgrade when needed, so the flags tested below are set by
        // now, even though the log line above printed them before it.
        SQLiteDatabase db = getWritableDatabase();
        // The presence of the study-history table is taken as the sign that the app's own tables
        // already exist.
        String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = '" + TBL_StudyHistory.NAME + "'";
        Cursor c = db.rawQuery(query, null);

        // Create path. On a first install onCreate sets both flags and the table is absent, so the
        // asset is copied, the three tables are created and day info is built from the words. If
        // the table is missing while neither callback ran, createDB skips the copy and
        // initDayInfoTable reads whatever word table is already in the file. If the table is
        // missing after onUpgrade, this branch still wins and no backup is taken.
        if (c.getCount() < 1 || mIsCreate) {
            createDB();
            initDayInfoTable();
        } else if (mIsUpgrade) {
            upgradeDB();
        }
        c.close();

        // Writes DB_VERSION again after the steps above, because the asset copy may have replaced
        // the file that getWritableDatabase had already stamped.
        db.setVersion(DB_VERSION);
        // Closes the shared connection; a later getWritableDatabase opens it again and runs
        // onOpen.
        db.close();
    }

    /**
     * The asset copy overwrites the whole file, so it must come before the three CREATE TABLE
     * calls; tables made first would be wiped by the copy.
     */
    private void createDB() {
        if (mNeedCopyDB) {
            copyContentsTable();
        }
        createStudyHistoryTable();
        createTestHistoryTable();
        createDayInfoTable();
    }

    /**
     * The cursors have to be loaded by backupDB before dropAllTables runs. The rebuild copies the
     * asset again because onUpgrade set mNeedCopyDB, so word contents come fresh from the asset
     * while the user's flags and histories come back from the cursors.
     */
    private void upgradeDB() {
        //1. 테이블의 데이터(사용자 풀이기록)를 백업한다.
        backupDB();
        //2. 기존 테이블들을 모두 DROP 한다.
        dropAllTables();
        //3. DB 를 다시 생성한다.
        createDB();
        //4. DB 를 복원한다.
        restoreBackupDB();
    }

    /**
     * Drops the word table as well, since createDB brings it back from the asset copy; IF EXISTS
     * keeps a missing table from raising an error.
     */
    private void dropAllTables() {
        ULog.i(null, TAG, "dropAllTables()");
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + DBHelper.TBL_WordInfo.NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBHelper.TBL_DayInfo.NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBHelper.TBL_StudyHistory.NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DBHelper.TBL_TestHistory.NAME);
    }

    /**
     * Takes every row and every column of the four tables. The cursors are read only after the
     * drop, so their data must already be loaded by the time this returns.
     */
    private void backupDB() {
        SQLiteDatabase db = getWritableDatabase();

        mBackupWordInfoCursor = db.query(TBL_WordInfo.NAME, null, null, null, null, null, null);
        // Moving the cursor makes it count its rows, which runs the query now, while the table
        // still exists; without this the first read would come after dropAllTables.
        mBackupWordInfoCursor.moveToPosition(-1);

        mBackupDayInfoCursor = db.query(TBL_DayInfo.NAME, null, null, null, null, null, null);
        mBackupDayInfoCursor.moveToPosition(-1);

        mBackupStudyHistoryCursor = db.query(TBL_StudyHistory.NAME, null, null, null, null, null, null);
        mBackupStudyHistoryCursor.moveToPosition(-1);

        mBackupTestHistoryCursor = db.query(TBL_TestHistory.NAME, null, null, null, null, null, null);
        mBackupTestHistoryCursor.moveToPosition(-1);
    }

    /**
     * Each step writes a different table in its own transaction, so an exception in a later step
     * leaves the earlier tables already restored and committed.
     */
    private void restoreBackupDB() {
        restoreWordInfo();
        restoreDayInfo();
        restoreStudyHistory();
        restoreTestHistory();
    }

    /**
     * Updates instead of inserting, because the word table has just been refilled from the asset;
     * only each saved word's i_know_yn value is carried back.
     */
    private void restoreWordInfo() {
        SQLiteDatabase db = getWritableDatabase();
        // A null cursor is skipped; otherwise the finally block closes the cursor whether or not
        // it held rows, and with no rows no transaction is opened.
        if (mBackupWordInfoCursor != null) {
            try {
                int count = mBackupWordInfoCursor.getCount();
                if (count > 0) {
                    // All updates share one transaction, so they commit together or, if the loop
                    // throws before setTransactionSuccessful, are rolled back together.
                    db.beginTransaction();
                    try {
                        // Rewinds to before the first row so that the moveToNext loop starts at
                        // row zero wherever the cursor was left.
                        mBackupWordInfoCursor.moveToPosition(-1);
                        while (mBackupWordInfoCursor.moveToNext()) {
                            updateWordIKnow(db, mBackupWordInfoCursor);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                mBackupWordInfoCursor.close();
            }
        }
    }

    /**
     * Day rows are reinserted from the backup instead of rebuilt by initDayInfoTable, so word
     * counts, i_know_count and titles keep the values they had before the upgrade; _id is not
     * copied, so new ids are assigned.
     */
    private void restoreDayInfo() {
        SQLiteDatabase db = getWritableDatabase();
        if (mBackupDayInfoCursor != null) {
            try {
                int count = mBackupDayInfoCursor.getCount();
                if (count > 0) {
                    db.beginTransaction();
                    try {
                        mBackupDayInfoCursor.moveToPosition(-1);
                        while (mBackupDayInfoCursor.moveToNext()) {
                            insertDayInfoFromDayCursor(db, mBackupDayInfoCursor);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                mBackupDayInfoCursor.close();
            }
        }
    }

    /**
     * Same pattern as restoreDayInfo: each saved row is inserted into the new, empty table with a
     * fresh _id, while book, day, counts and date are kept.
     */
    private void restoreStudyHistory() {
        SQLiteDatabase db = getWritableDatabase();
        if (mBackupStudyHistoryCursor != null) {
            try {
                int count = mBackupStudyHistoryCursor.getCount();
                if (count > 0) {
                    db.beginTransaction();
                    try {
                        mBackupStudyHistoryCursor.moveToPosition(-1);
                        while (mBackupStudyHistoryCursor.moveToNext()) {
                            insertStudyHistory(db, mBackupStudyHistoryCursor);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                mBackupStudyHistoryCursor.close();
            }
        }
    }

    /**
     * Same pattern again for test history, keeping answer type, counts, date and the failed word
     * ids text of each saved row.
     */
    private void restoreTestHistory() {
        SQLiteDatabase db = getWritableDatabase();
        if (mBackupTestHistoryCursor != null) {
            try {
                int count = mBackupTestHistoryCursor.getCount();
                if (count > 0) {
                    db.beginTransaction();
                    try {
                        mBackupTestHistoryCursor.moveToPosition(-1);
                        while (mBackupTestHistoryCursor.moveToNext()) {
                            insertTestHistory(db, mBackupTestHistoryCursor);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                mBackupTestHistoryCursor.close();
            }
        }
    }

    /**
     * Returns the number of rows changed. A saved word_id absent from the new asset matches
     * nothing and yields 0 without error. Example: a saved row with word_id 17 and 'Y' sets
     * i_know_yn to 'Y' on every row whose word_id is 17.
     */
    private long updateWordIKnow(SQLiteDatabase db, Cursor cursor) {
        int wordId = cursor.getInt(cursor.getColumnIndex(TBL_WordInfo.COL_WORD_ID));
        String iKnowYN = cursor.getString(cursor.getColumnIndex(TBL_WordInfo.COL_I_KNOW_YN));

        ContentValues cv = new ContentValues();
        cv.put(TBL_WordInfo.COL_I_KNOW_YN, iKnowYN);

        // The word id is bound through the ? placeholder as a string, not spliced into the SQL
        // text.
        return db.update(TBL_WordInfo.NAME, cv, TBL_WordInfo.COL_WORD_ID + " = ? ", new String[]{Integer.toString(wordId)});
    }

    /**
     * Returns the new row id from insert, or -1 when the insert fails; restoreDayInfo does not
     * look at it.
     */
    private long insertDayInfoFromDayCursor(SQLiteDatabase db, Cursor cursor) {
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_DAY_ID));
        int wordCount = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_WORD_COUNT));
        int iKnowCount = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_I_KNOW_COUNT));
        int startWordId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_START_WORD_ID));
        int endWordId = cursor.getInt(cursor.getColumnIndex(TBL_DayInfo.COL_END_WORD_ID));
        String title = cursor.getString(cursor.getColumnIndex(TBL_DayInfo.COL_TITLE));
        String titleWords = cursor.getString(cursor.getColumnIndex(TBL_DayInfo.COL_TITLE_WORDS));

        ContentValues cv = getDayInfoValue(bookId, dayId, wordCount, iKnowCount, startWordId, endWordId, title, titleWords);
        long id = db.insert(TBL_DayInfo.NAME, null, cv);
        return id;
    }

    /**
     * Leaves _id out so that AUTOINCREMENT assigns it; shared by the fresh build and the restore
     * so both write the same eight columns.
     */
    private ContentValues getDayInfoValue(int bookId, int dayId, int wordCount, int iKnowCount, int startWordId, int endWordId, String title, String titleWords) {
        ContentValues cv = new ContentValues();
        cv.put(TBL_DayInfo.COL_BOOK_ID, bookId);
        cv.put(TBL_DayInfo.COL_DAY_ID, dayId);
        cv.put(TBL_DayInfo.COL_WORD_COUNT, wordCount);
        cv.put(TBL_DayInfo.COL_I_KNOW_COUNT, iKnowCount);
        cv.put(TBL_DayInfo.COL_START_WORD_ID, startWordId);
        cv.put(TBL_DayInfo.COL_END_WORD_ID, endWordId);
        cv.put(TBL_DayInfo.COL_TITLE, title);
        cv.put(TBL_DayInfo.COL_TITLE_WORDS, titleWords);
        return cv;
    }

    /**
     * Builds one day row for each book and day pair that has words, all inside one transaction, so
     * the up to 180 inserts commit together. It needs the word table to be present already, which
     * the asset copy provides.
     */
    private void initDayInfoTable() {
        ULog.i(null, TAG, "initDayInfoTable()");
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Both loops start at 1, which the title index below relies on by subtracting 1 from
            // each.
            for (int bookId = 1; bookId <= TBL_DayInfo.BOOK_COUNT; bookId++) {
                for (int dayID = 1; dayID <= TBL_DayInfo.TOTAL_COUNT; dayID++) {
                    // Fetches only word_id for this book and day, with no ORDER BY, so start and
                    // end are the first and last rows in the order SQLite returns them.
                    Cursor wordCursor = db.query(TBL_WordInfo.NAME, new String[]{TBL_WordInfo.COL_WORD_ID}, TBL_WordInfo.COL_BOOK_ID + " = ? AND " + TBL_WordInfo.COL_DAY_ID + " = ?", new String[]{Integer.toString(bookId), Integer.toString(dayID)}, null, null, null, null);
                    if (wordCursor != null) {
                        try {
                            // A day with no words gets no day row at all.
                            if (wordCursor.getCount() > 0) {
                                wordCursor.moveToFirst();
                                int startWordId = wordCursor.getInt(wordCursor.getColumnIndex(TBL_WordInfo.COL_WORD_ID));
                                wordCursor.moveToLast();
                                int endWordId = wordCursor.getInt(wordCursor.getColumnIndex(TBL_WordInfo.COL_WORD_ID));
                                int wordCount = wordCursor.getCount();
                                // Flattens the pair into a DAY_TITLE_ARRAY row. Example: book 2,
                                // day 3 gives (2 - 1) * 30 + (3 - 1) = 32, an entry holding
                                // "Chapter 1"; book 6, day 30 gives 179, the last of the 180
                                // entries.
                                int i = (bookId - 1) * TBL_DayInfo.TOTAL_COUNT + (dayID - 1);
                                // [0] : title, [1] : title words
                                ContentValues cv = getDayInfoValue(bookId, dayID, wordCount, 0, startWordId, endWordId, TBL_DayInfo.DAY_TITLE_ARRAY[i][0], TBL_DayInfo.DAY_TITLE_ARRAY[i][1]);
                                // The values passed above start i_know_count at 0; the insert
                                // result is not checked.
                                db.insert(TBL_DayInfo.NAME, null, cv);
                            }
                        } finally {
                            wordCursor.close();
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Copies one saved study row field by field, reading the date as a long so its full value
     * survives.
     */
    private long insertStudyHistory(SQLiteDatabase db, Cursor cursor) {
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_DAY_ID));
        int totalCount = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_TOTAL_COUNT));
        int iKnowCount = cursor.getInt(cursor.getColumnIndex(TBL_StudyHistory.COL_I_KNOW_COUNT));
        long date = cursor.getLong(cursor.getColumnIndex(TBL_StudyHistory.COL_DATE));

        ContentValues cv = new ContentValues();
        cv.put(TBL_StudyHistory.COL_BOOK_ID, bookId);
        cv.put(TBL_StudyHistory.COL_DAY_ID, dayId);
        cv.put(TBL_StudyHistory.COL_TOTAL_COUNT, totalCount);
        cv.put(TBL_StudyHistory.COL_I_KNOW_COUNT, iKnowCount);
        cv.put(TBL_StudyHistory.COL_DATE, date);

        // insert returns the new row id, or -1 when the row could not be written.
        long rowId = db.insert(TBL_StudyHistory.NAME, null, cv);
        return rowId;
    }

    /**
     * Copies one saved test row field by field; the failed word ids travel as a single text value.
     */
    private long insertTestHistory(SQLiteDatabase db, Cursor cursor) {
        int bookId = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_BOOK_ID));
        int dayId = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_DAY_ID));
        int answerType = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_ANSWER_TYPE));
        int totalCount = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_TOTAL_COUNT));
        int oCount = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_O_COUNT));
        int xCount = cursor.getInt(cursor.getColumnIndex(TBL_TestHistory.COL_X_COUNT));
        long date = cursor.getLong(cursor.getColumnIndex(TBL_TestHistory.COL_DATE));
        String failWordIDs = cursor.getString(cursor.getColumnIndex(TBL_TestHistory.COL_TEST_FAIL_WORD_IDS));

        ContentValues cv = new ContentValues();
        cv.put(TBL_TestHistory.COL_BOOK_ID, bookId);
        cv.put(TBL_TestHistory.COL_DAY_ID, dayId);
        cv.put(TBL_TestHistory.COL_ANSWER_TYPE, answerType);
        cv.put(TBL_TestHistory.COL_TOTAL_COUNT, totalCount);
        cv.put(TBL_TestHistory.COL_O_COUNT, oCount);
        cv.put(TBL_TestHistory.COL_X_COUNT, xCount);
        cv.put(TBL_TestHistory.COL_DATE, date);
        cv.put(TBL_TestHistory.COL_TEST_FAIL_WORD_IDS, failWordIDs);

        long rowId = db.insert(TBL_TestHistory.NAME, null, cv);
        return rowId;
    }

    /**
     * IF NOT EXISTS makes this a no-op on a file that already has the table, so createDB can run
     * on a partly built database.
     */
    private void createStudyHistoryTable() {
        SQLiteDatabase db = getWritableDatabase();

        ULog.i(null, TAG, "createStudyHistoryTable()");
        // SQLite gives the LONG type name NUMERIC affinity, so integer dates are stored as
        // integers.
        String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TBL_StudyHistory.NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + TBL_StudyHistory.COL_BOOK_ID + " INTEGER,"
                + TBL_StudyHistory.COL_DAY_ID + " INTEGER,"
                + TBL_StudyHistory.COL_TOTAL_COUNT + " INTEGER,"
                + TBL_StudyHistory.COL_I_KNOW_COUNT + " INTEGER,"
                + TBL_StudyHistory.COL_DATE + " LONG"
                + ")";
        db.execSQL(createTableQuery);
    }

    private void createTestHistoryTable() {
        SQLiteDatabase db = getWritableDatabase();

        ULog.i(null, TAG, "createTestHistoryTable()");
        // Built under the same rules as the study-history table, with test_fail_word_ids kept as
        // plain TEXT.
        String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TBL_TestHistory.NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + TBL_TestHistory.COL_BOOK_ID + " INTEGER,"
                + TBL_TestHistory.COL_DAY_ID + " INTEGER,"
                + TBL_TestHistory.COL_ANSWER_TYPE + " INTEGER,"
                + TBL_TestHistory.COL_TOTAL_COUNT + " INTEGER,"
                + TBL_TestHistory.COL_O_COUNT + " INTEGER,"
                + TBL_TestHistory.COL_X_COUNT + " INTEGER,"
                + TBL_TestHistory.COL_DATE + " LONG,"
                + TBL_TestHistory.COL_TEST_FAIL_WORD_IDS + " TEXT"
                + ")";
        db.execSQL(createTableQuery);
    }

    private void createDayInfoTable() {
        SQLiteDatabase db = getWritableDatabase();

        ULog.i(null, TAG, "createDayInfoTable()");
        // Holds the per-day rows that initDayInfoTable or restoreDayInfo inserts right after this
        // runs.
        String createTableQuery = "CREATE TABLE IF NOT EXISTS " + TBL_DayInfo.NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + TBL_DayInfo.COL_BOOK_ID + " INTEGER,"
                + TBL_DayInfo.COL_DAY_ID + " INTEGER,"
                + TBL_DayInfo.COL_WORD_COUNT + " INTEGER,"
                + TBL_DayInfo.COL_I_KNOW_COUNT + " INTEGER,"
                + TBL_DayInfo.COL_START_WORD_ID + " INTEGER,"
                + TBL_DayInfo.COL_END_WORD_ID + " INTEGER,"
                + TBL_DayInfo.COL_TITLE + " TEXT,"
                + TBL_DayInfo.COL_TITLE_WORDS + " TEXT"
                + ")";
        db.execSQL(createTableQuery);
    }

    /**
     * Copies the asset database over the live file, then adds i_know_yn to the word table. An
     * SQLException from the ALTER, such as one for a column that already exists, is printed and
     * ignored, so createDB goes on to create the other tables.
     */
    private void copyContentsTable() {
        ULog.i(null, TAG, "createContentsTable()");

        ULog.w(null, TAG, "start time = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));
        createContentsTableFromFile();
        try {
            addColumnIKnowYnToContentsTable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ULog.w(null, TAG, "end time = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));
    }

    /**
     * Writes the asset bytes straight onto the file at the open database's path, replacing its
     * contents wholesale, including anything getWritableDatabase created there.
     */
    private void createContentsTableFromFile() {
        ULog.i(null, TAG, "createContentsTableFromFile()");
        ULog.w(null, TAG, "start time = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));

        // Opened here only to learn the file path of the database.
        SQLiteDatabase db = getWritableDatabase();

        // assets 의 db 파일을 연다.
        InputStream input = null;
        OutputStream output = null;
        try {
            input = mContext.getAssets().open(ASSET_CONTENTS_DB_FILE_PATH);
            // FileOutputStream truncates the existing file before writing.
            output = new FileOutputStream(db.getPath());

            // Copies in 8 KB chunks; read returns -1 at end of stream, and each write uses the
            // count actually read, so a short last chunk is not padded.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The streams are closed one by one, each in its own try, so an error closing the
            // input still lets the output close.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            ULog.w(null, TAG, "end time = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));
        }
    }

    /**
     * The column default gives every existing word row 'N'. SQLException is declared so that
     * copyContentsTable can catch a failing ALTER.
     */
    private void addColumnIKnowYnToContentsTable() throws SQLException {
        ULog.i(null, TAG, "addColumnIKnowYnToContentsTable()");
        ULog.w(null, TAG, "start time = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));
        SQLiteDatabase db = getWritableDatabase();
        String wordTableName = TBL_WordInfo.NAME;

        StringBuilder addColumnBuilder = new StringBuilder();
        addColumnBuilder.append("ALTER TABLE ");
        addColumnBuilder.append(wordTableName);
        addColumnBuilder.append(" ADD ");
        addColumnBuilder.append(TBL_WordInfo.COL_I_KNOW_YN);
        addColumnBuilder.append(" TEXT DEFAULT 'N'");
        db.execSQL(addColumnBuilder.toString());
        ULog.w(null, TAG, "end time = " + DateTimeUtil.toDateFormat(System.currentTimeMillis()));
    }

    /**
     * Same as the two-argument form with no message prefix.
     */
    public String exceptionMessage(Uri uri) {
        return exceptionMessage(null, uri);
    }

    /**
     * Builds a diagnostic string about a request for a URI. Example: message "Bad" and a caller
     * with one package p give "Bad; URI: <uri>, calling user: <name>, calling package:p".
     */
    public String exceptionMessage(String message, Uri uri) {
        StringBuilder sb = new StringBuilder();
        if (message != null) {
            sb.append(message);
            sb.append("; ");
        }
        sb.append("URI: ");
        sb.append(uri);

        PackageManager pm = mContext.getPackageManager();
        // getCallingUid gives the uid of the process making the current Binder call, or this
        // process's own uid when no such call is in progress.
        int callingUid = Binder.getCallingUid();
        sb.append(", calling user: ");
        String[] packages = null;
        // Falls back to the numeric uid when the package manager returns no name for it.
        String name = pm.getNameForUid(callingUid);
        if (name != null) {
            sb.append(name);
        } else {
            sb.append(callingUid);
        }
        packages = pm.getPackagesForUid(callingUid);
        // Adds nothing when the uid has no packages; a single package is printed alone, several
        // are listed comma-separated inside brackets.
        if (packages != null && packages.length > 0) {
            if (packages.length == 1) {
                sb.append(", calling package:");
                sb.append(packages[0]);
            } else {
                sb.append(", calling package is one of: [");
                for (int i = 0; i < packages.length; i++) {
                    if (i != 0) {
                        sb.append(", ");
                    }
                    sb.append(packages[i]);
                }
                sb.append("]");
            }
        }

        return sb.toString();
    }

    /**
     * Table and column names for the test-history table that createTestHistoryTable builds; _ID
     * comes from BaseColumns.
     */
    public static final class TBL_TestHistory implements BaseColumns {
        public static final int MAX_HISTORY_COUNT_IN_DAY = 3;

        public static final String NAME = "TBL_TEST_HISTORY";
        public static final String URI_PATH = "test_history";

        //Columns
        public static final String COL_TOTAL_ID = "total_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_DAY_ID = "day_id";
        public static final String COL_ANSWER_TYPE = "answer_type";
        public static final String COL_TOTAL_COUNT = "total_count";
        public static final String COL_O_COUNT = "o_count";
        public static final String COL_X_COUNT = "x_count";
        public static final String COL_TEST_FAIL_WORD_IDS = "test_fail_word_ids";
        public static final String COL_DATE = "date";

        /**
         * Sorts by date with the newest rows first.
         */
        public static final String DEFAULT_SORT_ORDER = COL_DATE + " DESC";
    }

    /**
     * Table and column names for the study-history table that createStudyHistoryTable builds and
     * that makeDB probes for in sqlite_master.
     */
    public static final class TBL_StudyHistory implements BaseColumns {
        public static final int MAX_HISTORY_COUNT_IN_DAY = 3;

        public static final String NAME = "TBL_STUDY_HISTORY";
        public static final String URI_PATH = "study_history";

        //Columns
        public static final String COL_TOTAL_ID = "total_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_DAY_ID = "day_id";
        public static final String COL_TOTAL_COUNT = "total_count";
        public static final String COL_I_KNOW_COUNT = "i_know_count";
        public static final String COL_DATE = "date";

        public static final String DEFAULT_SORT_ORDER = COL_DATE + " DESC";
    }

    /**
     * Table and column names for the day-info table, plus the counts and titles that
     * initDayInfoTable uses to fill it.
     */
    public static final class TBL_DayInfo implements BaseColumns {
        /**
         * Together these bound initDayInfoTable's loops and fix the size of DAY_TITLE_ARRAY, which
         * needs BOOK_COUNT * TOTAL_COUNT = 180 rows.
         */
        public static final int BOOK_COUNT = 6;
        public static final int TOTAL_COUNT = 30;

        public static final String NAME = "TBL_DAY_INFO";
        public static final String URI_PATH = "day";

        //Columns
        public static final String COL_TOTAL_ID = "total_id";
        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_DAY_ID = "day_id";
        public static final String COL_WORD_COUNT = "word_count";
        public static final String COL_I_KNOW_COUNT = "i_know_count";
        public static final String COL_START_WORD_ID = "start_word_id";
        public static final String COL_END_WORD_ID = "end_word_id";
        public static final String COL_TITLE = "title";
        public static final String COL_TITLE_WORDS = "title_words";

        /**
         * Indexed by (book - 1) * TOTAL_COUNT + (day - 1); each row is {title, title words}.
         * Package-private, so only code in this package reads it directly.
         */
        static final String[][] DAY_TITLE_ARRAY = {
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 1", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 2", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 3", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 4", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 5", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""},
                {"Chapter 6", ""}

        };
    }

    /**
     * Names for the word table that arrives with the asset database; this class adds only the
     * i_know_yn column to it and otherwise reads book, day and word ids.
     */
    public static final class TBL_WordInfo implements BaseColumns {
        public static final String URI_PATH = "word";
        public static final String NAME = "TBL_WORD_INFO";

        //Value
        public static final String DESCRIPTION_TYPE_SYNONYM = "유의어";
        public static final String DESCRIPTION_TYPE_PHRASE = "어구";

        public static final int DISPLAY_TYPE_SAT2000 = 0;
        public static final int DISPLAY_TYPE_HYPER2000 = 1;
        public static final int DISPLAY_TYPE_HYPER2000_ONLY_EXAMPLE = 2;

        public static final int IMPORTANCE1 = 1;
        public static final int IMPORTANCE2 = 2;
        public static final int IMPORTANCE3 = 3;

        //Columns
        public static final String COL_TOTAL_ID = "total_id";

        public static final String COL_BOOK_ID = "book_id";
        public static final String COL_DAY_ID = "day_id";
        public static final String COL_WORD_ID = "word_id";
        public static final String COL_PRONOUNCE = "pronounce";
        public static final String COL_WORD = "word";
        public static final String COL_LIST_MEAN = "word_list_mean";
        public static final String COL_TEST_MEAN = "word_test_mean";
        public static final String COL_IMPORTANCE = "importance";
        public static final String COL_DESCRIPTION1_TYPE = "description1_type";
        public static final String COL_DESCRIPTION1 = "description1";

        public static final String COL_DESCRIPTION2_TYPE = "description2_type";
        public static final String COL_DESCRIPTION2 = "description2";
        public static final String COL_DESCRIPTION3_TYPE = "description3_type";
        public static final String COL_DESCRIPTION3 = "description3";
        public static final String COL_DESCRIPTION4_TYPE = "description4_type";
        public static final String COL_DESCRIPTION4 = "description4";
        public static final String COL_DESCRIPTION5_TYPE = "description5_type";
        public static final String COL_DESCRIPTION5 = "description5";
        public static final String COL_DESCRIPTION6_TYPE = "description6_type";
        public static final String COL_DESCRIPTION6 = "description6";
        public static final String COL_MEAN1 = "mean1";
        public static final String COL_MEAN2 = "mean2";
        public static final String COL_MEAN3 = "mean3";
        public static final String COL_MEAN4 = "mean4";
        public static final String COL_MEAN5 = "mean5";
        public static final String COL_MEAN6 = "mean6";
        public static final String COL_EXAMPLE = "example";
        public static final String COL_EXAMPLE_TRANS = "example_trans";
        public static final String COL_EXAMPLE1 = "example1";
        public static final String COL_EXAMPLE1_TRANS = "example1_trans";
        public static final String COL_EXAMPLE1_WRITER = "example1_writer";
        public static final String COL_EXAMPLE2 = "example2";
        public static final String COL_EXAMPLE2_TRANS = "example2_trans";
        public static final String COL_EXAMPLE2_WRITER = "example2_writer";
        public static final String COL_EXAMPLE3 = "example3";
        public static final String COL_EXAMPLE3_TRANS = "example3_trans";
        public static final String COL_EXAMPLE3_WRITER = "example3_writer";
        public static final String COL_EXAMPLE4 = "example4";
        public static final String COL_EXAMPLE4_TRANS = "example4_trans";
        public static final String COL_EXAMPLE4_WRITER = "example4_writer";
        public static final String COL_EXAMPLE5 = "example5";
        public static final String COL_EXAMPLE5_TRANS = "example5_trans";
        public static final String COL_EXAMPLE5_WRITER = "example5_writer";
        public static final String COL_EXAMPLE6 = "example6";
        public static final String COL_EXAMPLE6_TRANS = "example6_trans";
        public static final String COL_EXAMPLE6_WRITER = "example6_writer";

        public static final String COL_PLUS1_TYPE = "plus1_type";
        public static final String COL_PLUS1_WORD_ENG = "plus1_word_eng";
        public static final String COL_PLUS1_WORD_KOR = "plus1_word_kor";

        public static final String COL_PLUS2_TYPE = "plus2_type";
        public static final String COL_PLUS2_WORD_ENG = "plus2_word_eng";
        public static final String COL_PLUS2_WORD_KOR = "plus2_word_kor";

        public static final String COL_PLUS3_TYPE = "plus3_type";
        public static final String COL_PLUS3_WORD_ENG = "plus3_word_eng";
        public static final String COL_PLUS3_WORD_KOR = "plus3_word_kor";

        public static final String COL_PLUS4_TYPE = "plus4_type";
        public static final String COL_PLUS4_WORD_ENG = "plus4_word_eng";
        public static final String COL_PLUS4_WORD_KOR = "plus4_word_kor";

        public static final String COL_PLUS5_TYPE = "plus5_type";
        public static final String COL_PLUS5_WORD_ENG = "plus5_word_eng";
        public static final String COL_PLUS5_WORD_KOR = "plus5_word_kor";

        public static final String COL_CLASS1 = "class1";
        public static final String COL_CLASS2 = "class2";
        public static final String COL_CLASS3 = "class3";

        public static final String COL_CLASS4 = "class4";
        public static final String COL_CLASS5 = "class5";
        public static final String COL_CLASS6 = "class6";

        public static final String COL_DESCRIPTION1_TRANS = "description1_trans";
        public static final String COL_DESCRIPTION2_TRANS = "description2_trans";
        public static final String COL_DESCRIPTION3_TRANS = "description3_trans";
        public static final String COL_DESCRIPTION4_TRANS = "description4_trans";
        public static final String COL_DESCRIPTION5_TRANS = "description5_trans";
        public static final String COL_DESCRIPTION6_TRANS = "description6_trans";

        public static final String COL_DISPLAY_TYPE = "display_type";

        public static final String COL_EXAMPLE1_BOLD1 = "example1_bold1";
        public static final String COL_EXAMPLE1_BOLD2 = "example1_bold2";
        public static final String COL_EXAMPLE2_BOLD1 = "example2_bold1";
        public static final String COL_EXAMPLE2_BOLD2 = "example2_bold2";
        public static final String COL_EXAMPLE3_BOLD1 = "example3_bold1";
        public static final String COL_EXAMPLE3_BOLD2 = "example3_bold2";
        public static final String COL_EXAMPLE4_BOLD1 = "example4_bold1";
        public static final String COL_EXAMPLE4_BOLD2 = "example4_bold2";
        public static final String COL_EXAMPLE5_BOLD1 = "example5_bold1";
        public static final String COL_EXAMPLE5_BOLD2 = "example5_bold2";
        public static final String COL_EXAMPLE6_BOLD1 = "example6_bold1";
        public static final String COL_EXAMPLE6_BOLD2 = "example6_bold2";

        /**
         * Added by addColumnIKnowYnToContentsTable with default 'N', and the only word column that
         * restoreWordInfo carries across an upgrade.
         */
        public static final String COL_I_KNOW_YN = "i_know_yn";
    }
}
