package com.teldenex.unified.data.service.args;

import java.util.List;

/**
 * Filter picked in a filter dialog; a field left null is not filtered on.
 */
public class FilterArgs {

    public List<String> categories;
    public String startDate;
    public String endDate;
    public Boolean excludeFree;
    public String order;
}
