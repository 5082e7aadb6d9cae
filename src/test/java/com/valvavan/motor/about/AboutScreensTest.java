/*
 * Drives the About screens in Robolectric. The issue menu must start one FAQ screen per button and
 * finish on a touch. A shared helper checks the open-one-at-a-time rule on each of the three FAQ
 * screens through their first and last rows. The note screen is checked for its hidden sixth item
 * and its single link.
 */
package com.valvavan.motor.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvavan.motor.tirehawk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

	@Test
	public void issueexplainOpensEachFaqAndClosesOnOutsideTouch() {
		Activity menu = Robolectric.setupActivity(AboutIssueexplain.class);
		int buttons[] = { R.id.btninstall, R.id.btnpage, R.id.btnsystem };
		Class<?> screens[] = { AboutFAQInstall.class, AboutFAQPage.class, AboutFAQSystem.class };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click. buttons and screens must stay in the same order.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity()
					.getComponent().getClassName());
		}
		assertEquals("Installation", ((TextView) menu.findViewById(R.id.btninstall)).getText());
		assertFalse(menu.isFinishing());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (1, 1) is sent with no matching ACTION_UP, and that alone must
		// finish the menu.
		menu.getWindow().getDecorView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(menu.isFinishing());
	}

	/** Taps question rows in turn and checks that exactly the expected answer panel is open. */
	private void checkToggles(Class<? extends Activity> screen, int rows[], int panels[], int back) {
		// setupActivity runs the activity through create, start and resume, so the views are bound
		// and the listeners set before any click.
		Activity faq = Robolectric.setupActivity(screen);
		for (int panel : panels)
			assertEquals(View.GONE, faq.findViewById(panel).getVisibility());
		faq.findViewById(rows[0]).performClick();
		assertEquals(View.VISIBLE, faq.findViewById(panels[0]).getVisibility());
		// Tapping the last row while the first is open exercises the close-then-show path: the
		// first panel must hide as the last one opens.
		faq.findViewById(rows[rows.length - 1]).performClick();
		assertEquals(View.GONE, faq.findViewById(panels[0]).getVisibility());
		assertEquals(View.VISIBLE, faq.findViewById(panels[panels.length - 1]).getVisibility());
		// A second tap on the open row must leave every panel hidden, which is the path in
		// AboutFAQInstall that resets buttonid to 0.
		faq.findViewById(rows[rows.length - 1]).performClick();
		for (int panel : panels)
			assertEquals(View.GONE, faq.findViewById(panel).getVisibility());
		faq.findViewById(back).performClick();
		assertTrue(faq.isFinishing());
	}

	@Test
	public void pageAnswersOpenOneAtATime() {
		// Only the first and last of the page screen's rows are passed, so the rows between them
		// are not exercised.
		checkToggles(AboutFAQPage.class, new int[] { R.id.relpage1, R.id.relpage10 },
				new int[] { R.id.relpageA1, R.id.relpageA10 }, R.id.btnpageback);
	}

	@Test
	public void systemAnswersOpenOneAtATime() {
		checkToggles(AboutFAQSystem.class, new int[] { R.id.relsystem1, R.id.relsystem6 },
				new int[] { R.id.relsystemA1, R.id.relsystemA6 }, R.id.btnsystemback);
	}

	@Test
	public void installAnswersOpenOneAtATime() {
		checkToggles(AboutFAQInstall.class, new int[] { R.id.relinstall1, R.id.relinstall6 },
				new int[] { R.id.relinstallA1, R.id.relinstallA6 }, R.id.btninstallback);
	}

	@Test
	public void noteHidesTheSixthAndLinksTheFourth() {
		Activity note = Robolectric.setupActivity(AboutNote.class);
		assertEquals(View.GONE, note.findViewById(R.id.txtnote6).getVisibility());
		assertEquals(View.GONE, note.findViewById(R.id.imgnote6).getVisibility());
		assertEquals(View.VISIBLE, note.findViewById(R.id.txtnote5).getVisibility());
		TextView note4 = (TextView) note.findViewById(R.id.txtnote4);
		assertTrue(note4.getText().toString().startsWith("Visit www.tpms-product.example"));
		// Exactly one URL span must be attached to the fourth note's text.
		assertTrue(note4.getUrls().length == 1);
		note.findViewById(R.id.btnnoteback).performClick();
		assertTrue(note.isFinishing());
	}
}
