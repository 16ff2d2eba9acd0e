// Stand-in for Couchbase Lite 1.4.1's DatabaseOptions: the real storage needs native libraries
// with no Arm build, and the tests run on x86 and Arm.
package com.couchbase.lite;

public class DatabaseOptions {
    boolean create;
    Object encryptionKey;

    public void setCreate(boolean create) {
        this.create = create;
    }

    public void setEncryptionKey(Object encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
