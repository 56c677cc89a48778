package com.at.virbac.helper.slider.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One slide of a SliderLayout: an image URL and how the image fills the slide. The setters return
 * the slide so they can be chained.
 */
public abstract class BaseSliderView {

    protected Context mContext;
    private String mUrl;
    /**
     * Fit is the default and the only type, so images are stretched unless told otherwise.
     */
    private ScaleType mScaleType = ScaleType.Fit;

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public enum ScaleType {
        /**
         * The image is stretched to the full size of the slide.
         */
        Fit
    }

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    /**
     * Builds the view that the slider shows for this slide.
     */
    public abstract View getView();

    /**
     * Applies the scale type and starts loading the image URL into the view.
     */
    protected void bindImage(ImageView imageView) {
        // FIT_XY scales each axis on its own, so the image's aspect ratio is not kept.
        if (mScaleType == ScaleType.Fit) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Picasso loads asynchronously; the image appears once the request completes.
        Picasso.with(mContext).load(mUrl).into(imageView);
    }
}
