// Stand-in for Minecraft: Registry, its entries with their ids.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> implements Iterable<T> {

    final Map<T, String> ids = new LinkedHashMap<>();

    public String method_10221(T entry) {
        return ids.get(entry);
    }

    public T get(String id) {
        for (T entry : this) {
            if (ids.get(entry).equals(id)) {
                return entry;
            }
        }
        // Unknown ids throw here; Minecraft's item registry returns its default entry, air.
        throw new IllegalArgumentException("Unknown id: " + id);
    }

    @Override
    public Iterator<T> iterator() {
        return ids.keySet().iterator();
    }
}
