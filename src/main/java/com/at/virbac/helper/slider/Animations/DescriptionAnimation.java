package com.at.virbac.helper.slider.Animations;

import android.view.View;

/**
 * Animation for the slide that comes into view: it fades in over DURATION ms.
 */
public class DescriptionAnimation {

    private static final long DURATION = 400;

    public void onNextItemAppear(View view) {
        // Alpha is set to 0 first, so each appearance fades in from invisible.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }
}
