package com.velnevio.manpowerce.profile;

import static com.velnevio.manpowerce.profile.ProfileFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J38 on the phone: the Manage documents dialog of the edit-profile grid.
 */
@RunWith(MPGTestRunner.class)
public class ManageDocumentsTest {

	@Before
	public void setUp() {
		freshProcess();
	}

	/** Upload two files picked through the chooser, make the second primary, delete the first, view one. */
	@Test
	public void uploadMakePrimaryDeleteAndDownload() throws Exception {
		MPGHomeActivity a = MPGTestApp.launch().get();
		newAccountOnAboutYou(a);
		View d = tile(a, 3);
		ListView list = d.findViewById(R.id.documents_list);
		assertTrue(MPGTestApp.idleUntil(() -> d.findViewById(R.id.mpg_upload_document).isShown(), 5000));
		tap(d, R.id.mpg_upload_document);
		chooseFile(a, file(a, "meera-cv.pdf", "Meera Iyer, CV"));
		assertTrue(toast(a, R.string.mpg_doc_upload_completed));
		assertTrue(MPGTestApp.idleUntil(() -> list.getChildCount() == 1, 5000));
		assertTrue(list.getChildAt(0).<RadioButton>findViewById(R.id.primary_radio_button).isChecked());
		tap(d, R.id.mpg_add_another_document);
		chooseFile(a, file(a, "cover.docx", "Cover letter"));
		assertTrue(MPGTestApp.idleUntil(() -> list.getChildCount() == 2, 5000));
		assertEquals("cover.docx", text(list.getChildAt(1), R.id.docuemnt_name));

		tap(list.getChildAt(1), R.id.primary_radio_button);
		confirm(R.string.resume_primary_warning);
		assertTrue(toast(a, R.string.resume_primary_message));
		assertEquals("false true", serverDocuments(a).getJSONObject(0).getString("defaultResume") + " "
				+ serverDocuments(a).getJSONObject(1).getString("defaultResume"));

		tap(list.getChildAt(0), R.id.docuement_delete);
		confirm(R.string.resume_deleted_warning);
		assertTrue(toast(a, R.string.resume_deleted_message));
		assertTrue(MPGTestApp.idleUntil(() -> list.getChildCount() == 1, 5000));
		assertEquals("cover.docx", text(list.getChildAt(0), R.id.docuemnt_name));
		assertEquals(1, serverDocuments(a).length());

		tap(list.getChildAt(0), R.id.docuemnt_view);
		assertTrue(MPGTestApp.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " /sdcard/cover.docx application/msword",
				view.getAction() + " " + view.getData().getPath() + " " + view.getType());
	}

	private static void confirm(int message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(org.robolectric.RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage());
		ShadowToast.reset();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
