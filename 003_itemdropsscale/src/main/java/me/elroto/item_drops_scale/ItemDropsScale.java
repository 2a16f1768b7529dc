/*
 * Decides how large dropped item stacks are drawn on the client. On startup it loads the shared
 * config, registers client commands and saves the config when the client stops. scaleFor picks a
 * base scale from a per-item override, a category scale or the general scale, with categories from
 * categoryFor or, for player heads, from SphereMatcher. renderScale can then enlarge that scale by
 * camera distance, measured by squaredDistanceToCamera. Two static tables map canonical category
 * keys to display labels and typed names to canonical keys.
 */
package me.elroto.item_drops_scale;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import me.elroto.item_drops_scale.config.IDSConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1747;
import net.minecraft.class_1776;
import net.minecraft.class_1779;
import net.minecraft.class_1787;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1812;
import net.minecraft.class_1820;
import net.minecraft.class_1826;
import net.minecraft.class_1835;
import net.minecraft.class_1842;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_243;
import net.minecraft.class_2480;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public class ItemDropsScale implements ClientModInitializer {
	public static final String MODID = "item_drops_scale";

	/**
	 * Insertion-ordered, so categoryKeys lists keys in the order they are put. This field must
	 * stay declared before CATEGORY_ALIASES, whose initializer reads it; swapped, it would still
	 * be null during static initialization.
	 */
	private static final Map<String, String> CATEGORY_LABELS = createCategoryLabels();
	private static final Map<String, String> CATEGORY_ALIASES = createCategoryAliases();

	/**
	 * Filled either by onInitializeClient or lazily by config(), whichever runs first.
	 */
	private static IDSConfig CONFIG;

	@Override
	public void onInitializeClient() {
		CONFIG = IDSConfig.load();

		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
			ItemScaleCommands.register(dispatcher)
		);

		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> saveConfig());
	}

	/**
	 * Loads on first use, so callers that run before onInitializeClient still get a config; later
	 * calls return the same instance.
	 */
	public static IDSConfig config() {
		if (CONFIG == null) {
			CONFIG = IDSConfig.load();
		}
		return CONFIG;
	}

	/**
	 * Goes through config(), so saving before anything was loaded first loads and then writes the
	 * config.
	 */
	public static void saveConfig() {
		config().save();
	}

	/** Returns the final scale for any item stack (sphere / category / per-item / general). */
	public static double scaleFor(class_1799 stack) {
		IDSConfig config = config();
		// Starts from the general scale; an item override or a configured category replaces it
		// below.
		double scale = config.generalScale;

		// Item overrides are keyed by the item's registry id as a namespaced string, the same form
		// the player head check compares against.
		String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();

		// Without an item override, player heads are only scaled when they match a sphere.
		if ("minecraft:player_head".equals(itemId) && !config.itemScales.containsKey(itemId)) {
			// Heads take their category from SphereMatcher, never from categoryFor.
			String category = SphereMatcher.match(stack);
			// A head that matches no sphere is drawn at 1.0, ignoring the general scale.
			if (category == null) {
				return 1.0;
			}

			// A matched sphere with no category entry keeps the general scale.
			if (config.categoryScales.containsKey(category)) {
				scale = config.categoryScales.get(category);
			}

			return safeScale(scale);
		}

		// For other items the priority is per-item override, then the categoryFor category, then
		// general. Example: general 1.5, no override, armor mapped to 2.0 gives 2.0.
		if (config.itemScales.containsKey(itemId)) {
			scale = config.itemScales.get(itemId);
		} else {
			String category = categoryFor(stack);

			if (category != null && config.categoryScales.containsKey(category)) {
				scale = config.categoryScales.get(category);
			}
		}

		return safeScale(scale);
	}

	/**
	 * Returns the render-time scale for an item entity.
	 *
	 * <p>When distance scale is above 0.0, the scale grows linearly with the distance to the camera;
	 * set it to 0.0 to disable it.</p>
	 */
	public static double renderScale(double baseScale, double squaredDistanceToCamera) {
		IDSConfig config = config();
		// The base is normalized first, so a negative configured scale becomes a positive fraction
		// before distance growth.
		double scale = safeScale(baseScale);

		// Grows linearly with the true distance: distanceScale 0.05 and squared distance 100 give
		// distance 10 and factor 1 + 0.05 * 10 = 1.5, so base 2.0 becomes 3.0. A value of 0.0 or
		// below skips growth.
		if (config.distanceScale > 0.0) {
			scale *= 1.0 + config.distanceScale * Math.max(0.0, Math.sqrt(Math.max(0.0, squaredDistanceToCamera)));
		}

		return safeScale(scale);
	}

	public static double squaredDistanceToCamera(class_1297 entity) {
		class_310 client = class_310.method_1551();
		// With no client instance or a null field_1773 there is nothing to measure from, so 0.0 is
		// returned, which gives renderScale no growth.
		if (client == null || client.field_1773 == null) {
			return 0.0;
		}

		class_243 cameraPos = client.field_1773.method_19418().method_71156();
		double dx = entity.method_23317() - cameraPos.field_1352;
		double dy = entity.method_23318() - cameraPos.field_1351;
		double dz = entity.method_23321() - cameraPos.field_1350;
		// Left squared; renderScale takes the square root itself and clamps negatives to 0.
		return dx * dx + dy * dy + dz * dz;
	}

	public static Collection<String> categoryKeys() {
		// Returns the key view of the label map in insertion order, without any aliases.
		return CATEGORY_LABELS.keySet();
	}

	public static Optional<String> resolveCategoryKey(String input) {
		// Lookup ignores case under Locale.ROOT, so Gapples resolves to golden_apples; an unknown
		// name gives an empty Optional. The input must not be null.
		return Optional.ofNullable(CATEGORY_ALIASES.get(input.toLowerCase(Locale.ROOT)));
	}

	public static String categoryLabel(String key) {
		// Unknown keys are shown as the key itself.
		return CATEGORY_LABELS.getOrDefault(key, key);
	}

	/** Returns the category key an item belongs to, falling back to "blocks" or "items". */
	public static String categoryFor(class_1799 stack) {
		class_1792 item = stack.method_7909();

		// Checks run top to bottom and the first match wins, so tag-based armor and tool checks
		// win over later rules, and block items reach blocks only after every specific rule, such
		// as shulkers and admin, has missed.
		if (item == class_1802.field_8288) return "totems";
		if (isArmor(stack)) return "armor";
		if (isTool(stack)) return "tools";
		if (item instanceof class_1776) return "pearls";
		if (item == class_1802.field_8301) return "crystals";
		if (item == class_1802.field_8281) return "obsidian";
		if (item == class_1802.field_23141) return "respawn_anchors";
		if (item == class_1802.field_8801) return "glowstone";
		if (item instanceof class_1812 || item == class_1802.field_8436 || item == class_1802.field_8150) return "potions";
		if (item == class_1802.field_8255) return "shield";
		if (item == class_1802.field_8399) return "crossbow";
		if (item == class_1802.field_8463 || item == class_1802.field_8367) return "golden_apples";
		if (item instanceof class_1779) return "xp_bottles";
		if (item == class_1802.field_8107) return "arrows_normal";
		if (item == class_1802.field_8236) return "arrows_spectral";

		// Tipped arrows — classify by potion contents (slowness / slow falling /
		// fire resistance have their own categories; anything else is "tipped other").
		if (item == class_1802.field_8087) {
			// The component may be null; both helpers below treat null as no match, which ends in
			// arrows_tipped_other.
			class_1844 pc = stack.method_58694(class_9334.field_49651);
			// Each category accepts several base potions, and slowness is tested before slow
			// falling and fire resistance, so the first list containing the base wins.
			if (isBasePotion(pc, class_1847.field_8996, class_1847.field_8976, class_1847.field_8989)) return "arrows_slowness";
			if (isBasePotion(pc, class_1847.field_8974, class_1847.field_8964)) return "arrows_slow_falling";
			if (isBasePotion(pc, class_1847.field_8987, class_1847.field_8969)) return "arrows_fire_resistance";

			// Fall back to the effects list when the base potion doesn't match.
			if (hasEffect(pc, class_1294.field_5909)) return "arrows_slowness";
			if (hasEffect(pc, class_1294.field_5906)) return "arrows_slow_falling";
			if (hasEffect(pc, class_1294.field_5918)) return "arrows_fire_resistance";

			return "arrows_tipped_other";
		}

		if (item == class_1802.field_8833) return "elytra";
		if (item == class_1802.field_8639) return "fireworks";
		if (item == class_1802.field_8786) return "cobwebs";
		if (item == class_1802.field_49098) return "wind_charges";
		if (item == class_1802.field_8069) return "minecart_tnt";
		if (isRail(item)) return "rails";
		if (item == class_1802.field_8705) return "water_bucket";
		if (item == class_1802.field_8187) return "lava_bucket";
		if (item == class_1802.field_8466) return "ender_chest";

		// The pattern binds the block item so the shulker test looks only at the block that block
		// items place.
		if (item instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2480) {
			return "shulkers";
		}

		if (isAdmin(item)) return "admin";
		if (item instanceof class_1826) return "spawn_eggs";
		// Leftover block items become blocks and everything else items, so the result is never
		// null.
		if (item instanceof class_1747) return "blocks";
		return "items";
	}

	/**
	 * Non-negative values pass through. Negative values shrink from 1.0 with a floor of 0.01:
	 * -0.25 gives 0.75, and -3 gives 0.01 instead of a negative scale.
	 */
	public static double safeScale(double value) {
		return value >= 0.0 ? value : Math.max(0.01, 1.0 + value);
	}

	/**
	 * A match on any one of four item tags counts as armor.
	 */
	private static boolean isArmor(class_1799 stack) {
		return stack.method_31573(class_3489.field_48297)
			|| stack.method_31573(class_3489.field_48296)
			|| stack.method_31573(class_3489.field_48295)
			|| stack.method_31573(class_3489.field_48294);
	}

	/**
	 * Tools match any of six item tags or are instances of one of three item classes.
	 */
	private static boolean isTool(class_1799 stack) {
		class_1792 item = stack.method_7909();
		return stack.method_31573(class_3489.field_42611)
			|| stack.method_31573(class_3489.field_42612)
			|| stack.method_31573(class_3489.field_42613)
			|| stack.method_31573(class_3489.field_42614)
			|| stack.method_31573(class_3489.field_42615)
			|| stack.method_31573(class_3489.field_63257)
			|| item instanceof class_1835
			|| item instanceof class_1787
			|| item instanceof class_1820;
	}

	private static boolean isRail(class_1792 item) {
		return item == class_1802.field_8129
			|| item == class_1802.field_8848
			|| item == class_1802.field_8211
			|| item == class_1802.field_8655;
	}

	/**
	 * Nine exact item constants, checked after shulkers and before spawn eggs and generic blocks.
	 */
	private static boolean isAdmin(class_1792 item) {
		return item == class_1802.field_8077
			|| item == class_1802.field_8542
			|| item == class_1802.field_8866
			|| item == class_1802.field_8468
			|| item == class_1802.field_8799
			|| item == class_1802.field_8238
			|| item == class_1802.field_8615
			|| item == class_1802.field_8688
			|| item == class_1802.field_16538;
	}

	/** True if the potion contents component has one of the given potions as its base type. */
	@SafeVarargs
	private static boolean isBasePotion(class_1844 pc, class_6880<class_1842>... candidates) {
		// A null component or an absent base potion counts as no match.
		if (pc == null) return false;

		Optional<class_6880<class_1842>> opt = pc.comp_2378();

		if (opt.isEmpty()) return false;

		class_6880<class_1842> base = opt.get();

		for (class_6880<class_1842> candidate : candidates) {
			// Holders are compared with equals, so a candidate must be the same entry as the base.
			if (base.equals(candidate)) return true;
		}

		return false;
	}

	/** True if the potion contents component contains the given status effect in its effects list. */
	private static boolean hasEffect(class_1844 pc, class_6880<class_1291> type) {
		if (pc == null) return false;

		// Scans every effect instance in the component and stops at the first whose type equals
		// the requested one.
		for (class_1293 inst : pc.method_57397()) {
			if (inst.method_5579().equals(type)) return true;
		}

		return false;
	}

	/**
	 * categoryFor never returns the last seven keys; those sphere categories reach scaleFor only
	 * through SphereMatcher.
	 */
	private static Map<String, String> createCategoryLabels() {
		Map<String, String> labels = new LinkedHashMap<>();

		labels.put("blocks", "Blocks");
		labels.put("items", "Items");
		labels.put("spawn_eggs", "Spawn Eggs");
		labels.put("admin", "Admin Items");

		labels.put("shulkers", "Shulkers");
		labels.put("armor", "Armor");
		labels.put("tools", "Tools");

		labels.put("totems", "Totems");
		labels.put("pearls", "Pearls");
		labels.put("crystals", "Crystals");
		labels.put("obsidian", "Obsidian");
		labels.put("respawn_anchors", "Respawn Anchors");
		labels.put("glowstone", "Glowstone");
		labels.put("potions", "Potions");
		labels.put("shield", "Shield");
		labels.put("crossbow", "Crossbow");

		labels.put("golden_apples", "Golden Apples");
		labels.put("xp_bottles", "XP Bottles");
		labels.put("arrows_normal", "Arrows (Normal)");
		labels.put("arrows_spectral", "Arrows (Spectral)");
		labels.put("arrows_slowness", "Arrows (Slowness)");
		labels.put("arrows_slow_falling", "Arrows (Slow Falling)");
		labels.put("arrows_fire_resistance", "Arrows (Fire Resistance)");
		labels.put("arrows_tipped_other", "Arrows (Tipped Other)");
		labels.put("elytra", "Elytra");
		labels.put("fireworks", "Fireworks");
		labels.put("cobwebs", "Cobwebs");
		labels.put("wind_charges", "Wind Charges");
		labels.put("minecart_tnt", "Minecart TNT");
		labels.put("rails", "Rails");
		labels.put("water_bucket", "Water Bucket");
		labels.put("lava_bucket", "Lava Bucket");
		labels.put("ender_chest", "Ender Chest");

		labels.put("epic", "Epic Sphere");
		labels.put("immortality", "Immortality Sphere");
		labels.put("ammortality", "Ammortality Sphere");
		labels.put("common", "Common Sphere");
		labels.put("mythic", "Mythic Sphere");
		labels.put("legendary", "Legendary Sphere");
		labels.put("cerber", "Cerber Sphere");

		return labels;
	}

	private static Map<String, String> createCategoryAliases() {
		Map<String, String> aliases = new LinkedHashMap<>();

		// Each canonical key first maps to itself, so both canonical keys and the extra spellings
		// below resolve.
		for (String key : CATEGORY_LABELS.keySet()) {
			aliases.put(key, key);
		}

		// Extra spellings must be lowercase because input is lowercased before lookup, and each
		// target must be a key of CATEGORY_LABELS.
		aliases.put("spawn-eggs", "spawn_eggs");
		aliases.put("admin_items", "admin");
		aliases.put("admin-items", "admin");

		aliases.put("gapple", "golden_apples");
		aliases.put("gapples", "golden_apples");
		aliases.put("xp", "xp_bottles");
		aliases.put("exp_bottles", "xp_bottles");
		aliases.put("ender_chests", "ender_chest");
		aliases.put("tnt_minecart", "minecart_tnt");
		aliases.put("minecart_with_tnt", "minecart_tnt");
		aliases.put("arrows", "arrows_normal");
		aliases.put("normal_arrows", "arrows_normal");
		aliases.put("spectral_arrows", "arrows_spectral");
		aliases.put("slowness_arrows", "arrows_slowness");
		aliases.put("slow_falling_arrows", "arrows_slow_falling");
		aliases.put("fire_resistance_arrows", "arrows_fire_resistance");
		aliases.put("tipped_arrows", "arrows_tipped_other");

		// Alternate spellings for sphere categories.
		aliases.put("armortality", "ammortality");
		aliases.put("immortal", "immortality");
		aliases.put("mythical", "mythic");
		aliases.put("cerberus", "cerber");

		return aliases;
	}
}
