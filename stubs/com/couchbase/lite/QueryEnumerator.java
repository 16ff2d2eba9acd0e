// Stand-in for Couchbase Lite 1.4.1's QueryEnumerator: the real storage needs native libraries
// with no Arm build, and the tests run on x86 and Arm.
package com.couchbase.lite;

import java.util.List;

public class QueryEnumerator {
    private List<QueryRow> rows;

    QueryEnumerator(List<QueryRow> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    public QueryRow getRow(int index) {
        return rows.get(index);
    }
}
