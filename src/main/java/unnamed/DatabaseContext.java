/*
 * Android context for Couchbase Lite that places database files in a given directory and temp
 * files in a .cache_temp_db folder inside it, creating each on first request.
 */
package unnamed;

import android.content.Context;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;

class DatabaseContext extends AndroidContext {
    /**
     * Absolute path supplied by CouchbaseStore.openEncrypted.
     */
    private String dirPath;

    public DatabaseContext(Context context, final String subDir) {
        super(context);

        this.dirPath = subDir;
    }

    @Override
    public File getFilesDir() {
        File dir = new File(this.dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    @Override
    public File getTempDir() {
        File cacheDir = new File(this.dirPath, ".cache_temp_db");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }
}
