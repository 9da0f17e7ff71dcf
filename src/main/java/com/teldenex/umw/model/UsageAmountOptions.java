/*
 * Holds a usage amount both as a float and as text; the two are set independently, and unset
 * values read back as 0.0 and null.
 */
package com.teldenex.umw.model;

public class UsageAmountOptions {
	private float usageAmountNumeric;
	private String usageAmountText;
	
	public float getUsageAmountNumeric() {
	    return usageAmountNumeric;
    }

	public String getUsageAmountText() {
	    return usageAmountText;
    }

	public void setUsageAmountNumeric(float usageAmountNumeric) {
	    this.usageAmountNumeric = usageAmountNumeric;
    }

	public void setUsageAmountText(String usageAmountText) {
	    this.usageAmountText = usageAmountText;
    }

}
