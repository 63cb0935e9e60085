/*
 * Sorts a product list in place by the area of the first WxH size found in each name, then by
 * name; names without a size sort after the sized ones.
 */
package com.selneza.utility;

import com.selneza.model.Product;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders products for display: prints by size (smaller area first), then by name.
 */
public final class ProductSorter {

    private ProductSorter() {
    }

    public static void sortProducts(List<Product> products) {
        Collections.sort(products, new Comparator<Product>() {
            @Override
            public int compare(Product l, Product r) {
                int c = Double.compare(area(l), area(r));
                if (c != 0) {
                    return c;
                }
                // Ties, including products without a size, fall back to plain String order; a null
                // name compares as "null".
                return String.valueOf(l.Name).compareTo(String.valueOf(r.Name));
            }
        });
    }

    private static double area(Product p) {
        double[] wh = dimensions(p.Name);
        // "8x10 Print" has area 80 and "4x6 Print" has area 24, so 4x6 comes first.
        return wh == null ? Double.MAX_VALUE : wh[0] * wh[1];
    }

    /** "4x6 Print" -> {4, 6}; null when the name has no WxH size. */
    private static double[] dimensions(String name) {
        if (name == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*[xX]\\s*(\\d+(?:\\.\\d+)?)").matcher(name);
        return m.find() ? new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))} : null;
    }
}
