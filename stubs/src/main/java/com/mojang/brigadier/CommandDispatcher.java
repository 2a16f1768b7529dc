// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs commands and completes partial input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        // Each space-separated word is exactly one argument here, so no argument can span spaces;
        // Brigadier reads arguments from a StringReader, where types such as greedy strings take
        // the rest of the input.
        String[] words = input.split(" ", -1);
        CommandNode<S> node = walk(words, words.length, context);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(context);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        String partial = words[words.length - 1];
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node;
        try {
            node = walk(words, words.length - 1, context);
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(List.of()));
        }
        int start = input.length() - partial.length();
        List<CompletableFuture<Suggestions>> parts = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            // Literal names match the partial word case-sensitively here; Brigadier compares them
            // lowercased.
            if (child.getType() == null && child.getName().startsWith(partial)) {
                parts.add(builder.suggest(child.getName()).buildFuture());
            } else if (child.getType() != null && child.getSuggestions() != null) {
                try {
                    parts.add(child.getSuggestions().getSuggestions(context, builder));
                } catch (CommandSyntaxException ignored) {
                    // A provider that cannot suggest here adds nothing.
                }
            }
        }
        return CompletableFuture.allOf(parts.toArray(new CompletableFuture[0])).thenApply(done -> {
            TreeSet<String> texts = new TreeSet<>();
            parts.forEach(part -> part.join().getList().forEach(s -> texts.add(s.getText())));
            return new Suggestions(texts.stream().map(Suggestion::new).toList());
        });
    }

    // Follows the first count words down the tree, storing parsed arguments in context.
    private CommandNode<S> walk(String[] words, int count, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (int i = 0; i < count; i++) {
            CommandNode<S> next = step(node, words[i], context);
            if (next == null) {
                throw new CommandSyntaxException(node == root
                    ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = next;
        }
        return node;
    }

    // A matching literal child wins; otherwise the first argument child that parses word, else its error.
    private CommandNode<S> step(CommandNode<S> node, String word, CommandContext<S> context) throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word)) {
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() != null) {
                try {
                    context.putArgument(child.getName(), child.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    failure = failure == null ? e : failure;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        return null;
    }
}
