/*
 * Holds one shopping cart line: product identity and display fields, a unit price, a line total,
 * the chosen quantity with its lower and upper bounds, and a checked flag. The class has only
 * getters and setters and computes nothing. So totalPrice and the bounds on itemCount stay
 * consistent only as far as the code that sets them keeps them consistent.
 */
package apps.medicine.medquicker.data_model;

public class CartDataModel {

    private String slug;
    private String imageUrl;
    private String title;
    private String id;
    private String genericName;
    private String type;
    /**
     * Boxed Double, so it stays null until set. Unboxing a null into a double arithmetic
     * expression throws NullPointerException.
     */
    private Double price;
    /**
     * Not derived from price and itemCount here; whoever changes the quantity has to update it
     * too.
     */
    private Double totalPrice;
    /**
     * Starts at 0. Nothing in this class holds it between minItem and maxItem.
     */
    private int itemCount;
    /**
     * Defaults to 0 until set, like minItem.
     */
    private int maxItem;
    private int minItem;
    /**
     * Defaults to false. The getter's name, isItemIsChecked, follows the field name as written.
     */
    private boolean itemIsChecked;

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getMaxItem() {
        return maxItem;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public int getMinItem() {
        return minItem;
    }

    public void setMinItem(int minItem) {
        this.minItem = minItem;
    }

    public boolean isItemIsChecked() {
        return itemIsChecked;
    }

    public void setItemIsChecked(boolean itemIsChecked) {
        this.itemIsChecked = itemIsChecked;
    }

}
