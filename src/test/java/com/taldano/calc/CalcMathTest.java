/*
 * Calls the financial helpers directly with fixed inputs and checks each result against a
 * hand-derived figure within 0.005, with tighter bounds for IRR and the bond values. The cases
 * cover begin-mode payments, growing payments, compounding counts that differ from payment counts,
 * solving for N and I, both amortization types, IRR with no answer and bond day counts. Only the
 * bond test changes shared state, the default time zone, and it puts that back.
 */
package com.taldano.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldano.calc.utils.APR2EARCalc;
import com.taldano.calc.utils.BondCalc;
import com.taldano.calc.utils.HouseCalc;
import com.taldano.calc.utils.NPVIRRCalc;
import com.taldano.calc.utils.TVMCalc;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** The branches of the financial math that the screens' examples do not reach. */
public class CalcMathTest {
	private static final double E = 0.005;

	@Test
	public void tvmBranches() {
		// BGN; growth g (END, BGN, g equal to the rate); C/Y not P/Y
		assertEquals(810.78, TVMCalc.calcPV(10, 5, 0, -100, 1, 1, 0, 1), E);
		// Growing payments: 100/(0.05−0.03)·(1−(1.03/1.05)^10) = 874.76. The BGN figure 918.50 is
		// that times 1.05, just as 810.78 is 772.17 times 1.05. When g equals the rate, the sum
		// becomes 10·100/1.05 = 952.38.
		assertEquals(874.76, TVMCalc.calcPV(10, 5, 0, -100, 1, 1, 3, 0), E);
		assertEquals(918.50, TVMCalc.calcPV(10, 5, 0, -100, 1, 1, 3, 1), E);
		assertEquals(952.38, TVMCalc.calcPV(10, 5, 0, -100, 1, 1, 5, 0), E);
		assertEquals(-100, TVMCalc.calcPmt(0, 10, 874.76, 5, 3, 1, 1, 0), E);
		// 100 compounded quarterly at 12% for one year gives 1.03^4 = 1.1255, so 112.55.
		assertEquals(112.55, TVMCalc.calcFV(12, 12, -100, 0, 4, 12, 0, 0), E);
		// N and I solved back, with BGN and C/Y not P/Y
		assertEquals(10, TVMCalc.calcN(0, 5, 810.78, -100, 0, 1, 1, 1, 15), E);
		assertEquals(5, TVMCalc.calcI(0, 10, 810.78, -100, 1, 1, 0, 1, 15), E);
		assertEquals(12, TVMCalc.calcI(112.55, 12, -100, 0, 4, 12, 0, 0, 15), E);
		assertEquals(12, TVMCalc.calcN(112.55, 12, -100, 0, 0, 12, 4, 0, 15), E);
		// rate 0; no answer
		assertEquals(10, TVMCalc.calcN(0, 0, 1000, -100, 0, 1, 1, 0, 15), E);
		assertTrue(Double.isNaN(TVMCalc.calcN(0, 0, 1000, 0, 0, 1, 1, 0, 15)));
		assertTrue(Double.isNaN(TVMCalc.calcI(0, 10, 1000, 100, 1, 1, 0, 0, 15)));
	}

	@Test
	public void ratesAndAmortization() {
		// 12.7497% is e^0.12 − 1, the continuous-compounding EAR of 12%. With one compounding a
		// year, EAR equals APR.
		assertEquals(12, APR2EARCalc.calcAPR(12.7497, 12, 1), E);
		assertEquals(12, APR2EARCalc.calcEAR(12, 1, 0), E);
		// type 1 over all periods, and with 2,000 left at the end
		double pmt = HouseCalc.pmtCalc(12, 1, 10000, 0, 1, 1);
		// The level payment on 10000 over 12 periods at 1% is 888.49. Twelve payments total
		// 10661.85, so interest over the term is 661.85.
		assertEquals(-661.85, HouseCalc.intABCalc(1, 1, 10000, 1, pmt, 12, 1, 12, 1), E);
		assertEquals(0, HouseCalc.rclPVCalc(10000, pmt, 1, 1, 12, 12, 1, 1), E);
		pmt = HouseCalc.pmtCalc(12, 1, 10000, -2000, 1, 1);
		// The level payments only pay off 10000 − 2000/1.01^12 = 8225.10, which gives 730.79.
		assertEquals(-730.79, pmt, E);
		assertEquals(2000, HouseCalc.rclPVCalc(10000, pmt, 1, 1, 12, 12, 1, 1), E);
		// type 2 in the middle of the term
		assertEquals(-200, HouseCalc.intABCalc(1, 1, 10000, 1, pmt, 12, 4, 6, 2), E);
		// These are equal-principal figures. Principal is 10000/12 = 833.33 a period, so periods 4
		// to 6 repay 2500. Interest at 1% on balances of 7500, 6666.67 and 5833.33 comes to 75 +
		// 66.67 + 58.33 = 200.
		assertEquals(-2500, HouseCalc.pvABCalc(pmt, -200, 4, 6, 10000, 12, 2), E);
		assertEquals(5000, HouseCalc.rclPVCalc(10000, pmt, 1, 1, 6, 12, 1, 2), E);
	}

	@Test
	public void irr() {
		// Two 500s exactly return the 1000, so the rate is zero. Flows that all share one sign
		// have no rate and give NaN.
		assertEquals(0, NPVIRRCalc.irrCalc(0.1, Arrays.asList(-1000.0, 500.0, 500.0), 15), 1e-9);
		assertTrue(Double.isNaN(NPVIRRCalc.irrCalc(0.1, Arrays.asList(1000.0, 300.0), 15)));
		assertTrue(Double.isNaN(NPVIRRCalc.irrCalc(0.1, Arrays.asList(-1000.0, -300.0), 15)));
	}

	@Test
	public void bondPeriods() throws Exception {
		TimeZone tz = TimeZone.getDefault();
		// With this zone, the 23-hour spring day falls inside the first interval, and 31+30+31+30
		// must still count as 122 whole days.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
			Date s = f.parse("2024-1-15"), end = f.parse("2030-7-1");
			// a whole day across the change to summer time
			assertEquals(122, BondCalc.calcDays(f.parse("2024-3-1"), f.parse("2024-7-1")));
			// yearly coupon: 198 of 366 days gone; monthly: 14 of 31
			assertEquals(2.7049, BondCalc.calcNpv(5, 1, s, end), 1e-4);
			// The accrued figures are 5·198/366 = 2.7049 for one coupon a year and (5/12)·14/31 =
			// 0.1882 for twelve.
			assertEquals(0.1882, BondCalc.calcNpv(5, 12, s, end), 1e-4);
			assertEquals(6.9237, BondCalc.calcY(100, 5, 12, 90, s, end, 15), 1e-4);
			// on a coupon date at the coupon rate: par, nothing accrued
			assertEquals(100, BondCalc.calcPRI(100, 5, 4, 5, f.parse("2024-1-1"), end), 1e-9);
			assertEquals(0, BondCalc.calcNpv(5, 4, f.parse("2024-1-1"), end), 1e-9);
		} finally {
			TimeZone.setDefault(tz);
		}
	}
}
