package com.cyvilio.ryd.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for plain arrays. */
public abstract class ArrayUtils {

    public interface IFilter<T> {
        boolean accept(T t);
    }

    /** The elements the filter accepts, in order, in an array of the same type. */
    public static <T> T[] filter(T[] array, IFilter<T> filter) {
        List<T> accepted = new ArrayList<>();
        for (T t : array) {
            if (filter.accept(t)) {
                accepted.add(t);
            }
        }
        return accepted.toArray(newArray(array, accepted.size()));
    }

    /** The first element the filter accepts, or null. */
    public static <T> T find(T[] array, IFilter<T> filter) {
        if (array != null) {
            for (T t : array) {
                if (filter.accept(t)) {
                    return t;
                }
            }
        }
        return null;
    }

    public static <T> boolean contains(T element, T[] array) {
        if (array != null) {
            for (T t : array) {
                if (t == null ? element == null : t.equals(element)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The element at the index, or null where the array is null or the index out of range. */
    public static <T> T getOrNull(int index, T[] array) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    /** A copy with the element appended. */
    public static <T> T[] add(T element, T[] array) {
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = element;
        return result;
    }

    /** A copy with the element put first. */
    public static <T> T[] prepend(T element, T[] array) {
        T[] result = newArray(array, array.length + 1);
        result[0] = element;
        System.arraycopy(array, 0, result, 1, array.length);
        return result;
    }

    /** The elements of a that are also in b, in a's order. */
    public static <T> T[] intersect(T[] a, T[] b) {
        return filter(a, t -> contains(t, b));
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] newArray(T[] like, int size) {
        return (T[]) Array.newInstance(like.getClass().getComponentType(), size);
    }
}
