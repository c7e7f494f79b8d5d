/*
 * Splits loan payments into interest and principal over a range of periods; cash paid out is
 * negative, as in TVMCalc.
 */
package com.taldano.calc.utils;

/**
 * Loan amortization with the signs of TVMCalc. Type 1 pays equal payments, type 2 equal principal.
 * Periods a..b count from 1; i is the yearly rate in % compounded c times a year, paid p times.
 */
public class HouseCalc {

    /** The level payment that leaves fv at the end. */
    public static double pmtCalc(double n, double i, double pv, double fv, double p, double c) {
        // Growth 0 and payments at the end of each period.
        return TVMCalc.calcPmt(fv, n, pv, i, 0, c, p, 0);
    }

    /** Interest paid in periods a..b. */
    public static double intABCalc(double i, double c, double pv, double p, double pmt, double n, double a, double b, int type) {
        // Any type other than 1 uses the equal-principal sum below: pv 1200 over 12 periods at 1%
        // pays -12 in period 1 and -11 in period 2.
        if (type == 1) {
            // Interest is what was paid less the drop in balance: pv 1000 at 10% over one period
            // pays -1100, and the balance goes from 1000 to 0, so interest is -1100 + 1000 = -100.
            return pmt * (b - a + 1) - (rclPVCalc(pv, pmt, i, c, b, n, p, 1) - rclPVCalc(pv, pmt, i, c, a - 1, n, p, 1));
        }
        // before period k the balance is pv * (1 - (k - 1) / n)
        return -TVMCalc.rate(i, c, p) * pv * (b - a + 1) * (1 - (a + b - 2) / (2 * n));
    }

    /** Principal repaid in periods a..b. */
    public static double pvABCalc(double pmt, double intab, double a, double b, double pv, double n, int type) {
        return type == 1 ? pmt * (b - a + 1) - intab : -pv / n * (b - a + 1);
    }

    /** Balance after period b. */
    public static double rclPVCalc(double pv, double pmt, double i, double c, double b, double n, double p, int type) {
        // With equal payments the balance is the negated future value of the flows so far,
        // positive for a positive pv; with equal principal, pv falls by pv/n each period.
        return type == 1 ? -TVMCalc.calcFV(b, i, pv, pmt, c, p, 0, 0) : pv * (1 - b / n);
    }
}
