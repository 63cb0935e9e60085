/*
 * One page of category search results, with paging counts alongside that page's products.
 */
package com.selneza.android.atom;

import java.util.ArrayList;

public class AtomApiSearchProductResult {
    public int PageCount;
    public int TotalCount;
    public int CurrentPage;
    public ArrayList<AtomApiSearchProduct> Products;
}
