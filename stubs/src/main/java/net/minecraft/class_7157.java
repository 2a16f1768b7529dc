// Stand-in for Minecraft's CommandRegistryAccess: handed to command registration; the mods read nothing from it.
package net.minecraft;

public class class_7157 {
}
