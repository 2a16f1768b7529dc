// Stand-in for Minecraft's TagKey: a named item tag with the ids of its items.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(class_2960 id, Set<String> members) {
    public boolean contains(class_2960 itemId) {
        return members.contains(itemId.toString());
    }
}
