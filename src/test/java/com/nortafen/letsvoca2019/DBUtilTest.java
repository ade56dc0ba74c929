/*
 * Saves study and test history for the same day five times, then checks that each list keeps only
 * three records and that they come newest first.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nortafen.letsvoca2019.data.StudyHistoryInfo;
import com.nortafen.letsvoca2019.data.TestHistoryInfo;
import com.nortafen.letsvoca2019.util.DBUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBUtilTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void historyKeepsTheLatestThreeOfADay() throws Exception {
		List<Long> times = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			// Each save's time is taken before the save, and the 5 ms sleep keeps saves apart. A
			// record dated at or after times[4 - i] can therefore only come from save 4 - i or a
			// later one.
			times.add(System.currentTimeMillis());
			DBUtil.insertOrUpdateStudyHistory(context, 1, 1);
			DBUtil.insertOrUpdateTestHistory(context, 1, 1, 0, 3, 2, 1, "2");
			Thread.sleep(5);
		}

		ArrayList<StudyHistoryInfo> studies = DBUtil.getDayStudyHistoryInfoList(context, 1, 1);
		ArrayList<TestHistoryInfo> tests = DBUtil.getDayTestHistoryInfoList(context, 1, 1, 0);
		assertEquals(3, studies.size());
		assertEquals(3, tests.size());
		// newest first, and all three from the last three saves
		for (int i = 0; i < 3; i++) {
			assertTrue(studies.get(i).getDate() >= times.get(4 - i));
			assertTrue(tests.get(i).getDate() >= times.get(4 - i));
		}
	}
}
