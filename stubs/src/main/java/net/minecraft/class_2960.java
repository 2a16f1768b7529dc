// Stand-in for Minecraft's Identifier: a namespace:path id.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "ns:path" (or "path" in the minecraft namespace); null when it is not a valid id. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new class_2960(ns, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
