// Stand-in for Minecraft's Registry: entries kept by id, in registration order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    /**
     * A repeated id overwrites the old entry here, where Minecraft's registry throws instead.
     */
    public <V extends T> V register(String id, V value) {
        class_2960 key = class_2960.method_12829(id);
        byId.put(key, value);
        ids.put(value, key);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }
}
