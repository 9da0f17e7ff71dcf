/*
 * Identifies one model object by a key plus an optional string map; both are stored and returned
 * as given, with no checks.
 */
package com.teldenex.umw.request;

import java.util.Map;

public class ModelObjectSelector {
	private String key;
	private Map<String,String> opaqueData;
	
	public String getKey() {
	    return key;
    }
	
	public Map<String, String> getOpaqueData() {
	    return opaqueData;
    }
	
	public void setKey(String key) {
	    this.key = key;
    }
	
	public void setOpaqueData(Map<String, String> opaqueData) {
	    this.opaqueData = opaqueData;
    }
	
	
}
