package krelve.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the krelve.view.Kanner banner library (not served on Maven Central), written from
 * the app's one caller (HomePageFragment): a view placed in a layout that shows the images at the
 * given addresses one after another, turning to the next every few seconds. Only the called
 * members are here: the two view constructors and setImagesUrl.
 */
public class Kanner extends FrameLayout {

    private static final long DELAY = 4000;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String[] urls = new String[0];

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (urls.length > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.length, true);
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Kanner(Context context) {
        this(context, null);
    }

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these images (loaded with the app's ImageLoader) and starts turning them. */
    public void setImagesUrl(String[] imagesUrl) {
        handler.removeCallbacks(turn);
        urls = imagesUrl == null ? new String[0] : imagesUrl;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(urls[position], image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        handler.postDelayed(turn, DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
