/*
 * Callback that hands an item count, as a string, to its implementer.
 */
package apps.medicine.medquicker.additional_classes;

public interface AddToCartInterface {
    void addToCart(String itemCount);
}
