// Stand-in for Couchbase Lite 1.4.1's Manager: the real storage needs native libraries with no Arm
// build, and the tests run on x86 and Arm. Each database is a folder of JSON files under getFilesDir().
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;

public class Manager {
    // This stand-in takes no manager options.
    public static final Object DEFAULT_OPTIONS = null;

    private File directory;

    public Manager(AndroidContext context, Object options) {
        this.directory = context.getFilesDir();
    }

    public Database getDatabase(String name) throws CouchbaseLiteException {
        DatabaseOptions options = new DatabaseOptions();
        options.setCreate(true);
        return openDatabase(name, options);
    }

    public Database openDatabase(String name, DatabaseOptions options) throws CouchbaseLiteException {
        if (options.encryptionKey != null) {
            throw new CouchbaseLiteException("encryption is not available");
        }
        // Any name is taken here and becomes a folder name. The real manager turns down names
        // outside its allowed pattern with an exception.
        File dir = new File(directory, name + ".cblite2");
        if (!dir.isDirectory() && !(options.create && dir.mkdirs())) {
            throw new CouchbaseLiteException("database not found: " + name);
        }
        return new Database(dir);
    }

    public void close() {
    }
}
