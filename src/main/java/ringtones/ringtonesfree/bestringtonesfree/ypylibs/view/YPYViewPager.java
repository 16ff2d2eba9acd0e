/*
 * Both touch methods are gated, because blocking only onTouchEvent would still let the pager
 * intercept a drag that starts in a child.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; paging by code still works.
 */
public class YPYViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public YPYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled, the short-circuit keeps super from ever seeing the event, so no
        // drag state builds up.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
