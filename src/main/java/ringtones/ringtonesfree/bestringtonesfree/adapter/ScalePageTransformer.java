package ringtones.ringtonesfree.bestringtonesfree.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private float scale = 1;

    public ScalePageTransformer(boolean isCenterMode) {
        if (isCenterMode) {
            scale = 0.9f;
        } else {
            scale = 1.0f;
        }
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();
        float pageHeight = page.getHeight();
        // These are the margins the scaled page leaves on each side. For example, scale 0.9 on a
        // 1000x500 page gives hMargin 50 and vMargin 25, so off-center pages shift inward by 37.5.
        float vMargin = pageHeight * (1 - scale) / 2;
        float hMargin = pageWidth * (1 - scale) / 2;

        page.setScaleX(scale);
        page.setScaleY(scale);

        if (position < -1) {
            page.setAlpha(0.7f);
            page.setTranslationX(hMargin - vMargin / 2);
        } else if (position <= 1) {
            // pages near the center grow towards full size and full opacity
            float scaleFactor = Math.max(scale, 1 - Math.abs(position));
            float vertOffset = pageHeight * (1 - scaleFactor) / 2;
            float horizOffset = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                page.setTranslationX(horizOffset - vertOffset / 2);
            } else {
                page.setTranslationX(-horizOffset + vertOffset / 2);
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Alpha runs from 0.7, when scaleFactor equals scale, up to 1.0 at full size. With
            // scale 0.9, only pages within 0.1 of the center grow; with scale 1 all are full size.
            page.setAlpha(scale < 1 ? 0.7f + (scaleFactor - scale) / (1 - scale) * 0.3f : 1f);
        } else {
            page.setAlpha(0.7f);
            page.setTranslationX(-hMargin + vMargin / 2);
        }
    }
}
