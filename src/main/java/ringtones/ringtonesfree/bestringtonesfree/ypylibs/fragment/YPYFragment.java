/*
 * Fixes one setup order for subclasses and supplies defaults for the rest. Binding runs before
 * initViews, so initViews may use bound views. The defaults are a data-loaded flag changed only
 * through setDataLoaded, redraw hooks that do nothing, and a back handler that never takes the
 * press.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base fragment: inflates its view with createView, binds it, then lets initViews set it up.
 */
public abstract class YPYFragment extends Fragment {
    /**
     * The base never clears this flag, so it survives a recreated view for as long as the fragment
     * instance lives.
     */
    private boolean dataLoaded;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // Binding runs before initViews, so bound fields are already set when initViews runs.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    /**
     * Fetches what the fragment shows; one with nothing to fetch is loaded at once.
     */
    public void loadData() {
        setDataLoaded(true);
    }

    /**
     * Redraws what the fragment shows after its data changed; nothing to redraw here.
     */
    public void notifyData() {
    }

    /**
     * Redraws one row; without a row of its own the whole data is redrawn.
     */
    public void notifyItem(int position) {
        notifyData();
    }

    /**
     * Back asks the shown fragment first: true when it used the press.
     */
    public boolean handleBackPressed() {
        return false;
    }
}
