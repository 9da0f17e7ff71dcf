package com.teldenex.unified.ui.widgets.Text;

import android.view.View;
import com.teldenex.unified.ui.widgets.BaseCardData;

/**
 * Data for TextCard: its text and what a tap on the card does.
 */
public class TextCardData extends BaseCardData {

    private String text;
    private View.OnClickListener onClickListener;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
