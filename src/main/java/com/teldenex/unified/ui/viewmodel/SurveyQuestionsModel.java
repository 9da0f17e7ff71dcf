package com.teldenex.unified.ui.viewmodel;

/**
 * Five separate answer slots, held in fields rather than a list. Each one is null until its setter
 * runs.
 */
public class SurveyQuestionsModel {

    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;

    public String getFifth() {
        return fifth;
    }

    public String getFourth() {
        return fourth;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public String getThird() {
        return third;
    }


    public void setIndex(int i) {

    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
