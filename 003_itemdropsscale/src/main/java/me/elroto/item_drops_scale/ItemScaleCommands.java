/*
 * Builds a client-side command tree under "armitemcustomizer" whose set, get, reset and list
 * branches read and edit the shared config returned by ItemDropsScale.config(). Every branch that
 * changes a value calls ItemDropsScale.saveConfig() right after the edit. A free-form target is
 * resolved first as a category key and then as an item id in the minecraft namespace, so a word
 * that matches both is treated as the category. Chat replies are built by small helpers that put
 * the same bracketed prefix before a colored label and value. scaleText also shows the value after
 * ItemDropsScale.safeScale when that differs from the stored one.
 */
package me.elroto.item_drops_scale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import me.elroto.item_drops_scale.config.IDSConfig;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_7923;

public final class ItemScaleCommands {
    private ItemScaleCommands() {}

    /**
     * Argument ranges are checked by Brigadier before any handler runs, so out-of-range numbers
     * never reach the config. Global, category and item scales accept -5 to 5, and distance
     * accepts 0 to 3. The bare root command, with no arguments, opens the help screen.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        LiteralArgumentBuilder<FabricClientCommandSource> root = ClientCommandManager.literal("armitemcustomizer")
            .executes(ItemScaleCommands::openHelp);

        // The literals "global" and "distance" sit beside the free target argument, and Brigadier
        // prefers a matching literal over an argument. So "set global 2" always reaches setGlobal
        // and never setTarget, and a category or item literally named "global" or "distance"
        // cannot be set through the target branch.
        LiteralArgumentBuilder<FabricClientCommandSource> setLiteral = ClientCommandManager.literal("set")
            .then(ClientCommandManager.literal("global")
                .then(ClientCommandManager.argument("scale", DoubleArgumentType.doubleArg(-5.0, 5.0))
                    .executes(ctx -> setGlobal(ctx, DoubleArgumentType.getDouble(ctx, "scale")))))
            .then(ClientCommandManager.literal("distance")
                .then(ClientCommandManager.argument("scale", DoubleArgumentType.doubleArg(0.0, 3.0))
                    .executes(ctx -> setDistance(ctx, DoubleArgumentType.getDouble(ctx, "scale")))));
        // word() accepts only unquoted-string characters, which exclude ':', so a typed target is
        // always a bare name such as "stone" and never "minecraft:stone".
        RequiredArgumentBuilder<FabricClientCommandSource, String> setTargetArgument =
            ClientCommandManager.argument("target", StringArgumentType.word())
                .suggests(ItemScaleCommands::suggestTargets)
                .then(ClientCommandManager.argument("scale", DoubleArgumentType.doubleArg(-5.0, 5.0))
                    .executes(ctx -> setTarget(ctx, StringArgumentType.getString(ctx, "target"), DoubleArgumentType.getDouble(ctx, "scale"))));
        setLiteral.then(setTargetArgument);

        LiteralArgumentBuilder<FabricClientCommandSource> getLiteral = ClientCommandManager.literal("get")
            .then(ClientCommandManager.literal("global").executes(ItemScaleCommands::getGlobal))
            .then(ClientCommandManager.literal("distance").executes(ItemScaleCommands::getDistance))
            .then(ClientCommandManager.argument("target", StringArgumentType.word())
                .suggests(ItemScaleCommands::suggestTargets)
                .executes(ctx -> getTarget(ctx, StringArgumentType.getString(ctx, "target"))));

        LiteralArgumentBuilder<FabricClientCommandSource> resetLiteral = ClientCommandManager.literal("reset")
            .then(ClientCommandManager.literal("global").executes(ItemScaleCommands::resetGlobal))
            .then(ClientCommandManager.literal("distance").executes(ItemScaleCommands::resetDistance))
            .then(ClientCommandManager.argument("target", StringArgumentType.word())
                .suggests(ItemScaleCommands::suggestTargets)
                .executes(ctx -> resetTarget(ctx, StringArgumentType.getString(ctx, "target"))));

        root.then(setLiteral);
        root.then(getLiteral);
        root.then(resetLiteral);
        root.then(ClientCommandManager.literal("list").executes(ItemScaleCommands::list));

        dispatcher.register(root);
    }

    /**
     * Builds the help screen with the client's current field_1755 as its parent, so closing the
     * help screen hands that parent back.
     */
    private static int openHelp(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        source.getClient().method_1507(new ItemScaleHelpScreen(source.getClient().field_1755));
        return 1;
    }

