// Stand-in for Minecraft's StatusEffectInstance: an effect type with duration and amplifier.
package net.minecraft;

public record class_1293(class_6880<class_1291> type, int duration, int amplifier) {
    public class_6880<class_1291> method_5579() {
        return type;
    }
}
