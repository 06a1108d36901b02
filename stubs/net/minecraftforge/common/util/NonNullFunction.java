// Stand-in for Forge's NonNullFunction.
package net.minecraftforge.common.util;

public interface NonNullFunction<T, R> {
    R apply(T t);
}
