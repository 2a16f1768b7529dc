/*
 * Computes the size multiplier for a dropped item stack from the user's config, and ties that
 * config's load and save to the client lifecycle. onInitializeClient builds the handler, loads the
 * stored values and registers a save for when the client stops. scaleFor then reads the handler's
 * live instance on every call. When per-category overrides are on, scaleFor walks an ordered chain
 * of item checks, backed by the private helpers, and the first match picks which config field
 * supplies the value. Every result except the disabled case passes through safeScale.
 */
package me.elroto.item_drops_scale;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;

import java.util.Optional;

import me.elroto.item_drops_scale.config.IDSConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1747;
import net.minecraft.class_1776;
import net.minecraft.class_1779;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_1826;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_2480;
import net.minecraft.class_3489;
import net.minecraft.class_6880;
import net.minecraft.class_9334;

public class ItemDropsScale implements ClientModInitializer {
    public static final String MODID = "item_drops_scale";

    /**
     * Shared by scaleFor and the config screen; it stays null until onInitializeClient runs, so
     * neither may be used before then.
     */
    public static ConfigClassHandler<IDSConfig> HANDLER;

    @Override
    public void onInitializeClient() {
        // Loading right after building means the first scaleFor call already sees the values
        // stored on disk rather than the field initializers.
        HANDLER = IDSConfig.buildHandler();
        HANDLER.load();
        // Writes the current instance back when the client shuts down, so values changed in memory
        // are kept for the next start.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> HANDLER.save());
    }

    /** Final visual item-entity size for this stack. */
    public static double scaleFor(class_1799 stack) {
        IDSConfig c = HANDLER.instance();
        // Disabled returns exactly 1.0 and skips safeScale, so no other config value affects the
        // size.
        if (!c.enabled) return 1.0;

        // With overrides off this value is returned as is. With overrides on, every branch below,
        // including the final else, replaces it, so generalScale then has no effect.
        double s = c.generalScale;

        // The chain is first-match-wins: an item that fits two checks takes the earlier one, so
        // the PvP checks sit ahead of the broad general fallbacks, and moving a branch changes
        // which field applies.
        if (c.categoryOverrides) {
            class_1792 it = stack.method_7909();

            // PvP strong first
            if (it == class_1802.field_8288) s = c.pvp_totems;
            else if (isArmor(stack)) s = c.pvp_armor;
            else if (isTool(stack)) s = c.pvp_tools;
            else if (it instanceof class_1776) s = c.pvp_pearls;
            else if (it == class_1802.field_8301) s = c.pvp_crystals;
            else if (it == class_1802.field_8281) s = c.pvp_obsidian;
            else if (it == class_1802.field_23141) s = c.pvp_respawn_anchors;
            else if (it == class_1802.field_8801) s = c.pvp_glowstone;
            else if (it instanceof class_1812 || it == class_1802.field_8436 || it == class_1802.field_8150) s = c.pvp_potions;
            else if (it == class_1802.field_8255) s = c.pvp_shield;
            else if (it == class_1802.field_8399) s = c.pvp_crossbow;
            else if (it == class_1802.field_8463 || it == class_1802.field_8367) s = c.pvp_golden_apples;
            else if (it instanceof class_1779) s = c.pvp_xp_bottles;
            else if (it == class_1802.field_8107) s = c.pvp_arrows_normal;
            else if (it == class_1802.field_8236) s = c.pvp_arrows_spectral;
            else if (it == class_1802.field_8087) {
                // The component may be null; both helpers treat null as no match, so such an arrow
                // falls through to pvp_arrows_tipped_other.
                class_1844 pc = stack.method_58694(class_9334.field_49651);
                // The base potion is checked before custom effects. A stack whose base matches a
                // group takes that group's field even if its effect list would match a later
                // check. For example, a base in the first group plus an effect matching the
                // fire-resistance check still gets pvp_arrows_slowness.
                if (isBasePotion(pc, class_1847.field_8996, class_1847.field_8976, class_1847.field_8989)) {
                    s = c.pvp_arrows_slowness;
                } else if (isBasePotion(pc, class_1847.field_8974, class_1847.field_8964)) {
                    s = c.pvp_arrows_slow_falling;
                } else if (isBasePotion(pc, class_1847.field_8987, class_1847.field_8969)) {
                    s = c.pvp_arrows_fire_resistance;
                } else if (hasEffect(pc, class_1294.field_5909)) {
                    s = c.pvp_arrows_slowness;
                } else if (hasEffect(pc, class_1294.field_5906)) {
                    s = c.pvp_arrows_slow_falling;
                } else if (hasEffect(pc, class_1294.field_5918)) {
                    s = c.pvp_arrows_fire_resistance;
                } else {
                    // Reached when neither the base potion nor any listed effect matched, which
                    // includes a null component.
                    s = c.pvp_arrows_tipped_other;
                }
            }
            else if (it == class_1802.field_8833) s = c.pvp_elytra;
            else if (it == class_1802.field_8639) s = c.pvp_fireworks;
            else if (it == class_1802.field_8786) s = c.pvp_cobwebs;
            else if (it == class_1802.field_49098) s = c.pvp_wind_charges;
            else if (it == class_1802.field_8069) s = c.pvp_minecart_tnt;
            else if (isRail(it)) s = c.pvp_rails;
            else if (it == class_1802.field_8705) s = c.pvp_water_bucket;
            else if (it == class_1802.field_8187) s = c.pvp_lava_bucket;
            else if (it == class_1802.field_8466) s = c.pvp_ender_chest;

            // General then
            else if (it instanceof class_1747 bi && bi.method_7711() instanceof class_2480) s = c.gen_shulkers;
            else if (isAdmin(it)) s = c.gen_admin;
            else if (it instanceof class_1826) s = c.gen_spawn_eggs;
            else if (it instanceof class_1747) s = c.gen_blocks;
            else s = c.gen_items;
        }

        return safeScale(s);
    }

