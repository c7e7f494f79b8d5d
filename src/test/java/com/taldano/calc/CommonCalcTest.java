/*
 * Drives the basic calculator screen by tapping its buttons as a user does and reading the display
 * text back. press maps each character to a button: a KEYS index below 10 picks a cell of the
 * control grid, a higher one picks a cell of the basic grid at index minus 10, and the four row-3
 * letters pick fixed buttons. Any other character makes the ROW3 lookup throw.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.taldano.calc.activity.CommonCalcActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonCalcTest {
	/** Key numbers 0-9: x², √, x^y, y-th root, 1/x, ln, log, ÷12, ×12, delete; 10-25: the basic grid. */
	static final String KEYS = "qr^yilgdm<789/456*123-0.=+";
	static final int[] ROW3 = {R.id.c_3_1_btn, R.id.c_3_2_btn, R.id.c_3_3_btn, R.id.c_3_4_btn};
	CommonCalcActivity a;

	@Before
	public void start() {
		a = Robolectric.setupActivity(CommonCalcActivity.class);
	}

	/** Taps keys (row 3: ~ ±, % percent, e e^x, C AC) and returns the screen. */
	String press(String keys) {
		for (char c : keys.toCharArray()) {
			int n = KEYS.indexOf(c);
			if (n < 0) {
				a.findViewById(ROW3["~%eC".indexOf(c)]).performClick();
			} else {
				// getView with no recycled view builds the cell, and its first child takes the
				// click, so grid layout and scrolling play no part.
				GridView g = (GridView) a.findViewById(n < 10 ? R.id.calc_num_control_tbn : R.id.calc_num_btn);
				((ViewGroup) g.getAdapter().getView(n < 10 ? n : n - 10, null, g)).getChildAt(0).performClick();
			}
		}
		return ((TextView) a.findViewById(R.id.calc_screen)).getText().toString();
	}

	@Test
	public void computesWithTheBasicGrid() {
		assertEquals("42.00", press("12+30="));
		// Dividing by zero leaves a toast rather than a result.
		press("7/0=");
		assertEquals("不能为0哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void controlKeysAct() {
		String[][] cases = {
			{"9q", "81"}, {"9r", "3"}, {"2^3=", "8.00"}, {"27y3=", "3.00"}, {"4i", "0.25"},
			{"100g", "2"}, {"24d", "2"}, {"2m", "24"}, {"12<", "1"}, {"5<", "0"}, {"5~<", "0"}, {"5~", "-5"}, {"50%", "0.5"},
			{"e1=", "2.72"}, {"8*3-4=", "20.00"}, {"1.5*2=", "3.00"}, {".5*2=", "1.00"}, {"9C", "0.00"},
		};
		for (String[] c : cases) {
			// Each case starts with C so the previous case's value cannot carry into it. The case
			// text serves as the failure message.
			assertEquals(c[0], c[1], press("C" + c[0]));
		}
		assertEquals(Math.log(100), Double.parseDouble(press("C100l")), 1e-9);
	}

	@Test
	public void exitLeavesARecreatedScreenAlone() {
		ActivityController<CommonCalcActivity> c = Robolectric.buildActivity(CommonCalcActivity.class).setup();
		CommonCalcActivity rotated = c.get();
		// recreate replaces the activity as a rotation does. The exit dialog is answered on the
		// new instance and the main looper is drained so the finish takes effect, while the first
		// instance must stay untouched.
		c.recreate();
		c.get().findViewById(R.id.jk_header_exit_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		assertFalse(rotated.isFinishing());
	}

	@Test
	public void footerKeepsZeroToNinePlaces() {
		press("12+30=");
		for (int i = 0; i < 8; i++) {
			// Each tap here adds a decimal place. From the default two places, eight taps would
			// pass nine, so the count stops at nine with the limit toast. Ten taps the other way
			// pass zero in the same manner. press("") only reads the display.
			a.findViewById(R.id.jk_float_digit_subvtion).performClick();
		}
		assertEquals("小数点位数最多保留9位", ShadowToast.getTextOfLatestToast());
		assertEquals("42.000000000", press(""));
		for (int i = 0; i < 10; i++) {
			a.findViewById(R.id.jk_float_digit_add).performClick();
		}
		assertEquals("不保留小数点", ShadowToast.getTextOfLatestToast());
		assertEquals("42", press(""));
	}
}
