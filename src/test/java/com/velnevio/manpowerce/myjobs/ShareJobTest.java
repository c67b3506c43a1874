/*
 * Shares a job from its share dialog. The first tab is an e-mail form, and tabs 1 to 3 load share
 * pages for LinkedIn, Facebook and Twitter in one WebView. On a phone the dialog opens from the
 * details screen's action bar under the tag mail; on the tablet a result row opens it under
 * flip_popup. Sent mail is checked through the test server's outbox. A shared page's job id is
 * checked by asking the server for that job's details.
 */
package com.velnevio.manpowerce.myjobs;

import static com.velnevio.manpowerce.MPGTestApp.idleUntil;
import static com.velnevio.manpowerce.MPGTestApp.launch;
import static com.velnevio.manpowerce.myjobs.JobsHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.MPGTestApp;
import com.velnevio.manpowerce.MPGTestRunner;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** E-mail a job and share it, from the share dialog. */
@RunWith(MPGTestRunner.class)
public class ShareJobTest {

	@Before
	public void setUp() throws Exception {
		MPGTestApp.newProcess();
	}

	/** Phone: opens the first result's details and its share dialog from the action bar. */
	private static Dialog phoneShareDialog(MPGHomeActivity a) {
		openFirstResult(a);
		shadowOf(a).clickMenuItem(R.id.action_share);
		// The dialog is created only after the menu click, so the wait covers both finding it and
		// its send button being laid out.
		idleUntil(() -> dialog(a.getSupportFragmentManager(), "mail") != null
				&& dialog(a.getSupportFragmentManager(), "mail").findViewById(R.id.email_send_button) != null, 5000);
		return dialog(a.getSupportFragmentManager(), "mail");
	}

