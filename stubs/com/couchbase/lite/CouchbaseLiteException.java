// Stand-in for Couchbase Lite 1.4.1's CouchbaseLiteException: the real storage needs native
// libraries with no Arm build, and the tests run on x86 and Arm.
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    public CouchbaseLiteException(String message) {
        super(message);
    }
}
