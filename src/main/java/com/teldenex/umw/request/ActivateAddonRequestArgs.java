/*
 * Request arguments naming the add-ons to activate; the copying constructor takes only the shared
 * base fields, leaving the add-on list null until set.
 */
package com.teldenex.umw.request;

import java.util.List;

public class ActivateAddonRequestArgs extends BaseRequestArgs {
	
	private List<ModelObjectSelector> addons;
	
	
	public ActivateAddonRequestArgs() {
	    super();
    }
	
	public List<ModelObjectSelector> getAddons() {
	    return addons;
    }

	
	public void setAddons(List<ModelObjectSelector> addons) {
	    this.addons = addons;
    }

	public ActivateAddonRequestArgs(BaseRequestArgs request) {
		super(request);
	}

}
