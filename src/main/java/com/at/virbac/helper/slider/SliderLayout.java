package com.at.virbac.helper.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.at.virbac.helper.slider.Animations.DescriptionAnimation;
import com.at.virbac.helper.slider.Indicators.PagerIndicator;
import com.at.virbac.helper.slider.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its slides one at a time in a ViewPager. While attached to a window it moves to the next
 * slide every duration ms, from the last slide back to the first; a swipe by the user restarts
 * the wait.
 */
public class SliderLayout extends RelativeLayout {

    private static final long DEFAULT_DURATION = 4000;

    public enum Transformer {
        /**
         * Plain sideways paging.
         */
        Default
    }

    private final ViewPager mViewPager;
    /**
     * Slides are only added here, never removed, so positions stay valid for mPages and the
     * adapter.
     */
    private final List<BaseSliderView> mSliders = new ArrayList<>();
    // Page views the pager holds at the moment, by slide position.
    private final SparseArray<View> mPages = new SparseArray<>();
    /**
     * A main-looper handler, so advancing the pager runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PagerIndicator mIndicator;
    private DescriptionAnimation mAnimation;
    private long mDuration = DEFAULT_DURATION;
    private boolean mAttached = false;

    private final Runnable mNextSlide = new Runnable() {
        @Override
        public void run() {
            // Selecting the page reposts this runnable through onPageSelected. With fewer than
            // two slides the cycle stops until setDuration restarts it.
            if (mSliders.size() > 1) {
                // Wraps around: with 3 slides, the item after 2 is 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
            }
        }
    };

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, because instantiateItem returns the view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The returned view must have no parent; ViewGroup.addView throws otherwise.
            View view = mSliders.get(position).getView();
            container.addView(view);
            mPages.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mPages.remove(position);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // A view id lets the pager save and restore its state.
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.setCurrent(position);
                }
                if (mAnimation != null) {
                    View page = mPages.get(position);
                    if (page != null) {
                        mAnimation.onNextItemAppear(page);
                    }
                }
                // Any page change, swiped or automatic, restarts the full wait.
                scheduleNext();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliders.add(slider);
        // ViewPager throws when its adapter count changes without this notification.
        mAdapter.notifyDataSetChanged();
        if (mIndicator != null) {
            mIndicator.setCount(mSliders.size());
            mIndicator.setCurrent(mViewPager.getCurrentItem());
        }
    }

    public void setPresetTransformer(Transformer transformer) {
        // Default pages sideways without a page transformer.
        mViewPager.setPageTransformer(false, null);
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        mIndicator = indicator;
        // Sized to the current slides at once; later slides resize it in addSlider.
        mIndicator.setCount(mSliders.size());
        mIndicator.setCurrent(mViewPager.getCurrentItem());
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        mAnimation = animation;
    }

    /**
     * Sets how long each slide stays, in ms, and restarts the wait for the next slide.
     */
    public void setDuration(long duration) {
        mDuration = duration;
        scheduleNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the callbacks are removed, so a late page change cannot post again.
        mAttached = false;
        mHandler.removeCallbacks(mNextSlide);
        super.onDetachedFromWindow();
    }

    private void scheduleNext() {
        // Removing first keeps at most one pending advance, so repeated calls never speed up the
        // cycle.
        mHandler.removeCallbacks(mNextSlide);
        if (mAttached) {
            // A detached layout never posts, so a slider off screen does not keep paging.
            mHandler.postDelayed(mNextSlide, mDuration);
        }
    }
}