    /**
     * The value is stored exactly as typed; any adjustment made by safeScale shows up only in the
     * feedback text.
     */
    private static int setGlobal(CommandContext<FabricClientCommandSource> context, double scale) {
        IDSConfig config = ItemDropsScale.config();
        config.generalScale = scale;
        ItemDropsScale.saveConfig();
        context.getSource().sendFeedback(success("Global scale set to ", scaleText(scale)));
        return 1;
    }

    /**
     * Zero is a valid value here and means distance scaling is off, because getDistance and list
     * treat any value <= 0 as "off".
     */
    private static int setDistance(CommandContext<FabricClientCommandSource> context, double scale) {
        IDSConfig config = ItemDropsScale.config();
        config.distanceScale = scale;
        ItemDropsScale.saveConfig();
        context.getSource().sendFeedback(success("Distance scale strength set to ", value(scale)));
        return 1;
    }

    /**
     * Category lookup runs before item lookup, and each successful branch saves and returns 1.
     * Only when neither matches does the command send an error and return 0, which Brigadier
     * counts as no success.
     */
    private static int setTarget(CommandContext<FabricClientCommandSource> context, String target, double scale) {
        IDSConfig config = ItemDropsScale.config();
        Optional<String> category = ItemDropsScale.resolveCategoryKey(target);
        if (category.isPresent()) {
            config.categoryScales.put(category.get(), scale);
            ItemDropsScale.saveConfig();
            context.getSource().sendFeedback(success(ItemDropsScale.categoryLabel(category.get()) + " scale set to ", scaleText(scale)));
            return 1;
        }

        Optional<class_2960> itemId = resolveItemId(target);
        if (itemId.isPresent()) {
            // Item overrides are keyed by the full id string, for example "minecraft:stone", not
            // by the bare word the user typed.
            config.itemScales.put(itemId.get().toString(), scale);
            ItemDropsScale.saveConfig();
            context.getSource().sendFeedback(success("Item override set for ", value(itemId.get().toString()).method_10852(class_2561.method_43470(" -> ").method_27692(class_124.field_1063)).method_10852(scaleText(scale))));
            return 1;
        }

        context.getSource().sendError(error("Unknown category or item: ", target));
        return 0;
    }

    private static int getGlobal(CommandContext<FabricClientCommandSource> context) {
        context.getSource().sendFeedback(info("Global scale is ", scaleText(ItemDropsScale.config().generalScale)));
        return 1;
    }

    /**
     * Distance strength is shown with three decimals through value(double), not through scaleText,
     * so no safeScale comparison is shown for it.
     */
    private static int getDistance(CommandContext<FabricClientCommandSource> context) {
        double distanceScale = ItemDropsScale.config().distanceScale;
        if (distanceScale <= 0.0) {
            context.getSource().sendFeedback(info("Distance scaling is ", value("off")));
        } else {
            context.getSource().sendFeedback(info("Distance scale strength is ", value(distanceScale)));
        }
        return 1;
    }

    /**
     * An item is resolved in order: its own override, then the override for its category, then the
     * global scale. For example, "get stone" with no item entry, a category from categoryFor and
     * that category stored at 0.5 replies "minecraft:stone is using category <label> at 0.50".
     */
    private static int getTarget(CommandContext<FabricClientCommandSource> context, String target) {
        IDSConfig config = ItemDropsScale.config();
        Optional<String> category = ItemDropsScale.resolveCategoryKey(target);
        if (category.isPresent()) {
            Double value = config.categoryScales.get(category.get());
            // A category with no stored entry is reported with the current global scale, because
            // that is the value it falls back to.
            if (value == null) {
                context.getSource().sendFeedback(info(ItemDropsScale.categoryLabel(category.get()) + " is using global scale ", scaleText(config.generalScale)));
            } else {
                context.getSource().sendFeedback(info(ItemDropsScale.categoryLabel(category.get()) + " override is ", scaleText(value)));
            }
            return 1;
        }

        Optional<class_2960> itemId = resolveItemId(target);
        if (itemId.isEmpty()) {
            context.getSource().sendError(error("Unknown category or item: ", target));
            return 0;
        }

        String itemKey = itemId.get().toString();
        Double itemScale = config.itemScales.get(itemKey);
        if (itemScale != null) {
            context.getSource().sendFeedback(info(itemKey + " override is ", scaleText(itemScale)));
            return 1;
        }

        // resolveItemId already confirmed the registry holds this id, so the lookup here is for a
        // known item.
        class_1792 item = class_7923.field_41178.method_63535(itemId.get());
        String categoryKey = ItemDropsScale.categoryFor(item.method_7854());
        // A null category means the item belongs to no category, so the reply skips straight to
        // the global scale.
        if (categoryKey != null) {
            Double categoryScale = config.categoryScales.get(categoryKey);
            if (categoryScale != null) {
                context.getSource().sendFeedback(info(itemKey + " is using category " + ItemDropsScale.categoryLabel(categoryKey) + " at ", scaleText(categoryScale)));
                return 1;
            }
        }

        context.getSource().sendFeedback(info(itemKey + " is using global scale ", scaleText(config.generalScale)));
        return 1;
    }

