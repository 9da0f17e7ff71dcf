package com.teldenex.umw.request;

/**
 * Arguments of /getBillDeliveryMethod: the base arguments only.
 */
public class BillDeliveryMethodRequestArgs extends BaseRequestArgs {

    public BillDeliveryMethodRequestArgs(BaseRequestArgs request) {
        super(request);
    }
}
