/*
 * Holds every user setting as a public field serialized to JSON, and builds both the handler that
 * loads and saves them and the settings screen that edits them. buildHandler points the serializer
 * at a file in the loader's config directory; the main class stores the returned handler and later
 * reads its instance. createScreen binds each screen option directly to fields of that same
 * instance through getter and setter lambdas, so edits land in the object scaleFor reads. Most
 * numeric options share the slider helper, whose bounds come from the constants below.
 */
package me.elroto.item_drops_scale.config;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.DoubleSliderControllerBuilder;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;

import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.elroto.item_drops_scale.ItemDropsScale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

public class IDSConfig {

    // General toggles
    @SerialEntry public boolean enabled = true;
    /**
     * Used as the result only while categoryOverrides is false. A negative value is treated by
     * safeScale as a change from 1.0, not as a size.
     */
    @SerialEntry public double generalScale = 1.0;
    /**
     * When true, scaleFor stops using generalScale and takes one of the gen_ or pvp_ fields below
     * for each stack.
     */
    @SerialEntry public boolean categoryOverrides = false;

    // Distance scaling
    @SerialEntry public boolean distance_scale_enabled = false;
    /**
     * Edited on the screen with its own slider, from 0.0 to 3.0 in steps of 0.001, rather than the
     * shared bounds.
     */
    @SerialEntry public double distance_scale_strength = 0.02;

    // General section
    @SerialEntry public double gen_blocks = 1.0;
    /**
     * Fallback for any stack that matched no earlier check and is not a block item.
     */
    @SerialEntry public double gen_items = 1.0;
    /**
     * Checked after gen_admin but before gen_blocks and gen_items in scaleFor.
     */
    @SerialEntry public double gen_spawn_eggs = 1.0;
    /**
     * Applies to the nine items listed in isAdmin, once none of the PvP checks or the shulker
     * check matched.
     */
    @SerialEntry public double gen_admin = 1.0;
    /**
     * Checked ahead of gen_blocks, so a block item whose block is of the shulker type takes this
     * value, not the block value.
     */
    @SerialEntry public double gen_shulkers = 1.0;

    // PvP categories (strong)
    @SerialEntry public double pvp_armor = 1.0;
    /**
     * Matches through two item tags or three specific items; pvp_armor is tested first, so a stack
     * that fits both uses the armor value.
     */
    @SerialEntry public double pvp_tools = 1.0;
    @SerialEntry public double pvp_totems = 1.0;
    @SerialEntry public double pvp_pearls = 1.0;
    @SerialEntry public double pvp_crystals = 1.0;
    @SerialEntry public double pvp_obsidian = 1.0;
    @SerialEntry public double pvp_respawn_anchors = 1.0;
    @SerialEntry public double pvp_glowstone = 1.0;
    /**
     * Covers three item checks: one item class and two specific items.
     */
    @SerialEntry public double pvp_potions = 1.0;
    @SerialEntry public double pvp_shield = 1.0;
    @SerialEntry public double pvp_crossbow = 1.0;
    @SerialEntry public double pvp_golden_apples = 1.0;
    @SerialEntry public double pvp_xp_bottles = 1.0;

    // PvP section (arrows etc.)
    @SerialEntry public double pvp_arrows_normal = 1.0;
    @SerialEntry public double pvp_arrows_spectral = 1.0;
    /**
     * Used for two arrow cases: a base potion in the first group, or failing any base match, a
     * custom effect matching the first effect check.
     */
    @SerialEntry public double pvp_arrows_slowness = 1.0;
    @SerialEntry public double pvp_arrows_slow_falling = 1.0;
    @SerialEntry public double pvp_arrows_fire_resistance = 1.0;
    /**
     * Catch-all for that arrow item when no base-potion group and no effect check matched.
     */
    @SerialEntry public double pvp_arrows_tipped_other = 1.0;
    @SerialEntry public double pvp_elytra = 1.0;
    @SerialEntry public double pvp_fireworks = 1.0;
    @SerialEntry public double pvp_cobwebs = 1.0;

    // PvP section (more PvP utils)
    @SerialEntry public double pvp_wind_charges = 1.0;
    @SerialEntry public double pvp_minecart_tnt = 1.0;
    /**
     * Applies to the four items listed in isRail.
     */
    @SerialEntry public double pvp_rails = 1.0;
    @SerialEntry public double pvp_water_bucket = 1.0;
    @SerialEntry public double pvp_lava_bucket = 1.0;
    @SerialEntry public double pvp_ender_chest = 1.0;

    // Slider bounds
    private static final double MIN = -5.0, MAX = 5.0, STEP = 0.01;

