/*
 * Holds one boolean bound to the JSON key "visibility" through Gson annotations; an instance built
 * by the no-arg constructor starts with it false.
 */
package com.teldenex.unified.ui.configuration.ResetPassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Captcha {

    @SerializedName("visibility")
    @Expose
    private boolean visibility;

    /**
     * 
     * @return
     *     The visibility
     */
    public boolean getVisibility() {
        return visibility;
    }

    /**
     * 
     * @param visibility
     *     The visibility
     */
    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

}
