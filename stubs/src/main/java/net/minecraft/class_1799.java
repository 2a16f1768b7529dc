// Stand-in for Minecraft's ItemStack: an item, a count and the data components set on it.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.AIR, 0); // EMPTY

    private final class_1792 item;
    /**
     * The count is final here; Minecraft's ItemStack can change its count, for example with
     * setCount or decrement.
     */
    private final int count;
    private final Map<class_9331<?>, Object> changes = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Returns this stack, whereas Minecraft's ItemStack.set returns the component's previous
     * value.
     */
    public <T> class_1799 set(class_9331<T> type, T value) {
        changes.put(type, value);
        return this;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == class_1802.AIR || count <= 0;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(class_7923.field_41178.method_10221(item));
    }

    public class_2561 method_7964() {
        class_2561 custom = method_65130();
        return custom != null ? custom : method_63693();
    }

    public class_2561 method_63693() {
        return method_58694(class_9334.field_50239);
    }

    public class_2561 method_65130() {
        return method_58694(class_9334.field_49631);
    }

    public class_9326 method_57380() {
        Map<class_9331<?>, Optional<?>> out = new LinkedHashMap<>();
        changes.forEach((type, value) -> out.put(type, Optional.of(value)));
        return new class_9326(out);
    }

    public class_9323 method_57353() {
        Map<class_9331<?>, Object> all = new LinkedHashMap<>(item.defaultComponents());
        all.putAll(changes);
        return new class_9323(all);
    }

    public class_9323 method_58658() {
        return new class_9323(item.defaultComponents());
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9331<? extends T> type) {
        return (T) (changes.containsKey(type) ? changes.get(type) : item.defaultComponents().get(type));
    }

    @Override
    public String toString() {
        return count + " " + class_7923.field_41178.method_10221(item);
    }
}
