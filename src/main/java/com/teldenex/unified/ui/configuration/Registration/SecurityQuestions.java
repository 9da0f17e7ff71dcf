package com.teldenex.unified.ui.configuration.Registration;

import com.google.gson.annotations.Expose;

/**
 * A security question of the registration form; answer is filled in by the user and sent with
 * the registration.
 */
public class SecurityQuestions {

    @Expose
    private String key;
    @Expose
    private String text;
    @Expose
    private String answer;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
