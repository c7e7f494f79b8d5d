/*
 * Prices a bond between coupon dates. period walks back from the redemption date in whole coupon
 * periods to find the last coupon on or before settlement. calcPRI then discounts the remaining
 * coupons and rv over fractional periods and subtracts accrued interest to give a clean price.
 * calcY inverts calcPRI through TVMCalc.solve, and calcNpv returns the accrued interest alone.
 */
package com.taldano.calc.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Bond per 100 face: start is the settlement, end the redemption; the coupon r (% a year) is paid m
 * times a year on end and every 12/m months before it; rv is the redemption value; y the yield in %.
 * Days are actual days.
 */
public class BondCalc {

    public static int calcDays(Date start, Date end) {
        // Rounding to whole days absorbs the hour lost or gained across a daylight-saving change.
        return (int) Math.round((end.getTime() - start.getTime()) / 86400000.0);
    }

    /** {coupons left, days since the last coupon, days of the current coupon period} */
    private static int[] period(double m, Date start, Date end) {
        // Months per coupon, negative to step back: m = 2 gives -6 and m = 4 gives -3.
        int step = (int) (-12 / m);
        Calendar c = Calendar.getInstance();
        int k = 0;
        // Stops at the first date on or before start, so a start on a coupon date gives 0 days
        // since. Example: end 2030-06-15, start 2025-03-01 and m 2 stop at 2024-12-15 after 11
        // steps, which gives 11 coupons left, 76 days since and a period of 182 days.
        do {
            c.setTime(end);
            c.add(Calendar.MONTH, step * ++k);
        } while (c.getTime().after(start));
        Date prev = c.getTime();
        c.setTime(end);
        c.add(Calendar.MONTH, step * (k - 1));
        return new int[] {k, calcDays(prev, start), calcDays(prev, c.getTime())};
    }

    /** Clean price. */
    public static double calcPRI(double rv, double r, double m, double y, Date start, Date end) {
        int[] p = period(m, start, end);
        // t is the part of the current period still to run, 106/182 in that example; the next
        // coupon is t periods away and coupon k is k + t periods away.
        double t = 1 - (double) p[1] / p[2];
        double v = 1 / (1 + y / 100 / m);
        double pri = rv * Math.pow(v, p[0] - 1 + t);
        for (int k = 0; k < p[0]; k++) {
            pri += r / m * Math.pow(v, k + t);
        }
        // Subtracting the accrued interest turns the discounted value into the clean price.
        return pri - r / m * p[1] / p[2];
    }

    public static double calcY(double rv, double r, double m, double pri, Date start, Date end, int precision) {
        // The search runs on the yield as a fraction, starting from the coupon rate, and the
        // result is scaled back to %.
        return 100 * TVMCalc.solve(y -> calcPRI(rv, r, m, y * 100, start, end) - pri, r / 100, precision);
    }

    /** Accrued interest. */
    public static double calcNpv(double r, double m, Date start, Date end) {
        int[] p = period(m, start, end);
        return r / m * p[1] / p[2];
    }
}
