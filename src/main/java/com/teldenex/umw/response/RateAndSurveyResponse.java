/*
 * Holds four survey-shown flags, a survey URL and a prompt flag on top of the base Response, with
 * getters and no setters. Within this class the fields are filled only by the Parcel constructor,
 * which reads the base fields, the four flags, the URL and the prompt flag in the order
 * writeToParcel writes them.
 */
package com.teldenex.umw.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RateAndSurveyResponse extends Response implements Parcelable {
    private boolean billPaySurveyShown;
    private boolean topUpSurveyShown;
    private boolean planChangeSurveyShown;
    private boolean appOpenSurveyShown;
    private String surveyUrl;
    private boolean prompt;


    protected RateAndSurveyResponse(Parcel in) {
        super(in);

        // Each flag travels as an int; writeToParcel writes 1 for true and 0 for false, so
        // comparing with 1 restores it, e.g. a stored 0 gives false.
        billPaySurveyShown = in.readInt() == 1;
        topUpSurveyShown = in.readInt() == 1;
        planChangeSurveyShown = in.readInt() == 1;
        appOpenSurveyShown = in.readInt() == 1;
        surveyUrl = in.readString();
        prompt = in.readInt() == 1;
    }

    public static final Creator<RateAndSurveyResponse> CREATOR = new Creator<RateAndSurveyResponse>() {
        @Override
        public RateAndSurveyResponse createFromParcel(Parcel in) {
            return new RateAndSurveyResponse(in);
        }

        @Override
        public RateAndSurveyResponse[] newArray(int size) {
            return new RateAndSurveyResponse[size];
        }
    };

    public boolean getAppOpenSurveyShown() {
        return appOpenSurveyShown;
    }

    public boolean getBillPaySurveyShown() {
        return billPaySurveyShown;
    }

    public boolean getPlanChangeSurveyShown() {
        return planChangeSurveyShown;
    }

    public boolean getPrompt() {
        return prompt;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public boolean getTopUpSurveyShown() {
        return topUpSurveyShown;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This int encoding and order, bill pay, top up, plan change, app open, then the URL
        // string, then prompt, must stay in step with the Parcel constructor.
        dest.writeInt(billPaySurveyShown ? 1 : 0);
        dest.writeInt(topUpSurveyShown ? 1 : 0);
        dest.writeInt(planChangeSurveyShown ? 1 : 0);
        dest.writeInt(appOpenSurveyShown ? 1 : 0);
        dest.writeString(surveyUrl);
        dest.writeInt(prompt ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
