/*
 * Builds ViewPager pages for ringtones, one item_playing_ringtone page per RingtoneModel.
 * instantiateItem fills a page with a cached gradient, the tag, the file size, a download icon and
 * a read-only rating with its status text. It sends download and review taps to the
 * RingtoneActionListener. setRingtones swaps the list and calls notifyDataSetChanged. Because
 * getItemPosition answers POSITION_NONE, the pager then recreates every page, which is how changed
 * download or rating states reach the screen.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import ringtones.ringtonesfree.bestringtonesfree.BestRingFragmentActivity;
import ringtones.ringtonesfree.bestringtonesfree.R;
import ringtones.ringtonesfree.bestringtonesfree.model.RingtoneModel;

import unnamed.AppConstants;

public class RingtonePagerAdapter extends PagerAdapter implements AppConstants {

    public static final String TAG = RingtonePagerAdapter.class.getSimpleName();

    private ArrayList<RingtoneModel> ringtones;

    private Context context;

    private LayoutInflater inflater;

    private RingtoneActionListener listener;

    /**
     * Side length in pixels of the square ringtone card; zero or less keeps the size given in the
     * layout.
     */
    private final int itemSize;
    /**
     * Status texts indexed by rating minus one, read once from resources.
     */
    private String[] statusArray;

    public interface RingtoneActionListener {

        void onRate(final RingtoneModel ringtoneModel);

        void onDownload(final RingtoneModel ringtoneModel);
    }

    public RingtonePagerAdapter(Context context, ArrayList<RingtoneModel> ringtones, int itemSize) {
        this.context = context;
        this.ringtones = ringtones;
        this.inflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
        statusArray = context.getResources().getStringArray(R.array.arrays_status_ringtone);
    }

    @Override
    public int getCount() {
        return ringtones != null ? ringtones.size() : 0;
    }

    public void setRingtones(ArrayList<RingtoneModel> ringtones) {
        if (this.ringtones != null) {
            this.ringtones.clear();
            this.ringtones = null;
        }
        this.ringtones = ringtones;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_playing_ringtone, container, false);
        container.addView(view);
        RelativeLayout layoutOne = view.findViewById(R.id.layout_one_ringtone);
        if (itemSize > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutOne.getLayoutParams();
            params.height = itemSize;
            params.width = itemSize;
            layoutOne.setLayoutParams(params);
        }
        TextView tvRingtoneTag = view.findViewById(R.id.tv_ringtone_tag);
        MaterialRatingBar ratingBar = view.findViewById(R.id.ringtone_rate_ratingBar);
        // Indicator mode makes the bar display-only, so ratings can change only through the review
        // layout's tap.
        ratingBar.setIsIndicator(true);
        LinearLayout layoutReview = view.findViewById(R.id.layout_add_review);

        TextView tvRingtoneSize = view.findViewById(R.id.tv_ringtone_file_size);
        TextView tvRateStatus = view.findViewById(R.id.tv_status_rate);
        ImageView btnDownload = view.findViewById(R.id.btn_download);

        final RingtoneModel ringtoneModel = ringtones.get(position);

        GradientDrawable drawable = ringtoneModel.getPlayGradientDrawable();

        // Built once from the model's name and cached on it. The cast requires a
        // BestRingFragmentActivity context, or it throws ClassCastException.
        if (drawable == null) {
            drawable = ((BestRingFragmentActivity) context).createBackgroundDrawable(ringtoneModel.getName());
            ringtoneModel.setPlayGradientDrawable(drawable);
        }

        if (drawable != null) {
            layoutOne.setBackground(drawable);
        }

        String tag = ringtoneModel.getTag();
        // A null or empty tag, or "<unknown>" in any letter case, shows title_unknown instead.
        if (!TextUtils.isEmpty(tag) && !tag.equalsIgnoreCase("<unknown>")) {
            tvRingtoneTag.setText(tag);
        } else {
            tvRingtoneTag.setText(R.string.title_unknown);
        }

        tvRingtoneSize.setText(ringtoneModel.getSize());
        boolean isDownloaded =  ringtoneModel.isDownloaded();
        // isDownloaded is read once here, so this page's icon and click behaviour stay fixed until
        // the page is recreated.
        int iconResId = isDownloaded ? R.drawable.ic_download_check_36dp : R.drawable.ic_download_white_36dp;

        btnDownload.setImageResource(iconResId);
        btnDownload.setOnClickListener(view1 -> handleDownload(isDownloaded, ringtoneModel, view1));

        int rate = ringtoneModel.getRates();
        // A rating of 0 or less hides the status text, while the bar still receives the value.
        int visibility = rate > 0 ? View.VISIBLE : View.GONE;
        tvRateStatus.setVisibility(visibility);
        ratingBar.setRating(rate);

        if (rate > 0) {
            // A rating of 3 shows statusArray[2]; a rating beyond the array length throws inside
            // the try, is printed, and leaves the layout's text.
            try {
                tvRateStatus.setText(statusArray[rate - 1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        layoutReview.setOnClickListener(v -> handleRate(ringtoneModel, v));
        return view;
    }

    private void handleDownload(boolean isDownloaded, final RingtoneModel ringtoneModel, View view) {
        // A tap on an already downloaded page does nothing; otherwise onDownload is called if a
        // listener is set.
        if (!isDownloaded) {
            if (listener != null) {
                listener.onDownload(ringtoneModel);
            }
        }
    }

    private void handleRate(final RingtoneModel ringtoneModel, View v) {
        // Review taps are forwarded whether or not the ringtone already has a rating.
        if (listener != null) {
            listener.onRate(ringtoneModel);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // An object that is not a View is printed and ignored here rather than crashing the pager.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(RingtoneActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole match.
        return view != null && view == object;
    }
}
