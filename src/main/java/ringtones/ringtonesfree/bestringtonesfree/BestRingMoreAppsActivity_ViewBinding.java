/*
 * Binds the more-apps activity's views and click handlers. The constructor looks up the list and
 * progress bar into the activity's fields and routes both the back and quit buttons to its
 * onClick. unbind reverses all of this before calling the parent binding's unbind.
 */
package ringtones.ringtonesfree.bestringtonesfree;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ringtones.ringtonesfree.bestringtonesfree.ypylibs.view.CircularProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BestRingMoreAppsActivity_ViewBinding extends BestRingFragmentActivity_ViewBinding {
    private BestRingMoreAppsActivity target;
    private View backButton;
    private View quitButton;

    @UiThread
    public BestRingMoreAppsActivity_ViewBinding(BestRingMoreAppsActivity target, View source) {
        super(target, source);
        this.target = target;
        // Required lookups throw, naming the field or method in the message, when the layout lacks
        // that view.
        target.mListViewApps = Utils.findRequiredViewAsType(source, R.id.list_apps, "field 'mListViewApps'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.more_app_progress, "field 'mProgressBar'", CircularProgressBar.class);
        backButton = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        // The debouncing listener ignores rapid repeat clicks, so one burst of taps cannot run
        // back or quit twice.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        quitButton = Utils.findRequiredView(source, R.id.btn_quit, "method 'onClick'");
        quitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        BestRingMoreAppsActivity target = this.target;
        // Clearing target on the first call makes any second unbind throw instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mListViewApps = null;
        target.mProgressBar = null;
        backButton.setOnClickListener(null);
        backButton = null;
        quitButton.setOnClickListener(null);
        quitButton = null;
        super.unbind();
    }
}
