/*
 * Robolectric tests of the review test screen, run to their end with no answers and judged by the
 * result's total count.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordTestReviewActivityTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Starts the review as the intent asks, runs it to its end with no answers, and returns the result's total. */
	private static String runReview(Intent intent) {
		Activity review = TestApp.start(WordTestReviewActivity.class, intent);
		review.findViewById(R.id.btn_retry).performClick();
		// 600 seconds of looper time let every word of a review time out.
		TestApp.idle(600);
		assertEquals(View.VISIBLE, review.findViewById(R.id.layout_result).getVisibility());
		return ((TextView) review.findViewById(R.id.txt_result_total_count)).getText().toString();
	}

	@Test
	public void fromNotificationRunsRandomReviewOfFortyWords() {
		// With no bookId extra, the review holds forty words.
		assertEquals("40", runReview(new Intent(context, WordTestReviewActivity.class)));
	}

	@Test
	public void singleFailedWordFromYesterdayIsReviewed() {
		// Yesterday's failed test for book 1 day 1 lists only word id 2.
		TestApp.failedYesterday(1, "2");

		// With bookId 1 the review covers just that one failed word.
		assertEquals("1", runReview(new Intent(context, WordTestReviewActivity.class).putExtra("bookId", 1)));
	}
}
