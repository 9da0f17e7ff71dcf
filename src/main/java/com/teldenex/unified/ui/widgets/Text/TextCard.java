/*
 * Shows a card with one line of text. load fills the text view from TextCardData and makes the
 * whole card clickable with that data's listener.
 */
package com.teldenex.unified.ui.widgets.Text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.widgets.BaseCard;
import com.teldenex.unified.ui.widgets.BaseCardData;

public class TextCard extends BaseCard {

    public TextCard(Context context) {
        super(context);
    }

    public TextCard(Context context, BaseCardData data) {
        super(context, data);
    }

    @Override
    public void load() {
        // The instanceof test is false for null, so missing or foreign data leaves the card empty.
        if (mData == null || !(mData instanceof TextCardData))
            return;
        final TextCardData data = (TextCardData) mData;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // With a non-null parent, inflate attaches the layout and returns the card itself, so the
        // click listener covers the whole card.
        View root = inflater.inflate(R.layout.card_home_text, this);
        MaTextView tv = (MaTextView) findViewById(R.id.tv_text);
        tv.setText(data.getText());
        root.setOnClickListener(data.getOnClickListener());
    }

}
