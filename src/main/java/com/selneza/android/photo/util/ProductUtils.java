package com.selneza.android.photo.util;

import android.content.Context;

import com.selneza.android.photo.R;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.Product;
import com.selneza.model.ProductOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Product rules of the retailer.
 */
public final class ProductUtils {

    private ProductUtils() {
    }

    /**
     * The option values the retailer allows for the option key (its "key:value" product_options
     * list), e.g. surface "glossy" and "matte".
     */
    public static List<ProductOption> getProductOptionWhiteList(Context context, Product product, String optionKey) {
        List<ProductOption> result = new ArrayList<>();
        for (String entry : context.getResources().getStringArray(R.array.product_options)) {
            String[] keyValue = entry.split(":");
            if (keyValue.length == 2 && keyValue[0].equalsIgnoreCase(optionKey)) {
                result.add(new ProductOption(keyValue[0], keyValue[1]));
            }
        }
        return result;
    }

    /** Prints are ready the next day; other products take longer. */
    public static boolean productHasOneDayPromiseTime(ProductTypeEnum type) {
        return type == ProductTypeEnum.PRINT;
    }
}
