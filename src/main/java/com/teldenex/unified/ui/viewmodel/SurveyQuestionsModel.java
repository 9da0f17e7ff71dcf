package com.teldenex.unified.ui.viewmodel;

/**
 * One survey screen: the question's id, text and type, and the post's message and extra message.
 * Each one is null until its setter runs.
 */
public class SurveyQuestionsModel {

    private String id;
    private String text;
    private String type;
    private String message;
    private String extraMessage;

    public String getExtraMessage() {
        return extraMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }


    public void setIndex(int i) {

    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
