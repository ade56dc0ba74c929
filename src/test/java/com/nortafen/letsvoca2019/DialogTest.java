/*
 * Shows the study-type selection dialog over book 1's main screen and checks that its OK button
 * dismisses it.
 */
package com.nortafen.letsvoca2019;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.nortafen.letsvoca2019.view.StudyTypeSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest extends AppTest {

	@Test
	public void studyTypeSelectDialogShowsAndOkClosesIt() {
		StudyTypeSelectDialog dialog = new StudyTypeSelectDialog(TestApp.main(1));
		dialog.show();

		// The dialog is looked up through Robolectric's record of the latest dialog shown, and its
		// button is clicked on that object.
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		shown.findViewById(R.id.btn_ok).performClick();
		assertFalse(shown.isShowing());
	}
}
