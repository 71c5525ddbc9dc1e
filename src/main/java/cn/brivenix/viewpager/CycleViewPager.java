package cn.brivenix.viewpager;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivenix.data.vo.ImageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a banner fragment paging through image views, optionally looping and turning pages on
 * its own.
 */
public class CycleViewPager extends Fragment {

    public interface ImageCycleViewListener {
        void onImageClick(View imageView, ImageVo.Image imageInfo);
    }

    private ViewPager viewPager;
    private List<ImageView> views = new ArrayList<>();
    private boolean loop;
    private boolean autoPlay;
    private int interval;
    private final Handler handler = new Handler();
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            handler.postDelayed(this, interval);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getContext());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // On a loop the first and last views repeat the last and first images: once the
                // pager rests on one of them it jumps to the page it copies.
                int last = views.size() - 1;
                if (state == ViewPager.SCROLL_STATE_IDLE && loop && last > 1) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(last - 1, false);
                    } else if (viewPager.getCurrentItem() == last) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return viewPager;
    }

    public void setLoopEnabled(boolean loop) {
        this.loop = loop;
    }

    /**
     * With a loop, views hold the last image's view, one view per image, then the first image's
     * view. A tap on a view hands it and its image to listener.
     */
    public void setData(List<ImageView> views, List<ImageVo.Image> images, ImageCycleViewListener listener) {
        this.views = new ArrayList<>(views);
        for (int i = 0; i < views.size(); i++) {
            ImageVo.Image image = images.get(loop ? (i + images.size() - 1) % images.size() : i);
            views.get(i).setOnClickListener(v -> listener.onImageClick(v, image));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = CycleViewPager.this.views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(loop ? 1 : 0, false);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Milliseconds between automatic page turns. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** Starts turning pages when auto-play is on. */
    public void start() {
        handler.removeCallbacks(nextPage);
        if (autoPlay) {
            handler.postDelayed(nextPage, interval);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(nextPage);
    }
}
