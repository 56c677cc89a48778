/*
 * Builds the slide's view as a new ImageView that fills its parent, then hands it to bindImage to
 * receive the slide's image.
 */
package com.at.virbac.helper.slider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A slide showing its image over the whole slide.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // A new ImageView is made on each call; no view is kept between calls.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindImage(imageView);
        return imageView;
    }
}
