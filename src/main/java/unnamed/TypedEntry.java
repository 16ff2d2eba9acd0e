/*
 * Holder that pairs an id, a reflective Type and a name with an optional list of items.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TypedEntry {
    private int id;
    private Type type;
    private ArrayList<? extends Object> items;
    private String name;

    public TypedEntry(int id, Type type, String name) {
        super();
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public TypedEntry(int id) {
        this(id, null, null);
    }

    public int getId() {
        return this.id;
    }

    public Type getType() {
        return this.type;
    }

    public ArrayList<? extends Object> getItems() {
        return this.items;
    }

    /**
     * Stores the caller's list itself, so clearItems later empties that same list.
     */
    public void setItems(ArrayList<? extends Object> items) {
        this.items = items;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Empties the list before dropping it, which affects anyone else holding it. If clear throws,
     * the reference is kept.
     */
    public void clearItems() {
        try {
            if (this.items != null) {
                this.items.clear();
                this.items = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
