// Stand-in for Couchbase Lite 1.4.1's Emitter: the real storage needs native libraries with no Arm
// build, and the tests run on x86 and Arm.
package com.couchbase.lite;

public interface Emitter {
    void emit(Object key, Object value);
}
