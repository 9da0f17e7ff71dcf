/*
 * Carries three flags for the username-recovery form, all false on a freshly constructed object.
 * No field has @SerializedName, so each JSON key has to match its field name exactly. Gson reads
 * and writes the fields directly rather than going through these accessors.
 */
package com.teldenex.unified.ui.configuration.ResetPassword;

import com.google.gson.annotations.Expose;

public class RecoverUsername {

    @Expose
    private boolean supportsEmailIdField;

    @Expose
    private boolean supportsOptionalIdentifierField;

    @Expose
    private boolean supportsRecoverUserName;

    /**
     * @return The supportsEmailIdField
     */
    public boolean isSupportsEmailIdField() {
        return supportsEmailIdField;
    }

    /**
     * @return The supportsOptionalIdentifierField
     */
    public boolean isSupportsOptionalIdentifierField() {
        return supportsOptionalIdentifierField;
    }

    /**
     * @param supportsEmailIdField The supportsEmailIdField
     */
    public void setSupportsEmailIdField(boolean supportsEmailIdField) {
        this.supportsEmailIdField = supportsEmailIdField;
    }

    /**
     * @param supportsOptionalIdentifierField The supportsOptionalIdentifierField
     */
    public void setSupportsOptionalIdentifierField(boolean supportsOptionalIdentifierField) {
        this.supportsOptionalIdentifierField = supportsOptionalIdentifierField;
    }

    /**
     * @param supportsRecoverUserName true if supports
     */
    public void setSupportsRecoverUserName(boolean supportsRecoverUserName) {
        this.supportsRecoverUserName = supportsRecoverUserName;
    }

    /**
     * @return true if supports
     */
    public boolean supportsRecoverUserName() {
        // This accessor drops the is/get prefix, so bean-style tools will not pair it with
        // setSupportsRecoverUserName. Gson is unaffected because it works on the field itself.
        return supportsRecoverUserName;
    }
}
