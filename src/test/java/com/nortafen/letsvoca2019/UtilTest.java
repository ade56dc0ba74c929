/*
 * Robolectric tests of two helpers: bolding whole-word matches in a TextView, and judging a
 * timestamp as an earlier calendar day.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.nortafen.letsvoca2019.util.DateTimeUtil;
import com.nortafen.letsvoca2019.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilTest extends AppTest {

	@Test
	public void boldOnlyWholeWords() {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		// In "a cat. cats, cat", "cat" occurs at 2, inside "cats" at 7, and at 13; the one at 7 is
		// followed by a letter, so it is not a whole word.
		ResourceUtil.setTextViewBold(view, "a cat. cats, cat", new ArrayList<>(Arrays.asList("cat")));

		Spanned text = (Spanned) view.getText();
		StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
		assertEquals(2, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		assertEquals(2, text.getSpanStart(spans[0]));
		// The spans start at 2 and 13, so a following period still ends a word while the "cats" at
		// 7 gets no span.
		assertEquals(13, text.getSpanStart(spans[1]));
	}

	@Test
	public void oldDayIsAnyEarlierCalendarDay() {
		assertFalse(DateTimeUtil.isOldDay(System.currentTimeMillis()));
		// Exactly 24 hours back always lands on an earlier calendar day, whatever the time of day
		// now.
		assertTrue(DateTimeUtil.isOldDay(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
	}
}
