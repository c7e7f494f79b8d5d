/*
 * Converts between nominal and effective yearly rates: calcEAR computes (1 + apr/m)^m - 1 and
 * calcAPR inverts it, with log1p and expm1 keeping small rates precise. For example, 12%
 * compounded 12 times gives 12.6825%. Any type other than 0 is continuous: EAR = e^apr - 1 and APR
 * = ln(1 + ear).
 */
package com.taldano.calc.utils;

/**
 * Nominal yearly rate (APR) and effective yearly rate (EAR), both in %. Type 0 compounds m times a
 * year, type 1 continuously.
 */
public class APR2EARCalc {

    public static double calcAPR(double ear, double m, int type) {
        double l = Math.log1p(ear / 100);
        return (type == 0 ? m * Math.expm1(l / m) : l) * 100;
    }

    public static double calcEAR(double apr, double m, int type) {
        return (type == 0 ? Math.expm1(m * Math.log1p(apr / 100 / m)) : Math.expm1(apr / 100)) * 100;
    }
}
