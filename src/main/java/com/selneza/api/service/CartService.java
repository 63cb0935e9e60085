/*
 * Stores a manager that passed PniClassUtil.checkNotNull; getItemCount returns the constant 0
 * without consulting it.
 */
package com.selneza.api.service;

import com.selneza.utility.PniClassUtil;

public class CartService {

    private final PniRetailManager manager;
    public CartService(PniRetailManager manager) {
        PniClassUtil.checkNotNull(manager);
        this.manager = manager;
    }

    public int getItemCount() {
        return 0;
    }

}
