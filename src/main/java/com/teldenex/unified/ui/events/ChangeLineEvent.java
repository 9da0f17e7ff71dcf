/*
 * Holds a changeable line number and line name, both set through the setters by the constructor.
 */
package com.teldenex.unified.ui.events;

public class ChangeLineEvent {
    private String lineName;
    private String lineNumber;

    /**
     * The number comes first and the name second, the reverse of the field order, so swapped
     * arguments still compile.
     */
    public ChangeLineEvent(String lineNumber, String lineName) {
        setLineNumber(lineNumber);
        setLineName(lineName);
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
