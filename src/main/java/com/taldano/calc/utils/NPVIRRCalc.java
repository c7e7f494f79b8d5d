/*
 * Computes NPV and IRR for evenly spaced flows; irrCalc finds the root of npvCalc as a fraction
 * through TVMCalc.solve.
 */
package com.taldano.calc.utils;

import java.util.List;

/** Cash flows CF0, CF1, ... one period apart. */
public class NPVIRRCalc {

    /** The rate (a fraction, searched from guess in %) that makes the NPV 0; NaN when there is none. */
    public static double irrCalc(double guess, List<Double> values, int precision) {
        // npvCalc takes %, so the fraction is scaled by 100; a guess of 10 starts the search at
        // 0.1.
        return TVMCalc.solve(r -> npvCalc(r * 100, values), guess / 100, precision);
    }

    /** NPV at rate in %. */
    public static double npvCalc(double rate, List<Double> values) {
        double npv = 0;
        for (int k = 0; k < values.size(); k++) {
            // CF0 is not discounted: [-100, 110] at 10% gives -100 + 100 = 0.
            npv += values.get(k) / Math.pow(1 + rate / 100, k);
        }
        return npv;
    }
}
