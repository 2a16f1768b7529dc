// Stand-in for Minecraft's TextRenderer: text is recorded as strings by class_332, so it holds nothing.
package net.minecraft;

public class class_327 {
}
