/*
 * Adds one argument-free catalog load to the shared presenter lifecycle.
 */
package com.teldenex.unified.ui.interfaces.presenters;

public interface ICustomCatalogPresenter extends IPresenter
{
    void loadCatalog();
}
