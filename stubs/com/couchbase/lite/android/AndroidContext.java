// Stand-in for Couchbase Lite 1.4.1's AndroidContext: the real storage needs native libraries
// with no Arm build, and the tests run on x86 and Arm. It gives the folders the stand-in uses.
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

public class AndroidContext {
    private Context wrappedContext;

    public AndroidContext(Context wrappedContext) {
        this.wrappedContext = wrappedContext;
    }

    public File getFilesDir() {
        return wrappedContext.getFilesDir();
    }

    public File getTempDir() {
        return wrappedContext.getCacheDir();
    }
}
