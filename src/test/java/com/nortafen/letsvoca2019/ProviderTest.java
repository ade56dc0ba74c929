/*
 * Checks the content provider through a resolver. It covers the MIME types of the four tables in
 * collection and single-row form, how an id appended to a URI combines with the caller's
 * selection, the refusal of an unknown path, and the row URI and notification that insert
 * produces.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nortafen.letsvoca2019.db.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest extends AppTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void typesForCollectionAndItemUris() {
		Uri[] uris = {Provider.DAY_URI, Provider.WORD_URI, Provider.STUDY_HISTORY_URI, Provider.TEST_HISTORY_URI};
		String[] names = {"day", "word", "history.study", "history.test"};
		for (int i = 0; i < uris.length; i++) {
			// A collection URI gives the dir type and an appended id gives the item type, both
			// followed by the vendor prefix and table name; for example, word/7 gives
			// vnd.android.cursor.item/vnd.nortafen.letsvoca2019.word.
			assertEquals("vnd.android.cursor.dir/vnd.nortafen.letsvoca2019." + names[i], resolver.getType(uris[i]));
			assertEquals("vnd.android.cursor.item/vnd.nortafen.letsvoca2019." + names[i], resolver.getType(Uri.withAppendedPath(uris[i], "7")));
		}
	}

	@Test
	public void itemUriSelectsItsRowWithinTheSelection() {
		Uri item = Uri.withAppendedPath(Provider.WORD_URI, "5");
		Cursor cursor = resolver.query(item, null, null, null, null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals(5, cursor.getInt(cursor.getColumnIndex("word_id")));
		cursor.close();

		// Word 5 belongs to book 1, so adding book_id = 2 returns no rows. The id and the
		// selection apply together, and neither replaces the other.
		cursor = resolver.query(item, null, "book_id = ?", new String[]{"2"}, null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownUriIsRefused() {
		resolver.query(Uri.parse("content://" + Provider.AUTHORITY + "/book"), null, null, null, null);
	}

	@Test
	public void insertReturnsTheRowUriAndNotifies() {
		ContentValues values = new ContentValues();
		values.put("book_id", 1);
		values.put("day_id", 1);
		values.put("date", 1L);
		Uri row = resolver.insert(Provider.STUDY_HISTORY_URI, values);

		// Cutting off the last path segment must give back the table URI, so the result is the
		// table URI plus the new row id. The first notification recorded by the resolver's shadow
		// is for that row URI.
		assertEquals(Provider.STUDY_HISTORY_URI, Uri.parse(row.toString().substring(0, row.toString().lastIndexOf('/'))));
		assertTrue(shadowOf(resolver).getNotifiedUris().get(0).uri.equals(row));
	}
}
