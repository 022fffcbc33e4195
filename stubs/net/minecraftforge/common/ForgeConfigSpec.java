// Stand-in for Forge's ForgeConfigSpec: values at section paths, kept in a TOML file and corrected against the spec.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedConfig config;

    private ForgeConfigSpec(Builder builder) {
        values = builder.values;
        comments = builder.comments;
        values.forEach(value -> value.spec = this);
    }

    /**
     * Reads the file, resets each missing or invalid value to its default and writes it back with
     * the comments; a missing file is written with the defaults.
     */
    public void load(Path file) {
        file.getParent().toFile().mkdirs();
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).preserveInsertionOrder().sync().build();
        loaded.load();
        // Keys that the spec does not define stay in the file here, whereas Forge's correction
        // removes them.
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(loaded.get(value.path))) {
                loaded.set(value.path, value.defaultValue);
            }
        }
        comments.forEach(loaded::setComment);
        loaded.save();
        loaded.close();
        config = loaded;
    }

    public static class Builder {

        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        /** Describes the next value or section. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            path(null);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            // Forge adds a "Range: min ~ max" line to the value's comment; this adds none.
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(name), defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(this);
        }

        /** The path of {@code name} in the open section (the section itself for null), with the pending comment. */
        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            if (name != null) {
                path.add(name);
            }
            if (comment != null) {
                comments.put(path, comment);
                comment = null;
            }
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {

        final List<String> path;
        ForgeConfigSpec spec;
        private final T defaultValue;
        private final Predicate<Object> validator;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            // Reads the loaded config on every call, whereas Forge's get() caches the value until
            // a reload clears it and throws IllegalStateException before the config is loaded.
            return (T) spec.config.get(path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, o -> o instanceof Boolean);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        /** A whole number in the file reads as a double too. */
        @Override
        public Double get() {
            return ((Number) spec.config.get(path)).doubleValue();
        }
    }
}
