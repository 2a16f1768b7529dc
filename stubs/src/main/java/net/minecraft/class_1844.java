// Stand-in for Minecraft's PotionContentsComponent: a base potion and custom effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public record class_1844(Optional<class_6880<class_1842>> comp_2378, List<class_1293> comp_2380) {
    public Iterable<class_1293> method_57397() {
        List<class_1293> all = new ArrayList<>();
        comp_2378.ifPresent(potion -> all.addAll(potion.value().effects()));
        all.addAll(comp_2380);
        return all;
    }
}
