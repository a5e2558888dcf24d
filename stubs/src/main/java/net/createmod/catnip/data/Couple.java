// Stand-in for Catnip's Couple: an ordered pair, equal when both parts are equal.
package net.createmod.catnip.data;

public record Couple<T>(T first, T second) {
    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }
}
