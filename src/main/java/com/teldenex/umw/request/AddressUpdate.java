/*
 * Pairs a selector for the address to change with a map of field values; the map is stored and
 * returned by reference.
 */
package com.teldenex.umw.request;

import java.util.Map;

public class AddressUpdate {
	private ModelObjectSelector selector;
	private Map<String,String> fields;
	
	public final Map<String, String> getFields() {
	    return fields;
    }

	public ModelObjectSelector getSelector() {
	    return selector;
    }

	public final void setFields(Map<String, String> fields) {
	    this.fields = fields;
    }

	public void setSelector(ModelObjectSelector selector) {
	    this.selector = selector;
    }
}
