// Stand-in for the slider library com.daimajia.slider:library:1.1.5 (SliderLayout): the served
// 1.1.5 is built on the pre-androidx support library and cannot run beside this androidx app. Here
// an androidx ViewPager showing one BaseSliderView per page, moving to the next page every
// `duration` milliseconds once startAutoCycle() is called.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

public class SliderLayout extends ViewPager {

    private final ArrayList<BaseSliderView> sliders = new ArrayList<>();
    private long duration = 4000;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            setCurrentItem((getCurrentItem() + 1) % sliders.size(), true);
            postDelayed(this, duration);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = sliders.get(position).getView();
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        sliders.add(slider);
        getAdapter().notifyDataSetChanged();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        if (!sliders.isEmpty()) {
            postDelayed(cycle, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
