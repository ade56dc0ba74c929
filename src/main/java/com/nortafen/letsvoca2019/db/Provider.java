/*
 * Exposes the app's four SQLite tables (day, word, study history and test history, all reached
 * through the DBHelper singleton) as content URIs under one authority. Each table has a collection
 * path and a "/#" item path. A single static UriMatcher maps an incoming URI to a code, and
 * private helpers turn that code into the table name, the effective WHERE clause and the effective
 * sort order. Every write notifies the ContentResolver, and query cursors register for change
 * notifications, so observers of a URI refresh after inserts, updates and deletes. A URI that
 * matches no pattern makes getType, the helpers, and every operation that calls them throw
 * IllegalArgumentException.
 */
package com.nortafen.letsvoca2019.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.nortafen.letsvoca2019.util.ULog;

public class Provider extends ContentProvider {

	public static final String AUTHORITY = "com.nortafen.letsvoca2019.db.Provider";
	private static final String TAG = Provider.class.getSimpleName();

	private static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri DAY_URI = Uri.withAppendedPath(AUTHORITY_URI, DBHelper.TBL_DayInfo.URI_PATH);
	public static final Uri WORD_URI = Uri.withAppendedPath(AUTHORITY_URI, DBHelper.TBL_WordInfo.URI_PATH);
	public static final Uri STUDY_HISTORY_URI = Uri.withAppendedPath(AUTHORITY_URI, DBHelper.TBL_StudyHistory.URI_PATH);
	public static final Uri TEST_HISTORY_URI = Uri.withAppendedPath(AUTHORITY_URI, DBHelper.TBL_TestHistory.URI_PATH);

	private static final String MIME_DIR_PREFIX = "vnd.android.cursor.dir";
	private static final String MIME_ITEM_PREFIX = "vnd.android.cursor.item";

	private static final String MIME_TYPE_ALL_DAY = MIME_DIR_PREFIX + "/" + "vnd.nortafen.letsvoca2019.day";
	private static final String MIME_TYPE_DAY = MIME_ITEM_PREFIX + "/" + "vnd.nortafen.letsvoca2019.day";
	private static final String MIME_TYPE_ALL_WORD = MIME_DIR_PREFIX + "/" + "vnd.nortafen.letsvoca2019.word";
	private static final String MIME_TYPE_WORD = MIME_ITEM_PREFIX + "/" + "vnd.nortafen.letsvoca2019.word";
	private static final String MIME_TYPE_ALL_STUDY_HISTORY = MIME_DIR_PREFIX + "/" + "vnd.nortafen.letsvoca2019.history.study";
	private static final String MIME_TYPE_STUDY_HISTORY = MIME_ITEM_PREFIX + "/" + "vnd.nortafen.letsvoca2019.history.study";
	private static final String MIME_TYPE_ALL_TEST_HISTORY = MIME_DIR_PREFIX + "/" + "vnd.nortafen.letsvoca2019.history.test";
	private static final String MIME_TYPE_TEST_HISTORY = MIME_ITEM_PREFIX + "/" + "vnd.nortafen.letsvoca2019.history.test";

	private static final String MIME_ITEM_DAY = "vnd.nortafen.letsvoca2019.day";
	private static final String MIME_ITEM_WORD = "vnd.nortafen.letsvoca2019.word";
	private static final String MIME_ITEM_STUDY_HISTORY = "vnd.nortafen.letsvoca2019.history.study";
	private static final String MIME_ITEM_TEST_HISTORY = "vnd.nortafen.letsvoca2019.history.test";

	/**
	 * Codes returned by sUriMatcher: the hundreds digit picks the table and the last digit is 0
	 * for the whole table or 1 for a single row.
	 */
	private static final class MatcherID {
		private static final int DAY = 100;
		private static final int DAY_ID = 101;
		private static final int WORD = 200;
		private static final int WORD_ID = 201;
		private static final int STUDY_HISTORY = 300;
		private static final int STUDY_HISTORY_ID = 301;
		private static final int TEST_HISTORY = 400;
		private static final int TEST_HISTORY_ID = 401;
	}

