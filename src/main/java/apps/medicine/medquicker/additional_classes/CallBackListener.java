/*
 * Callback carrying one price option's fields, all strings except priceId.
 */
package apps.medicine.medquicker.additional_classes;

public interface CallBackListener {
    void onCallBackPriceInfo(String discountPrice, String max, String min, String price, String remarks, String type, int priceId);
}
