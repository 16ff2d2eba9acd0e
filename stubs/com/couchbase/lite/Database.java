// Stand-in for Couchbase Lite 1.4.1's Database: the real storage needs native libraries with no
// Arm build, and the tests run on x86 and Arm. Each document is one JSON file in the folder.
package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Database {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private File dir;

    Database(File dir) {
        this.dir = dir;
    }

    public Document getDocument(String documentId) {
        if (documentId == null || documentId.isEmpty()) {
            return null;
        }
        return new Document(this, documentId);
    }

    /**
     * Every call gives a new View with no mapper, whatever the name, so setMap must be called on
     * the same object before createQuery. Otherwise the query throws a NullPointerException from
     * the mapper call. The real database keeps one view per name and returns it again.
     */
    public View getView(String name) {
        return new View(this);
    }

    /**
     * Nothing is released or flushed here, because every write already went to its file. This
     * always gives true.
     */
    public boolean close() {
        return true;
    }

    List<String> getDocumentIds() throws CouchbaseLiteException {
        List<String> ids = new ArrayList<>();
        String[] names = dir.list();
        if (names == null) {
            throw new CouchbaseLiteException("database folder is gone: " + dir);
        }
        for (String name : names) {
            if (name.endsWith(".json")) {
                try {
                    ids.add(URLDecoder.decode(name.substring(0, name.length() - 5), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return ids;
    }

    // The stored properties, or null when the document does not exist.
    @SuppressWarnings("unchecked")
    Map<String, Object> read(String documentId) {
        File file = file(documentId);
        if (!file.isFile()) {
            return null;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return (Map<String, Object>) toValue(new JsonParser().parse(json));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void write(String documentId, Map<String, Object> properties) throws CouchbaseLiteException {
        try {
            Files.write(file(documentId).toPath(), GSON.toJson(properties).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CouchbaseLiteException(e.toString());
        }
    }

    boolean remove(String documentId) {
        return file(documentId).delete();
    }

    private File file(String documentId) {
        try {
            return new File(dir, URLEncoder.encode(documentId, "UTF-8") + ".json");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // A copy of the value as it reads back from JSON.
    static Object copy(Object value) {
        return toValue(GSON.toJsonTree(value));
    }

    // JSON to plain values as Couchbase Lite gives them: whole numbers stay Integer or Long.
    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        if (number.matches("-?\\d{1,18}")) {
            long value = Long.parseLong(number);
            return value == (int) value ? (Object) (int) value : (Object) value;
        }
        return primitive.getAsDouble();
    }
}
