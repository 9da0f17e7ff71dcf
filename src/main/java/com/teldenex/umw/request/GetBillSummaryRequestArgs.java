package com.teldenex.umw.request;

/**
 * Arguments of /getBillSummary and /getBillItemizedSummary: the base arguments and the bill to
 * summarize.
 */
public class GetBillSummaryRequestArgs extends BaseRequestArgs {

    private ModelObjectSelector billSelector;

    public GetBillSummaryRequestArgs(BaseRequestArgs request) {
        super(request);
    }

    public void setBillSelector(ModelObjectSelector billSelector) {
        this.billSelector = billSelector;
    }
}
