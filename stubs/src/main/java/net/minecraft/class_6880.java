// Stand-in for Minecraft's RegistryEntry: a registered value with its id.
package net.minecraft;

public final class class_6880<T> {
    private final String id;
    private final T value;

    public class_6880(String id, T value) {
        this.id = id;
        this.value = value;
    }

    public T value() {
        return value;
    }

    @Override
    public String toString() {
        return "Reference{" + id + "}";
    }
}
