/*
 * Shared constant tables that implementing classes inherit: two groups of ad position indexes, the
 * write and read external storage permissions, and four help drawable resource ids.
 */
package unnamed;

import android.Manifest;

import ringtones.ringtonesfree.bestringtonesfree.R;

public interface AppConstants {

    int[] RINGTONE_AD_POSITIONS = {
            5,
            18
    };

    int[] APP_AD_POSITIONS = {
            0
    };

    String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    int[] HELP_IMAGES = {
            R.drawable.help1,
            R.drawable.help2,
            R.drawable.help3,
            R.drawable.help4,

    };
}
