// Stand-in for Minecraft's TridentItem.
package net.minecraft;

public class class_1835 extends class_1792 {
}
