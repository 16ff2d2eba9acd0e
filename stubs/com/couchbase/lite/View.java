// Stand-in for Couchbase Lite 1.4.1's View: the real storage needs native libraries with no Arm
// build, and the tests run on x86 and Arm. Each query runs the mapper over every document.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class View {
    private Database database;
    private Mapper mapper;

    View(Database database) {
        this.database = database;
    }

    /**
     * The version is ignored, because the mapper runs again on every query and no index is kept to
     * rebuild.
     */
    public void setMap(Mapper mapper, String version) {
        this.mapper = mapper;
    }

    public Query createQuery() {
        return new Query(this);
    }

    // All rows, sorted by key and then by document id.
    List<QueryRow> rows() throws CouchbaseLiteException {
        List<QueryRow> rows = new ArrayList<>();
        for (String id : database.getDocumentIds()) {
            Document document = database.getDocument(id);
            Map<String, Object> properties = document.getProperties();
            if (properties == null) {
                continue; // deleted while this query ran
            }
            // The key is copied when emitted, as the real one stores it as JSON then.
            mapper.map(properties,
                    (key, value) -> rows.add(new QueryRow(Database.copy(key), document)));
        }
        rows.sort((a, b) -> {
            int order = compareKeys(a.key, b.key);
            return order != 0 ? order : a.document.getId().compareTo(b.document.getId());
        });
        return rows;
    }

    // Collation order: null, booleans, numbers, strings, arrays (element by element), objects.
    static int compareKeys(Object a, Object b) {
        int kind = kind(a);
        if (kind != kind(b)) {
            return kind - kind(b);
        }
        switch (kind) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                // Strings compare by char code here, so "B" sorts before "a". The real store
                // collates strings by Unicode rules instead.
                return ((String) a).compareTo((String) b);
            case 4:
                List<?> listA = (List<?>) a;
                List<?> listB = (List<?>) b;
                for (int i = 0; i < Math.min(listA.size(), listB.size()); i++) {
                    int order = compareKeys(listA.get(i), listB.get(i));
                    if (order != 0) {
                        return order;
                    }
                }
                return listA.size() - listB.size();
            // All object keys count as equal here. Rows under object keys then fall back to
            // document id order. The real store compares objects member by member.
            default:
                return 0;
        }
    }

    private static int kind(Object key) {
        return key == null ? 0 : key instanceof Boolean ? 1 : key instanceof Number ? 2
                : key instanceof String ? 3 : key instanceof List ? 4 : 5;
    }
}
