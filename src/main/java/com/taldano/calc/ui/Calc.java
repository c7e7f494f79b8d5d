/*
 * The value contract shared by CalcInput and CalcText: getValue and setValue hold the number, and
 * setFormatValue only redraws it.
 */
package com.taldano.calc.ui;

/** A value view of a calculator screen, reset and redrawn through CalcActivity.inputs. */
public interface Calc {
	double getValue();
	void setValue(double value);
	double getDefaultValue();
	void setFormatValue(double value);
}
