// Stand-in for Forge's LazyOptional: a value made on first use, until it is invalidated.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    private T getValue() {
        // A supplier that returns null is asked again on each call here; Forge's LazyOptional
        // throws an IllegalStateException instead.
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }

    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(getValue())) : empty();
    }

    public T orElse(T other) {
        return isPresent() ? getValue() : other;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        if (isPresent()) {
            consumer.accept(getValue());
        }
    }

    /**
     * Runs no invalidation listeners; Forge's invalidate notifies those added through addListener.
     */
    public void invalidate() {
        supplier = null;
        value = null;
    }
}
