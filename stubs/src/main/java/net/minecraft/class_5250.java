// Stand-in for Minecraft's MutableText: literal text with appended siblings and formatting.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> formats = EnumSet.noneOf(class_124.class);

    public class_5250(String literal) {
        this.literal = literal;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        formats.add(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) formats.add(f);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return "literal{" + getString() + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Only the rendered string is compared, so texts that differ in formatting or in how they
        // are split count as equal here, while Minecraft's MutableText also compares style and
        // siblings.
        return o instanceof class_5250 t && t.getString().equals(getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }
}
