// Stand-in for Minecraft's ShearsItem.
package net.minecraft;

public class class_1820 extends class_1792 {
}
