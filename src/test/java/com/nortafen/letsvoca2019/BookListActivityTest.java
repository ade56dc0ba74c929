/*
 * Checks that each of the book list's six buttons starts the main screen for its own book, with
 * the book id equal to the button's position counted from 1.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookListActivityTest extends AppTest {

	@Test
	public void eachBookButtonOpensItsBook() {
		Activity books = TestApp.start(BookListActivity.class, new Intent());
		int[] buttons = {R.id.btn_book1, R.id.btn_book2, R.id.btn_book3, R.id.btn_book4, R.id.btn_book5, R.id.btn_book6};
		for (int i = 0; i < buttons.length; i++) {
			books.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent started by its own click.
			Intent next = shadowOf(books).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(i + 1, next.getIntExtra("bookId", 0));
		}
	}
}
