package com.teldenex.umw.request;

/**
 * Selects a bill by key and opaque data.
 */
public class BillSelector extends ModelObjectSelector {
}
