// Stand-in for Brigadier's CommandNode: a literal (no type) or argument node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

public class CommandNode<S> {
    private final String name;
    private final Command<S> command;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, Command<S> command) {
        this(name, command, null, null);
    }

    public CommandNode(String name, Command<S> command, ArgumentType<?> type, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.command = command;
        this.type = type;
        this.suggestions = suggestions;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }

    public void addChild(CommandNode<S> node) {
        // Appends even when a child of that name exists; Brigadier's addChild merges the new node
        // into the existing one.
        children.add(node);
    }
}
