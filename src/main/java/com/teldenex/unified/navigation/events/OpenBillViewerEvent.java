package com.teldenex.unified.navigation.events;

/**
 * Asks the host activity to open the last bill in the bill viewer. It carries no data.
 */
public class OpenBillViewerEvent {
}
