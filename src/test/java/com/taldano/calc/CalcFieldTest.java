/*
 * Robolectric tests that drive real activities. They open a field's keypad popup and type into it,
 * pick a date, step the decimal places, reset, go back and exit. They also run the stand-alone
 * keypad through its branches and check number formatting. Keys are pressed through the adapter's
 * own views, so the tag and listener wiring is covered as well as the arithmetic.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taldano.calc.activity.CalcDiaolgActivity;
import com.taldano.calc.activity.DateActivity;
import com.taldano.calc.activity.HouseActivity;
import com.taldano.calc.activity.TVMActivity;
import com.taldano.calc.ui.CalcDateInput;
import com.taldano.calc.ui.CalcInput;
import com.taldano.calc.ui.CalcText;
import com.taldano.calc.utils.CalcFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalcFieldTest {
	/** The keypad's keys in order; K is the confirm key. */
	static final String KEYS = "CD/*789-456+123=0.K";

	static void type(GridView g, String keys) {
		for (char c : keys.toCharArray()) {
			// Each character maps to its grid position by indexOf, so it must appear in KEYS
			// exactly once; a fresh view is built per key and its button clicked, which relies on
			// getView setting the tag and listener.
			g.getAdapter().getView(KEYS.indexOf(c), null, g).findViewById(R.id.calc_grid_btn).performClick();
		}
	}

	static String text(View v) {
		TextView t = (TextView) v.findViewById(R.id.input_clac_value);
		// A CalcInput holds its text in an inner view, while a CalcText is the text view itself.
		return (t == null ? (TextView) v : t).getText().toString();
	}

	@Test
	public void fieldFilledThroughPopup() {
		TVMActivity a = Robolectric.setupActivity(TVMActivity.class);
		CalcInput pv = (CalcInput) a.findViewById(R.id.tvm_input_pv);
		GridView g = (GridView) a.calcPopWindow.getContentView().findViewById(R.id.calc_btns);
		// Clicking makes pv the activity's calcInput and opens the popup with the screen at 0.
		pv.performClick();
		assertSame(pv, a.calcInput);
		assertTrue(a.calcPopWindow.isShowing());
		assertEquals("0", a.screen.getText().toString());
		type(g, "5000K");
		assertFalse(a.calcPopWindow.isShowing());
		// Two decimal places are the default on this screen.
		assertEquals("5,000.00", text(pv));
		pv.performClick();
		type(g, "1200/");
		assertEquals("÷", a.screenTip.getText().toString());
		// 1200 ÷ 12 settles at =, and OK writes 100.
		type(g, "12=K");
		assertEquals("100.00", text(pv));
	}

	@Test
	public void dateFieldPicksAndParses() {
		DateActivity a = Robolectric.setupActivity(DateActivity.class);
		CalcDateInput end = (CalcDateInput) a.findViewById(R.id.date_end);
		assertNull(end.getDate());
		end.performClick();
		assertSame(end, a.calcDateInput);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 2 is March, shown as 2024-3-5.
		d.updateDate(2024, 2, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the click posted to the main thread before the field is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-3-5", ((TextView) end.findViewById(R.id.calc_date_input_value)).getText().toString());
		assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), end.getDate());
		// Strict parsing gives null for 30 February and for a different date layout.
		end.setText("2024-2-30");
		assertNull(end.getDate());
		end.setText("5.3.2024");
		assertNull(end.getDate());
	}

	@Test
	public void screenChrome() {
		HouseActivity a = Robolectric.setupActivity(HouseActivity.class);
		CalcInput pv = (CalcInput) a.findViewById(R.id.house_input_pv), start = (CalcInput) a.findViewById(R.id.house_start_q);
		CalcText pmt = (CalcText) a.findViewById(R.id.house_pmt_v);
		pv.setValue(1234.5678);
		pmt.setValue(-888.4879);
		// One click on jk_float_digit_subvtion takes the places from 2 to 3; the start field shows
		// its default, 1.
		a.findViewById(R.id.jk_float_digit_subvtion).performClick();
		assertEquals("1,234.568 1.000 -888.488", text(pv) + " " + text(start) + " " + text(pmt));
		// jk_float_digit_add lowers the places: three clicks reach 0, and the fourth is refused
		// with a toast.
		for (int i = 0; i < 4; i++) {
			a.findViewById(R.id.jk_float_digit_add).performClick();
		}
		assertEquals("不保留小数点", ShadowToast.getTextOfLatestToast());
		assertEquals("1,235 1 -888", text(pv) + " " + text(start) + " " + text(pmt));
		// Ten clicks raise the places from 0 to 10, and the eleventh is refused with a toast.
		for (int i = 0; i < 11; i++) {
			a.findViewById(R.id.jk_float_digit_subvtion).performClick();
		}
		assertEquals("小数点位数最多保留10位", ShadowToast.getTextOfLatestToast());
		start.setValue(7);
		// Reset puts pv back to 0 and start back to its default 1, drawn at 10 places.
		a.findViewById(R.id.reset_btn).performClick();
		assertEquals("0.0000000000 1.0000000000", text(pv) + " " + text(start));
		a.findViewById(R.id.jk_header_back_btn).performClick();
		assertTrue(a.isFinishing());

		TVMActivity t = Robolectric.setupActivity(TVMActivity.class);
		CalcDiaolgActivity k = Robolectric.setupActivity(CalcDiaolgActivity.class);
		t.findViewById(R.id.jk_header_exit_btn).performClick();
		// The exit dialog's negative button is expected to finish every open activity, the keypad
		// activity included.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.isFinishing() && k.isFinishing());
	}

	@Test
	public void standAloneKeypadComputes() {
		CalcDiaolgActivity a = Robolectric.setupActivity(CalcDiaolgActivity.class);
		assertEquals("0", a.screen.getText().toString());
		GridView g = (GridView) a.findViewById(R.id.calc_btns);
		type(g, "12+30=");
		assertEquals("42", a.screen.getText().toString());
	}

	@Test
	public void keypadBranches() {
		CalcDiaolgActivity a = Robolectric.setupActivity(CalcDiaolgActivity.class);
		GridView g = (GridView) a.findViewById(R.id.calc_btns);
		// This host has no OK key.
		assertEquals(KEYS.length() - 1, g.getAdapter().getCount());
		// Each case starts with C: the keys, then the expected screen and tip, with * written for
		// ×.
		String[][] cases = {
			{"7*", "7", "*"}, {"7*6", "6", "*"}, {"7*6-", "42", "-"}, {"7*-3=", "4", ""}, {"9-10=", "-1", ""},
			{"1.5.2", "1.52", ""}, {".5", "0.5", ""}, {"05", "5", ""}, {"123D", "12", ""}, {"1DD", "0", ""},
			{"5=D", "0", ""}, {"9+1C", "0", ""},
		};
		for (String[] c : cases) {
			type(g, "C" + c[0]);
			assertEquals(c[0], c[1], a.screen.getText().toString());
			assertEquals(c[0], c[2].replace('*', '×'), a.screenTip.getText().toString());
		}
		// Dividing by zero only shows the toast.
		type(g, "C7/0=");
		assertEquals("不能为0哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formatGroupsAndRounds() {
		assertEquals("1,234.50", CalcFormat.format(2, 1234.5));
		// Formatting rounds half up: 1234.5 at 0 places is 1,235, and 0.12345 at 4 places is
		// 0.1235.
		assertEquals("1,235", CalcFormat.format(0, 1234.5));
		assertEquals("-1,234,567.8910", CalcFormat.format(4, -1234567.891));
		assertEquals("0.1235", CalcFormat.format(4, 0.12345));
	}
}
