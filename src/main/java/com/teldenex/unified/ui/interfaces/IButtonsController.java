/*
 * Pairs two argument-free callbacks, one for invalid input and one for valid input.
 */
package com.teldenex.unified.ui.interfaces;

public interface IButtonsController {
    void onInputInvalid();
    void onInputValid();
}
