// Stand-in for Fabric API's ClientCommandManager: builders for client commands, and the client's command dispatcher.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_7157;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<FabricClientCommandSource, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** The dispatcher, filled by the registration callback when the client first needs it (on joining a world). */
    private static CommandDispatcher<FabricClientCommandSource> dispatcher() {
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        }
        return dispatcher;
    }

    /** Runs a typed chat command (without '/') when a client command takes it; false when none does. */
    public static boolean executeCommand(class_310 client, String command) {
        // Fabric API's ClientCommandManager has neither executeCommand nor suggest, so both belong
        // to this stub alone.
        String name = command.split(" ", 2)[0];
        if (dispatcher().getRoot().getChildren().stream().noneMatch(node -> node.getName().equals(name))) return false;
        FabricClientCommandSource source = source(client);
        try {
            dispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
        return true;
    }

    public static List<String> suggest(class_310 client, String partial) {
        return dispatcher().getCompletionSuggestions(partial, source(client)).join().getList().stream().map(Suggestion::getText).toList();
    }

    private static FabricClientCommandSource source(class_310 client) {
        // Each call makes a fresh source that writes feedback and errors as plain chat lines with
        // a tag in front, whereas Fabric API adds them to the chat HUD and shows errors in red.
        return new FabricClientCommandSource() {
            @Override
            public class_310 getClient() {
                return client;
            }

            @Override
            public void sendFeedback(class_2561 message) {
                client.addMessage("[feedback] " + message.getString());
            }

            @Override
            public void sendError(class_2561 message) {
                client.addMessage("[error] " + message.getString());
            }
        };
    }

    private ClientCommandManager() {}
}