    private static int resetGlobal(CommandContext<FabricClientCommandSource> context) {
        IDSConfig config = ItemDropsScale.config();
        // Resetting writes the defaults explicitly rather than removing anything: 1.0 for global
        // and 0.0 (off) for distance.
        config.generalScale = 1.0;
        ItemDropsScale.saveConfig();
        context.getSource().sendFeedback(success("Global scale reset to ", scaleText(1.0)));
        return 1;
    }

    private static int resetDistance(CommandContext<FabricClientCommandSource> context) {
        IDSConfig config = ItemDropsScale.config();
        config.distanceScale = 0.0;
        ItemDropsScale.saveConfig();
        context.getSource().sendFeedback(success("Distance scaling reset to ", value("off")));
        return 1;
    }

    /**
     * Removing a key that has no entry changes nothing, but the config is still saved and success
     * is reported. So resetting a category or item that never had an override still returns 1.
     */
    private static int resetTarget(CommandContext<FabricClientCommandSource> context, String target) {
        IDSConfig config = ItemDropsScale.config();
        Optional<String> category = ItemDropsScale.resolveCategoryKey(target);
        if (category.isPresent()) {
            config.categoryScales.remove(category.get());
            ItemDropsScale.saveConfig();
            context.getSource().sendFeedback(success(ItemDropsScale.categoryLabel(category.get()) + " override reset. Now using ", scaleText(config.generalScale)));
            return 1;
        }

        Optional<class_2960> itemId = resolveItemId(target);
        if (itemId.isPresent()) {
            config.itemScales.remove(itemId.get().toString());
            ItemDropsScale.saveConfig();
            context.getSource().sendFeedback(success("Item override reset for ", value(itemId.get().toString())));
            return 1;
        }

        context.getSource().sendError(error("Unknown category or item: ", target));
        return 0;
    }

