// Stand-in for YACL's ConfigSerializer: writes a handler's config instance to storage and reads it back.
package dev.isxander.yacl3.config.v2.api;

public interface ConfigSerializer<T> {
    void save();

    void load();
}
