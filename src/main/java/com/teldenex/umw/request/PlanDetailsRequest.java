package com.teldenex.umw.request;

import java.util.List;

/**
 * Arguments of /getCurrentPlan: the base arguments and the plans to describe.
 */
public class PlanDetailsRequest extends BaseRequestArgs {

    private List<ModelObjectSelector> plans;

    public PlanDetailsRequest(BaseRequestArgs request) {
        super(request);
    }

    public void setPlans(List<ModelObjectSelector> plans) {
        this.plans = plans;
    }
}
