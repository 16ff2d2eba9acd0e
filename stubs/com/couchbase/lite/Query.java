// Stand-in for Couchbase Lite 1.4.1's Query: the real storage needs native libraries with no Arm
// build, and the tests run on x86 and Arm. Start and end keys are inclusive; descending swaps them.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {
    private View view;
    private Object startKey;
    private Object endKey;
    private boolean descending;
    private int limit = Integer.MAX_VALUE;
    private int skip;

    Query(View view) {
        this.view = view;
    }

    // This stand-in has no reduce step, so rows always come from the mapper.
    public void setMapOnly(boolean mapOnly) {
    }

    public void setStartKey(Object startKey) {
        this.startKey = startKey;
    }

    public void setEndKey(Object endKey) {
        this.endKey = endKey;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public QueryEnumerator run() throws CouchbaseLiteException {
        List<QueryRow> rows = view.rows();
        if (descending) {
            Collections.reverse(rows);
        }
        int sign = descending ? -1 : 1;
        List<QueryRow> matched = new ArrayList<>();
        for (QueryRow row : rows) {
            if ((startKey == null || sign * View.compareKeys(row.key, startKey) >= 0)
                    && (endKey == null || sign * View.compareKeys(row.key, endKey) <= 0)) {
                matched.add(row);
            }
        }
        int from = Math.min(skip, matched.size());
        return new QueryEnumerator(matched.subList(from, from + Math.min(limit, matched.size() - from)));
    }
}
