/*
 * Loads the shared CommonConfiguration for the test application and checks the currency symbol,
 * date format, line mask and dropdown switch it reads from its asset file.
 */
package com.teldenex.unified.ui.configuration.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonConfigurationTest {

    @Test
    public void readsTheValuesOfItsAssetFile() {
        CommonConfiguration config = CommonConfiguration.getInstance(RuntimeEnvironment.getApplication());

        assertEquals("$", config.getCurrencySymbol());
        assertEquals("dd/MM/yyyy", config.getDateFormat());
        assertEquals("### ### ####", config.getLineMask());
        assertTrue(config.isEnableDropdown());
    }
}
