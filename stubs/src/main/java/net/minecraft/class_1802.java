// Stand-in for Minecraft's Items: the items the mods name, and a few ordinary ones, registered by id.
package net.minecraft;

/**
 * Only these items are registered, unlike Minecraft's Items, which registers every vanilla item.
 */
public final class class_1802 {
    static final class_1792 AIR = item("air", new class_1792());
    public static final class_1792 field_16538 = block("jigsaw");
    public static final class_1792 field_23141 = block("respawn_anchor");
    /**
     * Wind charge, arrows, buckets, crystal, rocket, crossbow and debug stick are plain class_1792
     * here, while Minecraft gives each of them its own Item subclass.
     */
    public static final class_1792 field_49098 = item("wind_charge", new class_1792());
    public static final class_1792 field_8069 = item("tnt_minecart", new class_1792());
    public static final class_1792 field_8077 = block("barrier");
    public static final class_1792 field_8087 = item("tipped_arrow", new class_1792());
    public static final class_1792 field_8107 = item("arrow", new class_1792());
    public static final class_1792 field_8129 = block("rail");
    public static final class_1792 field_8150 = item("lingering_potion", new class_1812());
    public static final class_1792 field_8187 = item("lava_bucket", new class_1792());
    public static final class_1792 field_8211 = block("detector_rail");
    public static final class_1792 field_8236 = item("spectral_arrow", new class_1792());
    public static final class_1792 field_8238 = block("structure_block");
    public static final class_1792 field_8255 = item("shield", new class_1819());
    public static final class_1792 field_8281 = block("obsidian");
    public static final class_1792 field_8288 = item("totem_of_undying", new class_1792());
    public static final class_1792 field_8301 = item("end_crystal", new class_1792());
    public static final class_1792 field_8367 = item("enchanted_golden_apple", new class_1792());
    public static final class_1792 field_8378 = item("fishing_rod", new class_1787());
    public static final class_1792 field_8399 = item("crossbow", new class_1792());
    public static final class_1792 field_8436 = item("splash_potion", new class_1812());
    public static final class_1792 field_8463 = item("golden_apple", new class_1792());
    public static final class_1792 field_8466 = block("ender_chest");
    public static final class_1792 field_8468 = block("repeating_command_block");
    public static final class_1792 field_8542 = block("bedrock");
    public static final class_1792 field_8547 = item("trident", new class_1835());
    public static final class_1792 field_8615 = block("structure_void");
    public static final class_1792 field_8639 = item("firework_rocket", new class_1792());
    public static final class_1792 field_8655 = block("activator_rail");
    public static final class_1792 field_8688 = item("debug_stick", new class_1792());
    public static final class_1792 field_8705 = item("water_bucket", new class_1792());
    public static final class_1792 field_8786 = block("cobweb");
    public static final class_1792 field_8799 = block("chain_command_block");
    public static final class_1792 field_8801 = block("glowstone");
    public static final class_1792 field_8833 = item("elytra", new class_1792());
    public static final class_1792 field_8848 = block("powered_rail");
    public static final class_1792 field_8866 = block("command_block");
    public static final class_1792 field_8868 = item("shears", new class_1820());

    static {
        // Ordinary items the jobs use; the mods never name them.
        block("stone");
        item("diamond", new class_1792());
        item("diamond_sword", new class_1792());
        item("diamond_helmet", new class_1792());
        block("player_head");
        item("shulker_box", new class_1747(new class_2480()));
        item("zombie_spawn_egg", new class_1826());
        item("potion", new class_1812());
        item("ender_pearl", new class_1776());
        item("experience_bottle", new class_1779());
    }

    /**
     * Each block item wraps a fresh plain class_2248 here, not the game's own block for that id.
     */
    private static class_1792 block(String id) {
        return item(id, new class_1747(new class_2248()));
    }

    private static class_1792 item(String id, class_1792 item) {
        return class_7923.field_41178.register("minecraft:" + id, item);
    }

    private class_1802() {}
}
