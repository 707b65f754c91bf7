/*
 * Holds one line of a tracked order: product image, name, price, quantity, product id and price
 * type, all as strings. Because it is Serializable, an instance can travel as a Serializable extra
 * in a Bundle or Intent between screens.
 */
package apps.medicine.medquicker.data_model;

import java.io.Serializable;

public class TrackingOrderItemModel implements Serializable {

    /**
     * Fixed at 1L. Deserialization compares this value, so data written by a class with a
     * different value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String productImage;
    private String productName;
    /**
     * Kept as text, together with qty. Totals need both parsed to numbers first.
     */
    private String price;
    private String qty;
    private String productId;
    /**
     * A free-form string; this class does not check it against any set of values.
     */
    private String priceType;

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

}
