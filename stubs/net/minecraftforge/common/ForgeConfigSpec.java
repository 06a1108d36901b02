// Stand-in for Forge's ForgeConfigSpec: TOML sections and values over night-config, corrected to their defaults.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    public int correct(CommentedConfig config) {
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            if (value.read.apply(config.get(value.path)) == null) {
                config.set(value.path, value.defaultValue);
                corrected++;
            }
            config.setComment(value.path, value.comment);
        }
        return corrected;
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        values.forEach(value -> value.accept(config.get(value.path)));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /**
         * A comment set before push stays pending and lands on the next value here; Forge's
         * Builder attaches it to the pushed section and clears it.
         */
        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue,
                    raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                            && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Function<Object, T> read) {
            value.path = new ArrayList<>(section);
            value.path.add(name);
            value.defaultValue = defaultValue;
            value.read = read;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        List<String> path;
        T defaultValue;
        Function<Object, T> read;
        String comment;
        private T value;

        private void accept(Object raw) {
            value = read.apply(raw);
        }

        @Override
        public T get() {
            return value == null ? defaultValue : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }
}