	private static final UriMatcher sUriMatcher;
	static {
		// NO_MATCH is the result for unregistered URIs, and it falls into the default branches
		// that throw.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_DayInfo.URI_PATH, MatcherID.DAY);
		// "#" matches only a numeric segment, so an ID URI such as ".../<day path>/5" always
		// yields a digit string in segment 1.
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_DayInfo.URI_PATH + "/#", MatcherID.DAY_ID);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_WordInfo.URI_PATH, MatcherID.WORD);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_WordInfo.URI_PATH + "/#", MatcherID.WORD_ID);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_StudyHistory.URI_PATH, MatcherID.STUDY_HISTORY);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_StudyHistory.URI_PATH + "/#", MatcherID.STUDY_HISTORY_ID);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_TestHistory.URI_PATH, MatcherID.TEST_HISTORY);
		sUriMatcher.addURI(AUTHORITY, DBHelper.TBL_TestHistory.URI_PATH + "/#", MatcherID.TEST_HISTORY_ID);
	}

	@Override
	public boolean onCreate() {
		ULog.i(null, TAG, "onCreate()");
		// The provider reports a failed start (false) when no writable database can be opened;
		// makeDB runs only after the open has succeeded.
		if(DBHelper.getInstance(getContext()).getWritableDatabase() != null) {
			DBHelper.getInstance(getContext()).makeDB();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public String getType(Uri uri) {
		ULog.i(null, TAG, "getType = " + uri);
		// Collection codes return a "vnd.android.cursor.dir" type and single-row codes return a
		// "vnd.android.cursor.item" type for the same table.
		switch (sUriMatcher.match(uri)) {
			case MatcherID.DAY:
				return MIME_TYPE_ALL_DAY;
			case MatcherID.DAY_ID:
				return MIME_TYPE_DAY;
			case MatcherID.WORD:
				return MIME_TYPE_ALL_WORD;
			case MatcherID.WORD_ID:
				return MIME_TYPE_WORD;
			case MatcherID.STUDY_HISTORY:
				return MIME_TYPE_ALL_STUDY_HISTORY;
			case MatcherID.STUDY_HISTORY_ID:
				return MIME_TYPE_STUDY_HISTORY;
			case MatcherID.TEST_HISTORY:
				return MIME_TYPE_ALL_TEST_HISTORY;
			case MatcherID.TEST_HISTORY_ID:
				return MIME_TYPE_TEST_HISTORY;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ULog.i(null, TAG, "insert = " + uri);
		
		// SQLiteDatabase.insert returns -1 on failure; a null column hack means an empty
		// ContentValues is passed through as is.
		long rowId = DBHelper.getInstance(getContext()).getWritableDatabase().insert(getUriMatchingTable(uri), null, values);
		
		// Only a positive row ID counts as success. The new row's URI is built from the caller's
		// URI, notified, and returned; otherwise an SQLException is thrown.
		if(rowId > 0) {
	    	Uri uriResult = ContentUris.withAppendedId(uri, rowId);
	    	getContext().getContentResolver().notifyChange(uriResult, null);
	    	return uriResult;
		}

	    throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		String table = getUriMatchingTable(uri);
		// For an ID URI the row ID is ANDed into the caller's where, so a delete or update on
		// ".../5" can affect at most that row.
		String whereParam = getUriRealSelection(uri, where);

		int countDeletedRows = DBHelper.getInstance(getContext()).getWritableDatabase().delete(table, whereParam, whereArgs);
		// Notification goes to the URI as given and is sent even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return countDeletedRows;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		String table = getUriMatchingTable(uri);
		String whereParam = getUriRealSelection(uri, where);

		int countUpdatedRows = DBHelper.getInstance(getContext()).getWritableDatabase().update(table, values, whereParam, whereArgs);
		// As with delete, observers are notified on the request URI whatever the updated count is.
		getContext().getContentResolver().notifyChange(uri, null);
		return countUpdatedRows;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String table = getUriMatchingTable(uri);
		// The caller's selectionArgs are passed unchanged; the ID added for item URIs is written
		// inline, not as a "?" placeholder, so the argument positions stay valid.
		String whereParam = getUriRealSelection(uri, selection);
		String orderParam = getUriRealSortOrder(uri, sortOrder);

		// Reads also use the writable database, and no GROUP BY or HAVING is applied.
		Cursor cursor = DBHelper.getInstance(getContext()).getWritableDatabase().query(
				table,
				projection,
				whereParam,
				selectionArgs,
				null,
				null,
				orderParam);
		
		// Registering the request URI lets the cursor's observers fire when a write to the same
		// URI calls notifyChange.
		if(cursor != null) cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}
	
	private String getUriMatchingTable(Uri uri) {
		String result;
		// Collection and item codes of a table both resolve to that table's name.
		switch (sUriMatcher.match(uri)) {
		case MatcherID.DAY:
		case MatcherID.DAY_ID:
			result = DBHelper.TBL_DayInfo.NAME;
			break;
		case MatcherID.WORD:
		case MatcherID.WORD_ID:
			result = DBHelper.TBL_WordInfo.NAME;
			break;
		case MatcherID.STUDY_HISTORY:
		case MatcherID.STUDY_HISTORY_ID:
			result = DBHelper.TBL_StudyHistory.NAME;
			break;
		case MatcherID.TEST_HISTORY:
		case MatcherID.TEST_HISTORY_ID:
			result = DBHelper.TBL_TestHistory.NAME;
			break;
		default:
			throw new IllegalArgumentException(DBHelper.getInstance(getContext()).exceptionMessage(uri));
		}
		return result;
	}

	/**
	 * Example: for ".../5" with selection "x=1" the result is "_id=5 AND (x=1)"; with an empty or
	 * null selection it is just "_id=5". Collection URIs return the selection unchanged, which may
	 * be null.
	 */
	private String getUriRealSelection(Uri uri, String selection) {
		String result = selection;
		switch (sUriMatcher.match(uri)) {
		case MatcherID.DAY_ID:
		case MatcherID.WORD_ID:
		case MatcherID.STUDY_HISTORY_ID:
		case MatcherID.TEST_HISTORY_ID:
			String id = uri.getPathSegments().get(1);
			result = BaseColumns._ID + "=" + id;
			// The parentheses keep an OR inside the caller's selection from escaping the ID
			// restriction.
			if (!TextUtils.isEmpty(selection)) result += " AND (" + selection + ")";
			break;
		case MatcherID.DAY:
		case MatcherID.WORD:
		case MatcherID.STUDY_HISTORY:
		case MatcherID.TEST_HISTORY:
			break;
		default:
			throw new IllegalArgumentException(DBHelper.getInstance(getContext()).exceptionMessage(uri));
		}
		return result;
	}

	// A given order is kept; history tables default to newest first
	private String getUriRealSortOrder(Uri uri, String sortOrder) {
		// Day and word queries keep the caller's order, so a null order leaves the rows in the
		// database's own order.
		String result = sortOrder;
		switch (sUriMatcher.match(uri)) {
		case MatcherID.DAY:
		case MatcherID.DAY_ID:
		case MatcherID.WORD:
		case MatcherID.WORD_ID:
			break;
		case MatcherID.STUDY_HISTORY:
		case MatcherID.STUDY_HISTORY_ID:
			if (TextUtils.isEmpty(sortOrder)) result = DBHelper.TBL_StudyHistory.DEFAULT_SORT_ORDER;
			break;
		case MatcherID.TEST_HISTORY:
		case MatcherID.TEST_HISTORY_ID:
			if (TextUtils.isEmpty(sortOrder)) result = DBHelper.TBL_TestHistory.DEFAULT_SORT_ORDER;
			break;
		default:
			throw new IllegalArgumentException(DBHelper.getInstance(getContext()).exceptionMessage(uri));
		}
		return result;
	}

}
