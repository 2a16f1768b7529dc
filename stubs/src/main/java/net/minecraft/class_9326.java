// Stand-in for Minecraft's ComponentChanges: a stack's components that differ from its item's defaults.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_9326 {
    private final Map<class_9331<?>, Optional<?>> changes;

    public class_9326(Map<class_9331<?>, Optional<?>> changes) {
        this.changes = changes;
    }

    public Set<Map.Entry<class_9331<?>, Optional<?>>> method_57846() {
        return changes.entrySet();
    }
}
