package com.teldenex.unified.data.service.args;

import com.teldenex.umw.model.Bill;
import com.teldenex.umw.request.BaseRequestArgs;
import com.teldenex.unified.data.service.DownloadBillRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Arguments of /downloadBill: the base arguments, the bill, and the download link, which goes into
 * a copy of the opaque data under DownloadBillRequest.OPAQUE_DATA_KEY_LINK.
 */
public class DownloadBillArgs extends BaseRequestArgs {

    private Bill bill;

    public DownloadBillArgs(BaseRequestArgs request, Bill bill, String link) {
        super(request);
        this.bill = bill;
        // A copy, so the session's opaque data map is not changed.
        Map<String, String> opaqueData = new HashMap<String, String>();
        if (request.getOpaqueData() != null) {
            opaqueData.putAll(request.getOpaqueData());
        }
        opaqueData.put(DownloadBillRequest.OPAQUE_DATA_KEY_LINK, link);
        setOpaqueData(opaqueData);
    }
}
