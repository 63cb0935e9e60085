package com.selneza.utility;

/**
 * Map of int keys to values for the API module; the platform's SparseArray.
 */
public class SparseArray<E> extends android.util.SparseArray<E> {
}
