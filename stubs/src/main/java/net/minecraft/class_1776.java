// Stand-in for Minecraft's EnderPearlItem.
package net.minecraft;

public class class_1776 extends class_1792 {
}
