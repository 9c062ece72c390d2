/*
 * Stand-in for the workbench's licence check (not rebuilt). It holds no licence keys and refuses
 * every check: nothing may pass it.
 */
package com.talnoro.licence;

public final class Product {

    private static final Product s_product = new Product();

    private Product() {
    }

    public static Product getProduct() {
        return s_product;
    }

    /** Always refuses. */
    public void verify(boolean interactive) {
        throw new SecurityException("Licence check refused: no licence for this product is installed.");
    }
}
