/*
 * Paging is driven by three flags set from outside, plus the listener. The scroll check sets
 * startAddingPage itself, so only one page is requested until the listener calls
 * setStartAddingPage(false). Clearing loadingMode or allowAddPage stops further requests.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that pages: in loading mode, once scrolled to its end while another page is allowed and
 * none is being added, it shows the footer and asks its listener for the next page.
 */
public class YPYRecyclerView extends RecyclerView {
    private OnDBListViewListener listener;
    private boolean loadingMode;
    private boolean allowAddPage;
    /**
     * Set before the listener is called, so scroll events that arrive while the page loads do not
     * ask again.
     */
    private boolean startAddingPage;

    public interface OnDBListViewListener {
        void onLoadNextPage();

        void hideFooter();

        void showFooter();
    }

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDBListViewListener(OnDBListViewListener listener) {
        this.listener = listener;
    }

    public void setLoadingMode(boolean loadingMode) {
        this.loadingMode = loadingMode;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    /**
     * Cleared by the listener once the page it was asked for is in.
     */
    public void setStartAddingPage(boolean startAddingPage) {
        this.startAddingPage = startAddingPage;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // canScrollVertically(1) is false once the list cannot move further down. onScrolled also
        // runs after layout, so a list too short to scroll asks for its next page with no user
        // scroll at all; a null listener means nothing fires.
        if (loadingMode && allowAddPage && !startAddingPage && listener != null && !canScrollVertically(1)) {
            startAddingPage = true;
            // The footer is shown first, so the loading row is visible while onLoadNextPage works.
            listener.showFooter();
            listener.onLoadNextPage();
        }
    }
}