    /**
     * Each call builds a new handler; callers must load it before reading values, as
     * onInitializeClient does.
     */
    public static ConfigClassHandler<IDSConfig> buildHandler() {
        // Put it in config dir as JSON
        Path p = FabricLoader.getInstance().getConfigDir().resolve("item_drops_scale.json");
        // The id pairs the mod id with the path config, and the serializer reads and writes JSON
        // at the path computed above.
        return ConfigClassHandler.createBuilder(IDSConfig.class)
                .id(class_2960.method_60655(ItemDropsScale.MODID, "config"))
                .serializer(handler -> GsonConfigSerializerBuilder.create(handler)
                        .setPath(p)
                        .build())
                .build();
    }

    /** Build the YACL screen on demand (so it always uses the latest values). */
    public static class_437 createScreen(class_437 parent) {
        // Reads the static handler, so the screen can only be opened after onInitializeClient has
        // set it.
        ConfigClassHandler<IDSConfig> handler = ItemDropsScale.HANDLER;
        // Every option lambda below closes over this one instance, so setters write straight into
        // the object scaleFor reads.
        IDSConfig inst = handler.instance();

        // ----- General tab options -----
        Option<Boolean> enabled = Option.<Boolean>createBuilder()
                .name(class_2561.method_30163("Enabled"))
                .binding(true, () -> inst.enabled, v -> inst.enabled = v)
                .controller(o -> BooleanControllerBuilder.create(o))
                .build();

        // Built through the shared slider, so its reset default is 1.0 and its range is MIN to
        // MAX.
        Option<Double> globalScale = slider("General Scale",
                () -> inst.generalScale, v -> inst.generalScale = v);

        // The binding default false matches the field initializer, so a reset returns to the
        // general-scale-only path.
        Option<Boolean> perCat = Option.<Boolean>createBuilder()
                .name(class_2561.method_30163("Enable Per-Category Overrides"))
                .binding(false, () -> inst.categoryOverrides, v -> inst.categoryOverrides = v)
                .controller(o -> BooleanControllerBuilder.create(o))
                .build();

        // Its binding default false matches the field initializer.
        Option<Boolean> distEnabled = Option.<Boolean>createBuilder()
                .name(class_2561.method_30163("Enable Distance Scaling"))
                .binding(false, () -> inst.distance_scale_enabled, v -> inst.distance_scale_enabled = v)
                .controller(o -> BooleanControllerBuilder.create(o))
                .build();

        // The binding default 0.02 matches the field initializer; the range starting at 0.0 keeps
        // the screen from setting a negative strength.
        Option<Double> distStrength = Option.<Double>createBuilder()
                .name(class_2561.method_30163("Distance Strength"))
                .binding(0.02, () -> inst.distance_scale_strength, v -> inst.distance_scale_strength = v)
                .controller(o -> DoubleSliderControllerBuilder.create(o).range(0.0, 3.0).step(0.001))
                .build();

        // Distance options sit in Main next to the scale, while the override toggle gets a group
        // of its own.
        OptionGroup generalMain = OptionGroup.createBuilder()
                .name(class_2561.method_30163("Main"))
                .option(enabled)
                .option(globalScale)
                .option(distEnabled)
                .option(distStrength)
                .build();

        // Holds only the override switch, kept apart from the sliders it enables on the
        // Per-Category tab.
        OptionGroup generalTog = OptionGroup.createBuilder()
                .name(class_2561.method_30163("Per-Category"))
                .option(perCat)
                .build();

        // Groups are listed in display order: Main first, then the override toggle.
        ConfigCategory catGeneral = ConfigCategory.createBuilder()
                .name(class_2561.method_30163("General"))
                .group(generalMain)
                .group(generalTog)
                .build();

        // ----- Per-Category tab options -----
        OptionGroup generalSection = OptionGroup.createBuilder()
                .name(class_2561.method_30163("General Section"))
                .option(slider("Blocks", () -> inst.gen_blocks, v -> inst.gen_blocks = v))
                .option(slider("Items (non-block)", () -> inst.gen_items, v -> inst.gen_items = v))
                .option(slider("Spawn Eggs", () -> inst.gen_spawn_eggs, v -> inst.gen_spawn_eggs = v))
                .option(slider("Admin Items", () -> inst.gen_admin, v -> inst.gen_admin = v))
                .option(slider("Shulkers", () -> inst.gen_shulkers, v -> inst.gen_shulkers = v))
                .build();

        // Sections A to C follow the field declaration order, and each setter writes directly into
        // inst.
        OptionGroup pvpSectionA = OptionGroup.createBuilder()
                .name(class_2561.method_30163("PvP Section A"))
                .option(slider("Armor", () -> inst.pvp_armor, v -> inst.pvp_armor = v))
                .option(slider("Tools", () -> inst.pvp_tools, v -> inst.pvp_tools = v))
                .option(slider("Totems", () -> inst.pvp_totems, v -> inst.pvp_totems = v))
                .option(slider("Pearls", () -> inst.pvp_pearls, v -> inst.pvp_pearls = v))
                .option(slider("Crystals", () -> inst.pvp_crystals, v -> inst.pvp_crystals = v))
                .option(slider("Obsidian", () -> inst.pvp_obsidian, v -> inst.pvp_obsidian = v))
                .option(slider("Respawn Anchors", () -> inst.pvp_respawn_anchors, v -> inst.pvp_respawn_anchors = v))
                .option(slider("Glowstone", () -> inst.pvp_glowstone, v -> inst.pvp_glowstone = v))
                .option(slider("Potions", () -> inst.pvp_potions, v -> inst.pvp_potions = v))
                .option(slider("Shield", () -> inst.pvp_shield, v -> inst.pvp_shield = v))
                .option(slider("Crossbow", () -> inst.pvp_crossbow, v -> inst.pvp_crossbow = v))
                .build();

        OptionGroup pvpSectionB = OptionGroup.createBuilder()
                .name(class_2561.method_30163("PvP Section B"))
                .option(slider("Golden Apples", () -> inst.pvp_golden_apples, v -> inst.pvp_golden_apples = v))
                .option(slider("XP Bottles", () -> inst.pvp_xp_bottles, v -> inst.pvp_xp_bottles = v))
                .option(slider("Arrows (Normal)", () -> inst.pvp_arrows_normal, v -> inst.pvp_arrows_normal = v))
                .option(slider("Arrows (Spectral)", () -> inst.pvp_arrows_spectral, v -> inst.pvp_arrows_spectral = v))
                .option(slider("Arrows (Slowness)", () -> inst.pvp_arrows_slowness, v -> inst.pvp_arrows_slowness = v))
                .option(slider("Arrows (Slow Falling)", () -> inst.pvp_arrows_slow_falling, v -> inst.pvp_arrows_slow_falling = v))
                .option(slider("Arrows (Fire Resistance)", () -> inst.pvp_arrows_fire_resistance, v -> inst.pvp_arrows_fire_resistance = v))
                .option(slider("Arrows (Tipped Other)", () -> inst.pvp_arrows_tipped_other, v -> inst.pvp_arrows_tipped_other = v))
                .option(slider("Elytra", () -> inst.pvp_elytra, v -> inst.pvp_elytra = v))
                .option(slider("Fireworks", () -> inst.pvp_fireworks, v -> inst.pvp_fireworks = v))
                .option(slider("Cobwebs", () -> inst.pvp_cobwebs, v -> inst.pvp_cobwebs = v))
                .build();

        OptionGroup pvpSectionC = OptionGroup.createBuilder()
                .name(class_2561.method_30163("PvP Section C"))
                .option(slider("Wind Charges", () -> inst.pvp_wind_charges, v -> inst.pvp_wind_charges = v))
                .option(slider("Minecart w/ TNT", () -> inst.pvp_minecart_tnt, v -> inst.pvp_minecart_tnt = v))
                .option(slider("Rails", () -> inst.pvp_rails, v -> inst.pvp_rails = v))
                .option(slider("Water Bucket", () -> inst.pvp_water_bucket, v -> inst.pvp_water_bucket = v))
                .option(slider("Lava Bucket", () -> inst.pvp_lava_bucket, v -> inst.pvp_lava_bucket = v))
                .option(slider("Ender Chests", () -> inst.pvp_ender_chest, v -> inst.pvp_ender_chest = v))
                .build();

        // Group order here only sets display order on the tab; the branch order in scaleFor still
        // decides which field applies to a stack.
        ConfigCategory catPer = ConfigCategory.createBuilder()
                .name(class_2561.method_30163("Per-Category"))
                .group(generalSection)
                .group(pvpSectionA)
                .group(pvpSectionB)
                .group(pvpSectionC)
                .build();

        // Build YACL with our handler and categories
        return YetAnotherConfigLib.create(
                handler,
                (defaults, config, builder) -> builder
                        .title(class_2561.method_30163("Item Drops Scale"))
                        .category(catGeneral)
                        .category(catPer)
        ).generateScreen(parent);
    }

    /**
     * Every slider built here shares reset default 1.0, range MIN to MAX and step STEP. A value
     * set at 0.0 gives size 0, while a negative one becomes 1 plus that value, floored at 0.01, in
     * safeScale.
     */
    private static Option<Double> slider(String name, Supplier<Double> get, Consumer<Double> set) {
        return Option.<Double>createBuilder()
                .name(class_2561.method_30163(name))
                .binding(1.0, get, set)
                .controller(o -> DoubleSliderControllerBuilder.create(o).range(MIN, MAX).step(STEP))
                .build();
    }
}
