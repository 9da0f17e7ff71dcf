package com.teldenex.unified.ui.widgets.Image;

import android.view.View;
import com.teldenex.unified.ui.widgets.BaseCardData;

import java.util.List;

/**
 * Data for ImageCard: the banner image URLs and, at the same positions, their click listeners.
 */
public class ImageCardData extends BaseCardData {

    private List<String> imageUrls;
    private List<View.OnClickListener> onClickListeners;

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<View.OnClickListener> getOnClickListeners() {
        return onClickListeners;
    }

    public void setOnClickListeners(List<View.OnClickListener> onClickListeners) {
        this.onClickListeners = onClickListeners;
    }
}
