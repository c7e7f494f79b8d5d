/*
 * Solves the time-value-of-money balance for any one of n, rate, pv, pmt or fv. rate turns the
 * yearly rate into a per-payment-period fraction, annuity gives the present value of the payment
 * stream, and each calc method rearranges the balance around them. calcN uses a closed form, while
 * calcI searches for the rate with solve, which BondCalc and NPVIRRCalc use as well.
 */
package com.taldano.calc.utils;

import java.util.function.DoubleUnaryOperator;

/**
 * Time value of money. i is the yearly rate in % compounded cy times a year, with py payments a
 * year; g is each payment's growth per period in %; type 1 pays at the start of each period, 0 at
 * the end. The flows balance: pv + pmt * annuity + fv / (1 + r)^n = 0.
 */
public class TVMCalc {

    /** Rate per payment period, as a fraction. */
    static double rate(double i, double cy, double py) {
        // Computes (1 + i/100/cy)^(cy/py) - 1: i 12 with cy and py 12 gives 0.01, and 12%
        // compounded once a year but paid monthly gives about 0.009489.
        return Math.expm1(cy / py * Math.log1p(i / 100 / cy));
    }

    /** Present value of n payments of 1 growing by g per period (fractions). */
    static double annuity(double n, double r, double g, int type) {
        // Sums (1+g)^(k-1)/(1+r)^k for k = 1..n as (1 - ((1+g)/(1+r))^n)/(r - g); when r equals g,
        // every term is 1/(1+r). Example: n 2, r 0.1 and g 0 give 0.9091 + 0.8264 = 1.7355.
        double a = r == g ? n / (1 + r) : -Math.expm1(n * Math.log1p((g - r) / (1 + r))) / (r - g);
        // Paying at the start moves each payment one period earlier.
        return type == 1 ? a * (1 + r) : a;
    }

    /**
     * Newton's method with a numeric slope, from x, until a step is below 10^-precision (relative,
     * and no finer than 1e-12, the noise of these sums); NaN when it does not settle.
     */
    static double solve(DoubleUnaryOperator f, double x, int precision) {
        // Precision 6 stops at steps under about 1e-6, while precision 15 is held at 1e-12.
        double tol = Math.max(Math.pow(10, -precision), 1e-12);
        for (int k = 0; k < 100 && Double.isFinite(x); k++) {
            // The slope is a central difference, with a step scaled to x.
            double h = 1e-6 * (1 + Math.abs(x));
            double dx = f.applyAsDouble(x) * 2 * h / (f.applyAsDouble(x + h) - f.applyAsDouble(x - h));
            x -= dx;
            // A zero slope makes x infinite or NaN, and either way NaN is returned.
            if (Math.abs(dx) <= tol * (1 + Math.abs(x))) {
                return Double.isFinite(x) ? x : Double.NaN;
            }
        }
        return Double.NaN;
    }

    /** Closed form for g = 0, the only case the screen solves N in; NaN when there is none. */
    public static double calcN(double fv, double i, double pv, double pmt, double g, double py, double cy, int type, int precision) {
        double r = rate(i, cy, py);
        double n;
        if (r == 0) {
            // With no interest the flows just sum: pv + pmt n + fv = 0.
            n = -(pv + fv) / pmt;
        } else {
            // With g 0 the balance reads pv + p(1 - (1+r)^-n) + fv(1+r)^-n = 0, for p = pmt(1 + r
            // type)/r, which solves to (1+r)^n = (p - fv)/(p + pv). Example: r 0.1, pmt 0, pv -100
            // and fv 121 give n = 2.
            double p = pmt * (1 + r * type) / r;
            n = Math.log((p - fv) / (p + pv)) / Math.log1p(r);
        }
        // The log of a negative ratio already gives NaN; an infinite n, as with pmt 0 at rate 0,
        // is mapped to NaN too.
        return Double.isInfinite(n) ? Double.NaN : n;
    }

    public static double calcI(double fv, double n, double pv, double pmt, double cy, double py, double g, int type, int precision) {
        // Searches the per-period rate starting from 1%; the next line turns it back into a yearly
        // rate in % by inverting rate, so 0.01 with cy = py = 12 gives 12.
        double r = solve(x -> pv + pmt * annuity(n, x, g / 100, type) + fv * Math.pow(1 + x, -n), 0.01, precision);
        return cy * Math.expm1(py / cy * Math.log1p(r)) * 100;
    }

    public static double calcPV(double n, double i, double fv, double pmt, double cy, double py, double g, int type) {
        double r = rate(i, cy, py);
        return -(pmt * annuity(n, r, g / 100, type) + fv * Math.pow(1 + r, -n));
    }

    public static double calcPmt(double fv, double n, double pv, double i, double g, double cy, double py, int type) {
        double r = rate(i, cy, py);
        return -(pv + fv * Math.pow(1 + r, -n)) / annuity(n, r, g / 100, type);
    }

    public static double calcFV(double n, double i, double pv, double pmt, double cy, double py, double g, int type) {
        double r = rate(i, cy, py);
        // Example: n 2, i 10, one period a year, pv -100 and pmt 0 give fv 121.
        return -(pv + pmt * annuity(n, r, g / 100, type)) * Math.pow(1 + r, n);
    }
}
