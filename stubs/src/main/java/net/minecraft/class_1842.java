// Stand-in for Minecraft's Potion: a named list of effects.
package net.minecraft;

import java.util.List;

public record class_1842(String name, List<class_1293> effects) {
}
