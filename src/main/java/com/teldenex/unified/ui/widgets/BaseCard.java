/*
 * LinearLayout card that sets up to two action buttons from a BaseCardData. The data constructor
 * stores the data and context, then calls load. load finds button_1, button_2 and
 * buttons_container among the card's views. For each ButtonItem that is present, it labels the
 * button with the string resource named by the item's key, attaches the item's listener and shows
 * the container. A missing ButtonItem hides its button.
 */
package com.teldenex.unified.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;

public class BaseCard extends LinearLayout {

    private Context mContext;
    protected BaseCardData mData;



    /**
     * Leaves mData null, so load must not run until setData has supplied data.
     */
    public BaseCard(Context context) {
        super(context);
    }

    public BaseCard(Context context, final BaseCardData data){
        super(context);
        mData = data;

        mContext = context;



        load();


    }

    // Looks up the string resource whose field name equals the given key
    public String getButtonTitle(String title) {
        String answer =null;

        try {
            // getInt(null) works because the R.string fields are static. An unknown key is caught
            // and null is returned, which setText then shows as empty text.
            answer = getContext().getString(com.teldenex.unified.R.string.class.getField(title).getInt(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (NoSuchFieldException e) {
            e.printStackTrace();


        }

        return answer;
    }

    public void load(){
        // Cast to MaButton, so these ids must resolve to MaButton views or be absent.
        Button buttonLeft = (MaButton)findViewById(R.id.button_1);
        Button buttonRight = (MaButton)findViewById(R.id.button_2);
        View buttonsLayout = findViewById(R.id.buttons_container);


        // A present ButtonItem requires both its button and buttons_container in the card's views;
        // only the hide path tolerates a missing button.
        if(mData.getPrimaryButton()!=null) {
            buttonLeft.setText(getButtonTitle(mData.getPrimaryButton().getKey()));
            // The container is only ever made visible here and never hidden, so when neither
            // button is set its visibility comes from the layout.
            buttonsLayout.setVisibility(View.VISIBLE);
            buttonLeft.setOnClickListener(mData.getPrimaryButton().getListener());
        }else{
            if(buttonLeft !=null) {
                buttonLeft.setVisibility(View.GONE);
            }
        }
        if(mData.getSecondaryButton()!=null){
            buttonRight.setText(getButtonTitle(mData.getSecondaryButton().getKey()));
            buttonRight.setOnClickListener(mData.getSecondaryButton().getListener());
            buttonsLayout.setVisibility(View.VISIBLE);

        }else{
            if(buttonRight != null) {
                buttonRight.setVisibility(View.GONE);
            }
        }

    }

    public Context returnContext() {
        return mContext;
    }

    /**
     * Only stores the data; load has to run again for the buttons to reflect it.
     */
    public void setData(BaseCardData data) {
        mData  = data;
    }

    public void shutdown() {
    }
}
