// Stand-in for the banner slider library's Slider: a ViewPager with one ImageView per adapter item
// and a page indicator; it moves to the next slide every interval.
package ss.com.bannerslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    private final ViewPager viewPager;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderAdapter adapter;
    private int interval;
    private boolean loopSlides;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getItemCount()) {
                if (!loopSlides) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next);
            handler.postDelayed(this, interval);
        }
    };

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A text label showing position and count stands in for the real slider's row of dot
        // indicators.
        indicator = new TextView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(final SliderAdapter sliderAdapter) {
        adapter = sliderAdapter;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderAdapter.getItemCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sliderAdapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator();
    }

    /** Moves to the next slide every interval milliseconds, counted from this call. */
    public void setInterval(int interval) {
        this.interval = interval;
        handler.removeCallbacks(nextSlide);
        handler.postDelayed(nextSlide, interval);
    }

    /** After the last slide, go back to the first (true) or stay there (false). */
    public void setLoopSlides(boolean loopSlides) {
        this.loopSlides = loopSlides;
    }

    public void hideIndicators() {
        indicator.setVisibility(GONE);
    }

    private void showIndicator() {
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + adapter.getItemCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(nextSlide);
    }
}
