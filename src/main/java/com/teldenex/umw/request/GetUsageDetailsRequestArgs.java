/*
 * Starts from the given base arguments through the superclass constructor and adds a usage filter:
 * a date range, whether free records are left out, the category keys to include, a paging offset
 * and opaque data. Each setter only stores its value. Fields never set keep their Java defaults.
 */
package com.teldenex.umw.request;

import java.util.List;
import java.util.Map;

/**
 * Arguments of /getUsageDetails: the base arguments and the filter of the usage records.
 */
public class GetUsageDetailsRequestArgs extends BaseRequestArgs {

    private String startDate;
    private String endDate;
    private boolean excludeFree;
    private List<String> includeCategories;
    /**
     * A boxed Integer, so it stays null until setOffSet is called, unlike excludeFree, which
     * defaults to false.
     */
    private Integer offSet;
    private Map<String, String> usageOpaqueData;

    public GetUsageDetailsRequestArgs(BaseRequestArgs request) {
        super(request);
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExcludeFree(boolean excludeFree) {
        this.excludeFree = excludeFree;
    }

    public void setIncludeCategories(List<String> includeCategories) {
        this.includeCategories = includeCategories;
    }

    public void setOffSet(Integer offSet) {
        this.offSet = offSet;
    }

    public void setUsageOpaqueData(Map<String, String> usageOpaqueData) {
        this.usageOpaqueData = usageOpaqueData;
    }
}
