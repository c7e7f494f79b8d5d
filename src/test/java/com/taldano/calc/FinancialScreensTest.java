/*
 * Opens each financial activity under Robolectric, types values into its CalcInput fields, taps
 * the equals buttons and compares the formatted text that appears, or the toast or dialog message
 * raised on bad input. Every lookup searches the decor view saved by open, so each test must call
 * open first. text reads the inner value TextView when the id names a CalcInput, and the view
 * itself otherwise.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taldano.calc.activity.APR2EARActivity;
import com.taldano.calc.activity.BondActivity;
import com.taldano.calc.activity.DateActivity;
import com.taldano.calc.activity.HouseActivity;
import com.taldano.calc.activity.IRR2NPVActivity;
import com.taldano.calc.activity.TVMActivity;
import com.taldano.calc.ui.CalcDateInput;
import com.taldano.calc.ui.CalcInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The six financial screens, filled in and computed as a user does. */
@RunWith(RobolectricTestRunner.class)
public class FinancialScreensTest {
	private View a;

	private void open(Class<? extends Activity> c) {
		a = Robolectric.setupActivity(c).getWindow().getDecorView();
	}

	/** Sets the fields ids[k] to values[k]. */
	private void set(int[] ids, double... values) {
		for (int k = 0; k < ids.length; k++) {
			((CalcInput) a.findViewById(ids[k])).setValue(values[k]);
		}
	}

	private void tap(int id) {
		a.findViewById(id).performClick();
	}

	private String text(int id) {
		View v = a.findViewById(id);
		// A CalcInput shows its number in the child with id input_clac_value, so the formatted
		// text is read from there.
		return ((TextView) (v instanceof CalcInput ? v.findViewById(R.id.input_clac_value) : v)).getText().toString();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void tvm() {
		open(TVMActivity.class);
		int[] f = {R.id.tvm_input_n, R.id.tvm_input_i, R.id.tvm_input_pv, R.id.tvm_input_pmt, R.id.tvm_input_fv};
		set(f, 10, 5, -1000, 0, 0);
		tap(R.id.tvm_eql_fv);
		// 1000 at 5% for ten periods: 1.05^10 = 1.62889. A PV typed as negative yields a positive
		// FV.
		assertEquals("1,628.89", text(R.id.tvm_input_fv));
		set(f, 10, 5, 0, -100, 0);
		tap(R.id.tvm_eql_pv);
		assertEquals("772.17", text(R.id.tvm_input_pv));
		set(f, 10, 0, 0, 0, 1000);
		tap(R.id.tvm_eql_pmt);
		assertEquals("-100.00", text(R.id.tvm_input_pmt));

		tap(R.id.tvm_eql_arrows);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_load_view).getVisibility());
		set(new int[] {R.id.tvm_input_py, R.id.tvm_input_cy}, 12, 12);
		set(f, 360, 6, 100000, 0, 0);
		tap(R.id.tvm_eql_pmt);
		// 100000 over 360 periods at 6% a year, that is 0.5% a period, needs a payment of 599.55.
		assertEquals("-599.55", text(R.id.tvm_input_pmt));
		set(new int[] {R.id.tvm_input_n}, 0);
		tap(R.id.tvm_eql_n);
		// The field being solved is zeroed first, so the figure shown must come from the
		// computation and not from the earlier value.
		assertEquals("360.00", text(R.id.tvm_input_n));
		set(new int[] {R.id.tvm_input_i}, 0);
		tap(R.id.tvm_eql_i);
		assertEquals("6.00", text(R.id.tvm_input_i));

