// Stand-in for Couchbase Lite 1.4.1's QueryRow: the real storage needs native libraries with no
// Arm build, and the tests run on x86 and Arm.
package com.couchbase.lite;

public class QueryRow {
    final Object key;
    final Document document;

    QueryRow(Object key, Document document) {
        this.key = key;
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }
}
