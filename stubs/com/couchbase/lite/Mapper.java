// Stand-in for Couchbase Lite 1.4.1's Mapper: the real storage needs native libraries with no Arm
// build, and the tests run on x86 and Arm.
package com.couchbase.lite;

import java.util.Map;

public interface Mapper {
    void map(Map<String, Object> document, Emitter emitter);
}
