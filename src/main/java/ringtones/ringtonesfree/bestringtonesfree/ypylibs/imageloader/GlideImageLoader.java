/*
 * Thin Glide wrappers. The url variant uses one drawable as both placeholder and error image, so a
 * failed load still shows it; the resource variant sets neither.
 */
package ringtones.ringtonesfree.bestringtonesfree.ypylibs.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, int res) {
        Glide.with(context).load(res).into(imageView);
    }
}