    /**
     * Global and distance lines are always shown. Category overrides are listed in the order
     * categoryKeys() returns them, and only keys in that list that also have a stored entry are
     * printed. Item overrides are sorted by their id string.
     */
    private static int list(CommandContext<FabricClientCommandSource> context) {
        IDSConfig config = ItemDropsScale.config();
        FabricClientCommandSource source = context.getSource();

        source.sendFeedback(header("ArmItemCustomizer configuration"));
        source.sendFeedback(line("Global", scaleText(config.generalScale)));
        source.sendFeedback(line("Distance", config.distanceScale <= 0.0 ? value("off") : value(config.distanceScale)));

        if (config.categoryScales.isEmpty()) {
            source.sendFeedback(line("Category overrides", value("none")));
        } else {
            source.sendFeedback(section("Category overrides"));
            ItemDropsScale.categoryKeys().stream()
                .filter(config.categoryScales::containsKey)
                .forEach(key -> source.sendFeedback(line(ItemDropsScale.categoryLabel(key), scaleText(config.categoryScales.get(key)))));
        }

        if (config.itemScales.isEmpty()) {
            source.sendFeedback(line("Item overrides", value("none")));
        } else {
            source.sendFeedback(section("Item overrides"));
            config.itemScales.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.naturalOrder()))
                .forEach(entry -> source.sendFeedback(line(entry.getKey(), scaleText(entry.getValue()))));
        }

        return 1;
    }

    /**
     * Suggestions combine every category key with the bare path of every minecraft-namespace item.
     * The paths match what resolveItemId expects, since it adds the namespace itself.
     */
    private static CompletableFuture<Suggestions> suggestTargets(CommandContext<FabricClientCommandSource> context, SuggestionsBuilder builder) {
        Stream<String> categoryKeys = ItemDropsScale.categoryKeys().stream();
        // Items resolve in the minecraft namespace only, so only those are suggested.
        Stream<String> itemKeys = class_7923.field_41178.method_10235().stream().filter(id -> id.toString().startsWith("minecraft:")).map(id -> {
            String s = id.toString();
            // Strips everything up to the first colon, for example "minecraft:diamond_sword"
            // becomes "diamond_sword". The fallback keeps the whole string when no colon is
            // present.
            int colon = s.indexOf(':');
            return colon >= 0 ? s.substring(colon + 1) : s;
        });
        return class_2172.method_9264(Stream.concat(categoryKeys, itemKeys), builder);
    }

    /**
     * Returns an id only for a colon-free name: the name is prefixed with "minecraft:",
     * method_12829 must give a non-null id, and the item registry's method_10250 must accept that
     * id. Any other input yields empty, and the callers then report an unknown target.
     */
    private static Optional<class_2960> resolveItemId(String raw) {
        if (raw.contains(":")) {
            return Optional.empty();
        }
        class_2960 id = class_2960.method_12829("minecraft:" + raw);
        if (id != null && class_7923.field_41178.method_10250(id)) {
            return Optional.of(id);
        }
        return Optional.empty();
    }

    /**
     * A fresh prefix is built on every call and returned as class_5250, so each message helper can
     * append its own parts without sharing one component.
     */
    private static class_5250 prefix() {
        return class_2561.method_43470("[").method_27692(class_124.field_1062)
            .method_10852(class_2561.method_43470("ArmItemCustomizer").method_27695(class_124.field_1075, class_124.field_1067))
            .method_10852(class_2561.method_43470("] ").method_27692(class_124.field_1062));
    }

    private static class_2561 header(String text) {
        return prefix().method_10852(class_2561.method_43470(text).method_27695(class_124.field_1065, class_124.field_1067));
    }

    private static class_2561 section(String text) {
        return prefix().method_10852(class_2561.method_43470(text).method_27692(class_124.field_1054));
    }

    private static class_2561 line(String label, class_2561 value) {
        return prefix().method_10852(class_2561.method_43470(label + ": ").method_27692(class_124.field_1080)).method_10852(value);
    }

    private static class_2561 success(String label, class_2561 value) {
        return prefix().method_10852(class_2561.method_43470(label).method_27692(class_124.field_1060)).method_10852(value);
    }

    private static class_2561 info(String label, class_2561 value) {
        return prefix().method_10852(class_2561.method_43470(label).method_27692(class_124.field_1080)).method_10852(value);
    }

    /**
     * The value is the raw user input, so the error repeats the target exactly as it was typed.
     */
    private static class_2561 error(String label, String value) {
        return prefix().method_10852(class_2561.method_43470(label).method_27692(class_124.field_1061))
            .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1065));
    }

    /**
     * The stored value is shown with two decimals. If safeScale returns a different number, the
     * text becomes "stored -> effective". Double.compare is used instead of ==, so NaN counts as
     * equal to itself and -0.0 differs from 0.0.
     */
    private static class_2561 scaleText(double scale) {
        String raw = String.format(Locale.ROOT, "%.2f", scale);
        double effective = ItemDropsScale.safeScale(scale);
        if (Double.compare(scale, effective) == 0) {
            return value(raw);
        }

        return value(raw)
            .method_10852(class_2561.method_43470(" -> ").method_27692(class_124.field_1063))
            .method_10852(value(String.format(Locale.ROOT, "%.2f", effective)));
    }

    /**
     * Three decimals, for example 1.5 becomes "1.500". This differs from scaleText's two decimals,
     * so distance strength and scale values print with different precision.
     */
    private static class_5250 value(double number) {
        return value(String.format(Locale.ROOT, "%.3f", number));
    }

    private static class_5250 value(String value) {
        return class_2561.method_43470(value).method_27692(class_124.field_1075);
    }
}
