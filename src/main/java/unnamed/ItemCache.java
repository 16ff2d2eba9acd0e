/*
 * Keeps an in-memory list per integer key and mirrors each one to list_<key>.json in the
 * supplier's directory. The directory is asked for again on every file access. Keys must be
 * registered first, because every method ignores unknown keys or returns null for them. Insert and
 * remove rewrite the whole file right after the change. release calls clearItems on each entry and
 * writes no file.
 */
package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One list per registered key, each kept as a JSON file in the directory the supplier gives and
 * read back as the key's registered type. Inserts and removals are saved at once; save(key)
 * writes a list whose items changed in place.
 */
public class ItemCache {
    private static final Gson GSON = new Gson();
    private final Callable<File> dirSupplier;
    /**
     * LinkedHashMap keeps registration order, so loadAll reads files in that order; registering a
     * key again replaces its entry and drops its list.
     */
    private final Map<Integer, TypedEntry> entries = new LinkedHashMap<>();

    public ItemCache(Callable<File> dirSupplier) {
        this.dirSupplier = dirSupplier;
    }

    public void register(int key) {
        // With no type, load parses into a plain ArrayList, so Gson yields generic maps and
        // numbers rather than model objects.
        entries.put(key, new TypedEntry(key));
    }

    public void registerWithType(int key, Type type) {
        entries.put(key, new TypedEntry(key, type, null));
    }

    public ArrayList<?> getList(int key) {
        TypedEntry entry = entries.get(key);
        return entry != null ? entry.getItems() : null;
    }

    public void setList(int key, ArrayList<?> list) {
        TypedEntry entry = entries.get(key);
        if (entry != null) {
            entry.setItems(list);
        }
    }

    public void loadAll() {
        for (int key : entries.keySet()) {
            load(key);
        }
    }

    /**
     * A missing or unreadable file gives an empty list.
     */
    public void load(int key) {
        TypedEntry entry = entries.get(key);
        if (entry == null) {
            return;
        }
        ArrayList<?> items = null;
        File file = getFile(key);
        if (file != null && file.isFile()) {
            try {
                // JsonParser closes the reader whether parsing works or not and returns null on
                // failure, which the line below turns into an empty list.
                items = JsonParser.parse(new FileReader(file),
                        entry.getType() != null ? entry.getType() : ArrayList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After load, a registered key never holds a null list.
        entry.setItems(items != null ? items : new ArrayList<>());
    }

    public void save(int key) {
        TypedEntry entry = entries.get(key);
        File file = getFile(key);
        // Nothing is written while the list is null, e.g. after setList(key, null).
        if (entry != null && entry.getItems() != null && file != null) {
            String json = entry.getType() != null ? GSON.toJson(entry.getItems(), entry.getType())
                    : GSON.toJson(entry.getItems());
            FileUtils.writeFile(file.getParent(), file.getName(), json);
        }
    }

    public void insert(int key, int pos, Object item) {
        TypedEntry entry = entries.get(key);
        if (entry != null) {
            if (entry.getItems() == null) {
                entry.setItems(new ArrayList<>());
            }
            ((ArrayList<Object>) entry.getItems()).add(pos, item);
            save(key);
        }
    }

    public boolean remove(int key, Object item) {
        ArrayList<?> list = getList(key);
        // remove uses equals, so for models the first item with the same id is removed, even if it
        // is a different instance.
        if (list != null && list.remove(item)) {
            save(key);
            return true;
        }
        return false;
    }

    public void release() {
        for (TypedEntry entry : entries.values()) {
            entry.clearItems();
        }
    }

    private File getFile(int key) {
        try {
            // Asked on every call. A null directory or a throwing supplier gives a null file,
            // which makes save do nothing and load return an empty list.
            File dir = dirSupplier.call();
            if (dir != null) {
                return new File(dir, "list_" + key + ".json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