	/** The job id in the page URL the tab's WebView loads, after checking the URL's form. */
	private static String sharedId(Dialog share, int tab, String site) {
		((TabWidget) share.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
		idleUntil(() -> shadowOf((WebView) share.findViewById(R.id.mpg_webview)).getLastLoadedUrl() != null, 5000);
		// Each site's prefix is followed by MPG_SHARE_URL and then the job id. For a URL that ends
		// in that prefix plus "100001", this returns "100001".
		String url = shadowOf((WebView) share.findViewById(R.id.mpg_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(site + MPGConstants.MPG_SHARE_URL));
		assertEquals(View.VISIBLE, share.findViewById(R.id.mpg_webview).getVisibility());
		return url.substring((site + MPGConstants.MPG_SHARE_URL).length());
	}

	@Test
	public void phoneEmailChecksAddressesCountsCharactersAndSends() throws Exception {
		MPGHomeActivity a = search("developer", "");
		Dialog share = phoneShareDialog(a);
		EditText to = share.findViewById(R.id.mpg_share_ed_receiver_mail);
		EditText from = share.findViewById(R.id.mpg_share_ed_from_mail);
		EditText note = share.findViewById(R.id.mpg_share_ed_note);
		View send = share.findViewById(R.id.email_send_button);
		assertEquals(View.VISIBLE, from.getVisibility());
		String left = " " + a.getString(R.string.mpg_140_char_left);
		// The counter starts at 140 and drops by the note's length, so this 42-character message
		// leaves "98" followed by the same suffix.
		assertEquals("140" + left, text(share.findViewById(R.id.mpg_char_length)));
		String message = "Have a look at this one, it fits you well.";
		note.setText(message);
		assertEquals((140 - message.length()) + left, text(share.findViewById(R.id.mpg_char_length)));

		// A unique recipient means the outbox checks can only match this test's mail.
		String friend = "friend" + System.nanoTime() + "@example.com";
		to.setText("friend@example");
		from.setText("ravi.kumar@example.com");
		send.performClick();
		// A recipient with no dot in its domain is refused with a toast, and so is a sender with
		// no @. Neither attempt sends anything, which the outbox check confirms.
		assertTrue(toast(a, R.string.warning_invalid_email));
		to.setText(friend);
		from.setText("ravi kumar");
		send.performClick();
		assertTrue(toast(a, R.string.warning_invalid_email));
		assertFalse(call("GET", "standin/outbox", null, null).contains(friend));

		from.setText("ravi.kumar@example.com");
		send.performClick();
		assertTrue(toast(a, R.string.email_send_message));
		String outbox = call("GET", "standin/outbox", null, null);
		// The outbox record holds the recipient, an empty recipient name and the sender, in that
		// order. After sending, the recipient and note fields are cleared.
		assertTrue(outbox, outbox.contains("\"to\":\"" + friend + "\",\"toName\":\"\",\"from\":\"ravi.kumar@example.com\""));
		assertTrue(outbox.contains(message));
		assertEquals("", text(to));
		assertEquals("", text(note));
	}

	@Test
	public void phoneShareTabsLoadTheJobsSharePages() throws Exception {
		MPGHomeActivity a = search("developer", "");
		Dialog share = phoneShareDialog(a);
		String title = text(share.findViewById(R.id.mpg_share_tv_position));
		String id = sharedId(share, 1, "https://www.linkedin.com/cws/share?url=");
		// The id from the LinkedIn URL, sent to the job details call, must name the job whose
		// title the dialog shows. The Facebook and Twitter tabs must carry the same id.
		assertTrue(call("POST", "jobdetails/10001/IND/en", "{\"advertId\":\"" + id + "\"}", null).contains("\"jobTitle\":\"" + title + "\""));
		assertEquals(id, sharedId(share, 2, "https://www.facebook.com/sharer/sharer.php?u="));
		assertEquals(id, sharedId(share, 3, "https://twitter.com/share?text=&url="));
		((TabWidget) share.findViewById(android.R.id.tabs)).getChildTabViewAt(0).performClick();
		// Going back to tab 0 hides the WebView and shows the e-mail form again.
		assertEquals(View.GONE, share.findViewById(R.id.mpg_webview).getVisibility());
		assertEquals(View.VISIBLE, share.findViewById(android.R.id.tabcontent).getVisibility());
	}

	@Test
	@Config(qualifiers = TABLET)
	public void tabletRowShareEmailsFromTheAccountAndSharesOnLinkedIn() throws Exception {
		String email = newCandidate(false);
		MPGHomeActivity home = launch().get();
		home.findViewById(R.id.mpg_navigation_btn_signin).performClick();
		// The sign-in made on this launch carries over to the search launched after it.
		signIn(email, PASSWORD);
		idleUntil(() -> "about_fragment".equals(screen(home)), 10000);

		MPGHomeActivity a = search("developer", "");
		ListView rows = a.findViewById(R.id.mpg_search_list);
		String title = text(rows.getChildAt(0).findViewById(R.id.searchlist_tv_position));
		rows.getChildAt(0).findViewById(R.id.search_tv_share).performClick();
		idleUntil(() -> dialog(a.getSupportFragmentManager(), "flip_popup") != null
				&& dialog(a.getSupportFragmentManager(), "flip_popup").findViewById(R.id.email_send_button) != null, 5000);
		Dialog share = dialog(a.getSupportFragmentManager(), "flip_popup");
		assertEquals(title, text(share.findViewById(R.id.mpg_share_tv_position)));
		// When signed in, the dialog hides the sender field and mails from the account's own
		// address, as the outbox record shows.
		assertEquals(View.GONE, share.findViewById(R.id.mpg_share_ed_from_mail).getVisibility());
		String friend = "friend" + System.nanoTime() + "@example.com";
		((EditText) share.findViewById(R.id.mpg_share_ed_receiver_mail)).setText(friend);
		share.findViewById(R.id.email_send_button).performClick();
		assertTrue(toast(a, R.string.email_send_message));
		assertTrue(call("GET", "standin/outbox", null, null).contains("\"to\":\"" + friend + "\",\"toName\":\"\",\"from\":\"" + email + "\""));

		String id = sharedId(share, 1, "https://www.linkedin.com/cws/share?url=");
		assertTrue(call("POST", "jobdetails/10001/IND/en", "{\"advertId\":\"" + id + "\"}", null).contains("\"jobTitle\":\"" + title + "\""));
	}
}
