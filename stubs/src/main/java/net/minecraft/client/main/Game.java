// Part of the stand-in game: the actions typed on standard input, a client tick, a frame of dropped items, and what is shown.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.terraformersmc.modmenu.ModMenu;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_10039;
import net.minecraft.class_11659;
import net.minecraft.class_11909;
import net.minecraft.class_12075;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1844;
import net.minecraft.class_1847;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.class_916;
import net.minecraft.class_9334;

final class Game implements class_4597, class_11659 {
    private static final Pattern TOKEN = Pattern.compile("[^\\s\"=]+=\"[^\"]*\"|\\S+");
    private final class_310 client;
    private final String version;
    private final class_916 itemRenderer = new class_916();
    private final List<String> drawn = new ArrayList<>();

    Game(class_310 client, String version) {
        this.client = client;
        this.version = version;
    }

    void perform(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) words.add(m.group());
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words.get(0)) {
            case "tab" -> say("[suggestions] " + String.join(", ", ClientCommandManager.suggest(client, rest.substring(1))));
            case "key" -> pressKey(Integer.parseInt(words.get(1)));
            case "bind" -> bind(words.get(1), Integer.parseInt(words.get(2)));
            case "click" -> {
                String last = words.get(words.size() - 1);
                boolean held = words.size() > 2 && last.matches("\\d+");
                click(held ? rest.substring(0, rest.lastIndexOf(' ')) : rest, held ? Integer.parseInt(last) : 0);
            }
            case "type" -> type(rest);
            case "esc" -> { if (client.field_1755 != null) client.field_1755.method_25419(); }
            case "give" -> give(words);
            case "inventory" -> client.method_1507(new InventoryScreen(client.field_1724.method_31548(), words.size() > 1 ? Integer.parseInt(words.get(1)) : -1));
            case "drop" -> drop(words);
            case "modmenu" -> ModMenu.openConfigScreens(client);
            case "tick" -> tick();
            default -> {
                if (line.startsWith("/")) {
                    if (!ClientCommandManager.executeCommand(client, line.substring(1))) say("[error] Unknown command");
                } else {
                    say("[game] Unknown action: " + words.get(0));
                }
            }
        }
    }

    /** Prints what the player saw since the last action: messages, drawn items and the open screen. */
    void show() {
        client.takeMessages().forEach(System.out::println);
        drawn.forEach(System.out::println);
        drawn.clear();
        class_437 screen = client.field_1755;
        if (screen == null) return;
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0f);
        System.out.println("[screen] " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        context.lines().forEach(text -> System.out.println("  | " + text));
    }

    private void say(String line) {
        client.addMessage(line);
    }

    private void tick() {
        // Only the open screen is ticked before END_CLIENT_TICK fires, and START_CLIENT_TICK is
        // never fired, though Fabric API fires both on each real client tick.
        if (client.field_1755 != null) client.field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private void pressKey(int code) {
        // The key stays down for exactly one tick and is released before the second, unlike a real
        // key, which stays down for as long as it is held.
        class_3675.HELD.add(code);
        if (client.field_1755 == null) class_304.onKeyPressed(code);
        tick();
        class_3675.HELD.remove(code);
        tick();
    }

    private void bind(String translationKey, int code) {
        for (class_304 binding : class_304.ALL) {
            if (binding.getTranslationKey().equals(translationKey)) {
                binding.setBoundKey(code);
                say("[game] " + translationKey + " bound to key " + code);
                return;
            }
        }
        say("[game] No key binding " + translationKey);
    }

    private void click(String label, int ticks) {
        class_437 screen = client.field_1755;
        int nth = 1;
        if (label.matches(".*#\\d+")) {
            nth = Integer.parseInt(label.substring(label.lastIndexOf('#') + 1));
            label = label.substring(0, label.lastIndexOf('#'));
        }
        class_339 target = null;
        for (class_364 child : screen == null ? List.<class_364>of() : screen.children()) {
            if (child instanceof class_339 widget && widget.getMessage().getString().equals(label) && --nth == 0) {
                target = widget;
                break;
            }
        }
        if (target == null) {
            say("[game] Nothing labelled " + label + " on the screen");
            return;
        }
        class_11909 at = new class_11909(target.centerX(), target.centerY(), 0);
        screen.method_25402(at, false);
        for (int i = 0; i < ticks; i++) tick();
        if (client.field_1755 != null) client.field_1755.method_25406(at);
    }

    private void type(String text) {
        class_364 focused = client.field_1755 == null ? null : client.field_1755.getFocused();
        if (!(focused instanceof class_342)) {
            say("[game] No text field has the focus");
            return;
        }
        // Characters reach the field only through charTyped, with none of the key press or release
        // events that real typing also sends.
        for (char c : text.toCharArray()) focused.charTyped(c);
    }

    private class_1799 stack(List<String> words, int componentsFrom) {
        class_2960 id = class_2960.method_12829(words.get(1));
        class_1792 item = id == null ? null : class_7923.field_41178.method_63535(id);
        if (item == null) {
            say("[game] Unknown item " + words.get(1));
            return null;
        }
        class_1799 stack = new class_1799(item);
        for (String word : words.subList(componentsFrom, words.size())) {
            String key = word.substring(0, Math.max(0, word.indexOf('=')));
            String value = word.substring(word.indexOf('=') + 1).replaceAll("^\"|\"$", "");
            switch (key) {
                case "custom_name" -> stack.set(class_9334.field_49631, class_2561.method_43470(value));
                case "lore" -> stack.set(class_9334.field_49632, List.of(class_2561.method_43470(value)));
                case "custom_data" -> stack.set(class_9334.field_49628, value);
                // The profile is only a map with a textures entry, not the full game profile that
                // Minecraft's profile component holds.
                case "profile" -> stack.set(class_9334.PROFILE, Map.of("textures", value));
                case "potion_contents" -> stack.set(class_9334.field_49651, new class_1844(Optional.ofNullable(class_1847.byId(value)), List.of()));
                default -> say("[game] Unknown component " + word);
            }
        }
        return stack;
    }

    private void give(List<String> words) {
        class_1799 stack = stack(words, 2);
        if (stack == null) return;
        class_1661 inventory = client.field_1724.method_31548();
        int slot = inventory.insertStack(stack);
        // Selecting the slot puts the given stack in the main hand, unlike Minecraft's /give
        // command, which leaves the selected slot as it is.
        if (slot >= 0) inventory.selectedSlot = slot;
        say("[game] Gave " + stack + (slot >= 0 ? " into slot " + slot + " (main hand)" : ": inventory full"));
    }

    /** One frame with one dropped item that far from the camera, drawn the way the chosen game generation does it. */
    private void drop(List<String> words) {
        class_1799 stack = stack(words, 3);
        if (stack == null) return;
        class_1542 entity = new class_1542(new class_243(Double.parseDouble(words.get(2)), 0, 0), stack);
        class_4587 matrices = new class_4587();
        matrices.method_22903();
        if (version.equals("1.21.1")) {
            itemRenderer.method_3996(entity, 0f, 1f, matrices, this, 0xF000F0);
        } else {
            class_10039 state = new class_10039();
            itemRenderer.method_62470(entity, state, 1f);
            if (version.equals("1.21.4")) itemRenderer.method_3996(state, matrices, (class_4597) this, 0xF000F0);
            else itemRenderer.method_3996(state, matrices, (class_11659) this, new class_12075());
        }
        matrices.method_22909();
    }

    @Override
    public void drawItem(class_1799 stack, class_4587 matrices) {
        // Nothing is drawn; the item's registry id and the matrix stack's scale are recorded as a
        // line, which show prints and then clears.
        drawn.add(String.format(Locale.ROOT, "[draw] %s scale %.2f", class_7923.field_41178.method_10221(stack.method_7909()), matrices.scale()));
    }

    @Override
    public void submitItem(class_1799 stack, class_4587 matrices) {
        drawItem(stack, matrices);
    }

    /** The player's inventory screen, with the mouse over one slot (or none). */
    static final class InventoryScreen extends class_465 {
        private final class_1661 inventory;

        InventoryScreen(class_1661 inventory, int hoveredSlot) {
            super(class_2561.method_43470("Inventory"));
            this.inventory = inventory;
            this.field_2787 = hoveredSlot >= 0 ? new class_1735(inventory, hoveredSlot) : null;
        }

        @Override
        public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            for (int i = 0; i < inventory.method_5439(); i++) {
                if (!inventory.method_5438(i).method_7960()) context.method_25303(field_22793, "slot " + i + ": " + inventory.method_5438(i), 0, 0, -1);
            }
            if (field_2787 != null) context.method_25303(field_22793, "mouse over: " + field_2787.method_7677(), 0, 0, -1);
            super.method_25394(context, mouseX, mouseY, delta);
        }
    }
}
