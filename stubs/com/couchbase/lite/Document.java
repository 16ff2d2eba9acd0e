// Stand-in for Couchbase Lite 1.4.1's Document: the real storage needs native libraries with no
// Arm build, and the tests run on x86 and Arm. A save must carry the current _rev, as in the real one.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class Document {
    private Database database;
    private String documentId;

    Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }

    public String getId() {
        return documentId;
    }

    public Map<String, Object> getProperties() {
        return database.read(documentId);
    }

    /**
     * The real method returns the new SavedRevision. This one returns nothing, so a caller cannot
     * read the new _rev from the result and must read the properties again.
     */
    public void putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        Map<String, Object> current = database.read(documentId);
        Object rev = current == null ? null : current.get("_rev");
        if (!Objects.equals(rev, properties.get("_rev"))) {
            throw new CouchbaseLiteException("conflict: " + documentId + " is at revision " + rev);
        }
        int generation = rev == null ? 1 : Integer.parseInt(rev.toString().split("-")[0]) + 1;
        Map<String, Object> saved = new HashMap<>(properties);
        saved.put("_id", documentId);
        // The part after the dash is a random hex string, not one worked out from the content as
        // in the real store. Saving the same properties twice therefore never gives the same _rev.
        saved.put("_rev", generation + "-" + UUID.randomUUID().toString().replace("-", ""));
        database.write(documentId, saved);
    }

    public boolean delete() throws CouchbaseLiteException {
        if (!database.remove(documentId)) {
            throw new CouchbaseLiteException("not found: " + documentId);
        }
        return true;
    }
}
