/*
 * Base for records kept by CouchbaseStore: queryItems assigns the document id, and updateDocument
 * writes getPropertiesToImport.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public abstract class DocumentItem {
    private String docId;

    public String getDocId(final Context context) {
        return this.docId;
    }

    public void setDocId(final String value) {
        this.docId = value;
    }

    public abstract Map<String, Object> getPropertiesToImport();
}