		// each message shows its own text, not the first one's
		set(new int[] {R.id.tvm_input_g}, 2);
		tap(R.id.tvm_eql_n);
		assertEquals("无法计算出结果，g必须等于0", message());
		// Dismissed so that the C/Y dialog which follows is a new one and the message read is its
		// own.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		set(new int[] {R.id.tvm_input_cy}, 0);
		tap(R.id.tvm_eql_fv);
		assertEquals("C/Y或者P/Y不能为0", message());
	}

	@Test
	public void aprEar() {
		open(APR2EARActivity.class);
		set(new int[] {R.id.aprear_input_m, R.id.aprear_input_apr, R.id.aprear_input_ear}, 12, 12, 12.6825);
		tap(R.id.apr_input_eq);
		// With 12 compoundings a year, 1.01^12 = 1.126825, so 12.6825% converts back to 12% APR
		// and forward to 12.68. The second radio button gives 12.75, which is e^0.12 − 1.
		assertEquals("12.00", text(R.id.aprear_input_apr));
		tap(R.id.ear_input_eq);
		assertEquals("12.68", text(R.id.aprear_input_ear));
		((RadioButton) a.findViewById(R.id.apr_ear_type_1)).setChecked(true);
		tap(R.id.ear_input_eq);
		assertEquals("12.75", text(R.id.aprear_input_ear));
		((RadioButton) a.findViewById(R.id.apr_ear_type_0)).setChecked(true);
		set(new int[] {R.id.aprear_input_m}, 0.5);
		tap(R.id.ear_input_eq);
		// A compounding count of 0.5 is refused with a toast and no result.
		assertEquals("年复利次数不能为>=1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void house() {
		open(HouseActivity.class);
		set(new int[] {R.id.house_input_n, R.id.house_input_i, R.id.house_input_pv}, 12, 1, 10000);
		tap(R.id.house_eql_calc);
		// First period of 10000 at 1%: the payment of 888.49 splits into 100 of interest and
		// 788.49 of principal, leaving 9211.51.
		assertEquals("-888.49 -100.00 -788.49 9,211.51", text(R.id.house_pmt_v) + " " + text(R.id.house_intab_v)
				+ " " + text(R.id.house_pvab_v) + " " + text(R.id.house_rclab_v));
		((RadioButton) a.findViewById(R.id.house_type_2)).setChecked(true);
		set(new int[] {R.id.house_end_q}, 3);
		tap(R.id.house_eql_calc);
		// Type 2 up to period 3 repays 10000/12 per period, 2500 in all, with interest of 100 +
		// 91.67 + 83.33 = 275. The payment field is hidden in this type.
		assertEquals("-275.00 -2,500.00 7,500.00", text(R.id.house_intab_v) + " " + text(R.id.house_pvab_v)
				+ " " + text(R.id.house_rclab_v));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.house_pmt_v).getVisibility());
	}

	@Test
	public void cashFlows() {
		open(IRR2NPVActivity.class);
		ListView list = (ListView) a.findViewById(R.id.arr_npv_list_view);
		// The list starts with one row, so three taps give four rows.
		for (int k = 0; k < 3; k++) {
			tap(R.id.irr_npv_add_btn);
		}
		double[] cf = {-7000, 2100, 2600, 3300};
		View[] rows = new View[4];
		for (int k = 0; k < 4; k++) {
			rows[k] = list.getAdapter().getView(k, null, list);
			((CalcInput) rows[k].findViewById(R.id.irr_npv_cfj_value)).setValue(cf[k]);
		}
		// the guess is typed in %, as the field shows it
		set(new int[] {R.id.irrnpv_input_i, R.id.irrnpv_input_ci}, 4, 12);
		tap(R.id.irrnpv_irr_eql);
		// At 4%, 2100/1.04 + 2600/1.04^2 + 3300/1.04^3 − 7000 = 356.76. 6.47% is the rate at which
		// that sum is zero.
		assertEquals("356.76 6.47%", text(R.id.irrnpv_npv_value) + " " + text(R.id.irrnpv_npv_cc));

		// -7000, 2100 twice, 3300 as three rows: the same as typing the four flows
		rows[2].findViewById(R.id.irr_npv_cfj_del).performClick();
		((CalcInput) rows[1].findViewById(R.id.irr_npv_cfj_nj)).setValue(2);
		// Deleting the third row renumbers the rows after it, so the former fourth row now shows
		// CF2.
		assertEquals("CF2", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.irr_npv_cfj_index)).getText().toString());
		tap(R.id.irrnpv_irr_eql);
		assertEquals("-105.51 3.26%", text(R.id.irrnpv_npv_value) + " " + text(R.id.irrnpv_npv_cc));
	}

	@Test
	public void bond() {
		open(BondActivity.class);
		((CalcDateInput) a.findViewById(R.id.bond_input_start)).setText("2024-1-15");
		((CalcDateInput) a.findViewById(R.id.bond_input_end)).setText("2030-7-1");
		set(new int[] {R.id.bond_input_r, R.id.bond_input_y}, 5, 6);
		tap(R.id.bond_pri_eql);
		// 0.19 is the 0.1882 accrued figure that CalcMathTest gets for these dates with twelve
		// coupons a year, rounded.
		assertEquals("94.71 0.19", text(R.id.bond_input_pri) + " " + text(R.id.bond_npv_value));
		set(new int[] {R.id.bond_input_y, R.id.bond_input_pri}, 0, 94.71);
		tap(R.id.bond_y_eql);
		// Solving the yield back from the rounded price of 94.71 still rounds to 6.00.
		assertEquals("6.00", text(R.id.bond_input_y));
	}

	@Test
	public void days() {
		open(DateActivity.class);
		((CalcDateInput) a.findViewById(R.id.date_start)).setText("2024-1-1");
		tap(R.id.date_eq);
		assertEquals("请输入正确的结束日期", ShadowToast.getTextOfLatestToast());
		((CalcDateInput) a.findViewById(R.id.date_end)).setText("2024-12-31");
		tap(R.id.date_eq);
		// The first and last days of a leap year are 365 days apart.
		assertEquals("365", text(R.id.date_value));
	}
}
