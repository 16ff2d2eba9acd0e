/*
 * Feeds a ViewPager with one item_intro page per drawable resource id in images, showing that
 * image in img_help. The page view itself is the key object, so isViewFromObject matches by
 * identity. getItemPosition answers POSITION_NONE, so the pager rebuilds every page whenever the
 * data set is reported as changed.
 */
package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ringtones.ringtonesfree.bestringtonesfree.R;

import unnamed.AppConstants;

public class IntroPagerAdapter extends PagerAdapter implements AppConstants {

    private Context context;

    private int[] images;

    private LayoutInflater inflater;

    public IntroPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array gives zero pages, so instantiateItem is never asked to index into it.
        return images != null ? images.length : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_intro, container, false);
        container.addView(view);
        ImageView imgHelp = view.findViewById(R.id.img_help);
        imgHelp.setImageResource(images[position]);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view != null && view == object;
    }

}
