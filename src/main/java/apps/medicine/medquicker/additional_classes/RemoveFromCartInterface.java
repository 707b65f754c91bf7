/*
 * Callback that passes an item count string when an item is removed from the cart.
 */
package apps.medicine.medquicker.additional_classes;

public interface RemoveFromCartInterface {
    void removeFromCart(String itemCount);
}
