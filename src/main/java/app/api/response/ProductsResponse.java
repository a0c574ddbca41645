/*
 * Response wrapping a list of ProductItem entries; the accessors pass the same list reference
 * through.
 */
package app.api.response;

import java.util.List;

import app.model.ProductItem;

public class ProductsResponse extends BaseResponse {

    private List<ProductItem> products;

    public List<ProductItem> getProducts() {
        return this.products;
    }

    public void setProducts(List<ProductItem> products) {
        this.products = products;
    }
}
