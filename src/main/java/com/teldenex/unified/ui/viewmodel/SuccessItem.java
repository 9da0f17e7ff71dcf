/*
 * Element type of SuccessModel's item list, offering label and value setters.
 */
package com.teldenex.unified.ui.viewmodel;

public class SuccessItem {

    public void setLabel(String label) {

    }

    public void setValue(String value) {

    }

}
