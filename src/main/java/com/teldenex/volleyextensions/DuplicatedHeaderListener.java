package com.teldenex.volleyextensions;

/**
 * Passed to LoggableRequest's constructors, which take no action on it.
 */
public interface DuplicatedHeaderListener {
}
