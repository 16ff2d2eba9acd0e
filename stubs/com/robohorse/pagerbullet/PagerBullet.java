package com.robohorse.pagerbullet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the pager-with-bullets widget, which is not served: a ViewPager with a row of
 * bullets under it, the current page's bullet filled.
 */
public class PagerBullet extends FrameLayout {
    private final ViewPager viewPager;
    private final TextView bullets;

    public PagerBullet(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bullets = new TextView(context);
        bullets.setTextColor(Color.WHITE);
        addView(bullets, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBullets();
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        updateBullets();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void updateBullets() {
        StringBuilder text = new StringBuilder();
        int count = viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        for (int i = 0; i < count; i++) {
            text.append(i == viewPager.getCurrentItem() ? "\u25CF " : "\u25CB ");
        }
        bullets.setText(text.toString().trim());
    }
}
