package com.teldenex.umw.request;

/**
 * Selects a person by key.
 */
public class PersonSelector extends ModelObjectSelector {
}
