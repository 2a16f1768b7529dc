// Stand-in for Minecraft's Entity: something placed in the world.
package net.minecraft;

public class class_1297 {
    /**
     * The position is fixed at construction, unlike Minecraft's Entity, which moves.
     */
    private final class_243 pos;

    public class_1297(class_243 pos) {
        this.pos = pos;
    }

    public double method_23317() {
        return pos.field_1352;
    }

    public double method_23318() {
        return pos.field_1351;
    }

    public double method_23321() {
        return pos.field_1350;
    }

    public double method_5707(class_243 other) {
        double dx = pos.field_1352 - other.field_1352, dy = pos.field_1351 - other.field_1351, dz = pos.field_1350 - other.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
}