    /** If config shows a negative delta (e.g. -1.50), convert to multiplier. */
    private static double safeScale(double v) {
        // Non-negative values pass through unchanged, including 0.0. Negative values are read as a
        // change from 1.0 and floored at 0.01. For example, -0.25 gives 0.75, -1.5 gives max(0.01,
        // -0.5) = 0.01, and the slider minimum -5.0 also gives 0.01.
        return (v >= 0.0) ? v : Math.max(0.01, 1.0 + v);
    }

    // ---- helpers ----
    private static boolean isTool(class_1799 stack) {
        class_1792 it = stack.method_7909();
        // True if the stack carries either of two item tags, or if it is one of three specific
        // items.
        return stack.method_31573(class_3489.field_48306) || stack.method_31573(class_3489.field_48304)
                || it == class_1802.field_8547 || it == class_1802.field_8378 || it == class_1802.field_8868;
    }
    private static boolean isArmor(class_1799 stack) {
        // True if the stack carries any one of five item tags; the tags are tested in order and
        // the test stops at the first match.
        return stack.method_31573(class_3489.field_48303) || stack.method_31573(class_3489.field_48302)
                || stack.method_31573(class_3489.field_48301) || stack.method_31573(class_3489.field_48300)
                || stack.method_31573(class_3489.field_48299);
    }
    private static boolean isRail(class_1792 it) {
        return it == class_1802.field_8129 || it == class_1802.field_8848 || it == class_1802.field_8211 || it == class_1802.field_8655;
    }
    private static boolean isAdmin(class_1792 it) {
        return it == class_1802.field_8077 || it == class_1802.field_8542 || it == class_1802.field_8866 || it == class_1802.field_8468
                || it == class_1802.field_8799 || it == class_1802.field_8238 || it == class_1802.field_8615
                || it == class_1802.field_8688 || it == class_1802.field_16538;
    }
    /**
     * Compares only the base potion held in the optional. An absent component, an empty optional
     * or an empty candidate list all give false.
     */
    private static boolean isBasePotion(class_1844 pc, class_6880<class_1842>... candidates) {
        if (pc == null) return false;
        Optional<class_6880<class_1842>> opt = pc.comp_2378();
        if (opt.isEmpty()) return false;
        class_6880<class_1842> base = opt.get();
        for (class_6880<class_1842> c : candidates) if (base.equals(c)) return true;
        return false;
    }
    private static boolean hasEffect(class_1844 pc, class_6880<class_1291> type) {
        if (pc == null) return false;
        // Scans the component's effect list and compares only each entry's effect type with the
        // one asked for.
        for (class_1293 e : pc.method_57397()) if (e.method_5579().equals(type)) return true;
        return false;
    }
}
