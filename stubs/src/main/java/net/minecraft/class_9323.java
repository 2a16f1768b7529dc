// Stand-in for Minecraft's ComponentMap: a set of item data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Minecraft's ComponentMap is an interface, but this stub is a class built over a copied map.
 */
public class class_9323 {
    final Map<class_9331<?>, Object> values;

    public class_9323(Map<class_9331<?>, Object> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Set<class_9331<?>> method_57831() {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) values.get(type);
    }
}
