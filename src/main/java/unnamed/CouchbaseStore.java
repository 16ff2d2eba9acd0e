/*
 * Abstract base for a Couchbase Lite store kept in a caller-chosen directory. open or
 * openEncrypted builds a Manager over DatabaseContext and sets opened, and queryItems,
 * updateDocument and deleteDocument then work on that database. Subclasses supply the view name,
 * version and mapper that queryItems reads through, and createItem turns each matching row into a
 * DocumentItem. opened is shared state: queryItems does nothing until it is true, and errors in
 * createView, updateDocument or deleteDocument clear it until open succeeds again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class CouchbaseStore {
    public static final String TAG = CouchbaseStore.class.getSimpleName();
    public Manager manager;
    public Database database;
    public boolean opened;

    private Context context;
    /**
     * Lifetime in seconds used by isExpired; zero or negative means entries never expire.
     */
    private long ttlSeconds;

    public CouchbaseStore(final Context context, final long ttlSec) {
        this.context = context;
        this.ttlSeconds = ttlSec;
    }

    /**
     * Closes the database before its manager and nulls both. opened is cleared even when closing
     * throws, so the next openEncrypted builds a new manager.
     */
    public void close() {
        try {
            if (this.database != null) {
                this.database.close();
                this.database = null;
            }
            if (this.manager != null) {
                this.manager.close();
                this.manager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.opened = false;
    }

    /**
     * Opens without encryption, with the same return and failure rules as openEncrypted.
     */
    public boolean open(final File dir, final String dbName) {
        return this.openEncrypted(dir, dbName, null);
    }

    /**
     * Returns false without doing anything if the store is already open. A non-empty password
     * opens an encrypted database, creating it if needed; otherwise the plain database is fetched.
     * On failure the new manager is closed again, opened stays false and false is returned.
     */
    public boolean openEncrypted(final File dir, final String dbName, final String password) {
        if (!this.opened) {
            try {
                // DatabaseContext points the manager's files and temp directories at dir, so the
                // database files live there rather than in the app's default storage.
                this.manager = new Manager(new DatabaseContext(this.context, dir.getAbsolutePath()), Manager.DEFAULT_OPTIONS);
                if (!TextUtils.isEmpty(password)) {
                    DatabaseOptions options = new DatabaseOptions();
                    options.setCreate(true);
                    options.setEncryptionKey(password);
                    this.database = this.manager.openDatabase(dbName, options);
                } else {
                    this.database = this.manager.getDatabase(dbName);
                }
                this.opened = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Releases whatever was partly opened so a retry starts with a fresh manager.
                close();
            }
        }

        return false;
    }

    /**
     * Returns null when the store is not open, the view cannot be built, or another exception
     * escapes, for example a non-numeric t property. If the query itself throws
     * CouchbaseLiteException, it returns the list built so far, which may be empty.
     */
    public ArrayList<? extends DocumentItem> queryItems(
            int type,
            boolean descending,
            Object startKey,
            Object endKey,
            int limit,
            int skip) {
        if (this.opened) {
            try {
                if (this.manager != null && this.database != null) {
                    View view = this.createView();
                    if (view != null) {
                        Query query = view.createQuery();
                        // Map-only: rows come straight from the mapper, with no reduce step.
                        query.setMapOnly(true);
                        query.setStartKey(startKey);
                        query.setEndKey(endKey);
                        query.setDescending(descending);
                        // A zero or negative limit or skip leaves the query's own default
                        // untouched.
                        if (limit > 0) {
                            query.setLimit(limit);
                        }
                        if (skip > 0) {
                            query.setSkip(skip);
                        }
                        ArrayList<DocumentItem> items = new ArrayList<DocumentItem>();
                        try {
                            QueryEnumerator enumerator = query.run();
                            // Filtering by type happens here, on the stored t property. For
                            // example, with type 2 a row whose t is "2" is kept and one whose t is
                            // "3" is skipped. Each kept item gets the row's document id.
                            if (enumerator != null && enumerator.getCount() > 0) {
                                for (int idx = 0, length = enumerator.getCount(); idx < length; idx++) {
                                    QueryRow row = enumerator.getRow(idx);
                                    Document doc = row.getDocument();
                                    Map<String, Object> properties = doc.getProperties();
                                    if (properties != null && properties.get("t") != null) {
                                        String typeStr = properties.get("t").toString();
                                        if (!TextUtils.isEmpty(typeStr)) {
                                            boolean typeMatched = Integer.parseInt(typeStr) == type;
                                            if (typeMatched) {
                                                DocumentItem item = this.createItem(type, properties);
                                                if (item != null) {
                                                    item.setDocId(doc.getId());
                                                    items.add(item);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (CouchbaseLiteException e) {
                            e.printStackTrace();
                        }
                        return items;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Reads a value whose text form is all digits. For example, 42 or "42" gives 42, while "-5",
     * "4.2", a missing key, or a number too large for int (parseInt throws) all give 0.
     */
    public int getInt(Map<String, Object> props, String key) {
        try {
            if (props != null && props.get(key) != null) {
                String valueStr = props.get(key).toString();
                if (TextUtils.isDigitsOnly(valueStr)) {
                    return Integer.parseInt(valueStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns the value's toString form, or null when props or the key is missing.
     */
    public String getString(Map<String, Object> props, String key) {
        try {
            if (props != null && props.get(key) != null) {
                return props.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same digits-only rule as getInt, parsed as a long; anything else gives 0.
     */
    public long getLong(Map<String, Object> props, String key) {
        try {
            if (props != null && props.get(key) != null) {
                String valueStr = props.get(key).toString();
                if (TextUtils.isDigitsOnly(valueStr)) {
                    return Long.parseLong(valueStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Gets or creates the named view and installs the subclass mapper. The version string tells
     * Couchbase Lite when the map function has changed, so the index can be rebuilt. An exception
     * here clears opened.
     */
    private View createView() {
        if (this.opened) {
            try {
                if (this.manager != null && this.database != null) {
                    View view = this.database.getView(this.getViewName());
                    view.setMap(this.getMapper(), this.getViewVersion());

                    return view;
                }
            } catch (Exception e) {
                e.printStackTrace();

                this.opened = false;
            }
        }

        return null;
    }

    /**
     * Writes the item's properties into the document with its id; getDocument yields a new,
     * unsaved document when none exists yet.
     */
    public boolean updateDocument(DocumentItem item) {
        try {
            if (item != null && this.manager != null && this.database != null) {
                Document doc = this.database.getDocument(item.getDocId(this.context));
                Map<String, Object> existProps = doc.getProperties();
                // For an existing document, copying its current properties keeps _rev, so
                // putProperties saves a new revision on top of it. The item's values then override
                // matching keys: stored {a:1,b:2} plus {b:3} saves {a:1,b:3}.
                if (existProps != null) {
                    Map<String, Object> props = new HashMap<>();
                    props.putAll(existProps);

                    Map<String, Object> modifyProps = item.getPropertiesToImport();
                    // A null property map saves nothing and returns false.
                    if (modifyProps != null) {
                        props.putAll(modifyProps);
                        doc.putProperties(props);

                        return true;
                    }
                } else {
                    // A document never saved before gets only the item's properties.
                    Map<String, Object> modifyProps = item.getPropertiesToImport();
                    if (modifyProps != null) {
                        doc.putProperties(modifyProps);

                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Clears opened, so queryItems returns null until the store is opened again.
            this.opened = false;
        }

        return false;
    }

    /**
     * Returns false for an empty id, for a document that has never been saved (no properties), or
     * on any exception. Otherwise it returns the library's delete result.
     */
    public boolean deleteDocument(final DocumentItem item) {
        try {
            if (this.manager != null && this.database != null && item != null) {
                String id = item.getDocId(this.context);
                if (TextUtils.isEmpty(id)) {
                    return false;
                }

                Document doc = this.database.getDocument(id);
                if (doc != null && doc.getProperties() != null) {
                    return doc.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            this.opened = false;
        }

        return false;
    }

    // createdTime is in milliseconds, the lifetime in seconds; no lifetime means never expired
    public boolean isExpired(final long createdTime) {
        // Example: with a 60-second lifetime and createdTime 1000 ms, the entry is expired once
        // the clock reads 61000 ms or later.
        return this.ttlSeconds > 0 ? System.currentTimeMillis() >= (createdTime + this.ttlSeconds * 1000) : false;
    }

    /**
     * Name of the view that queryItems runs.
     */
    public abstract String getViewName();

    /**
     * Changed whenever getMapper's output changes, so the stored index is rebuilt.
     */
    public abstract String getViewVersion();

    /**
     * Map function whose emitted keys the startKey and endKey of queryItems range over.
     */
    public abstract Mapper getMapper();

    /**
     * Builds an item from a row whose t matches type; returning null drops that row.
     */
    public abstract DocumentItem createItem(int type, Map<String, Object> props);
}
