/*
 * Read-only medicine card: a drawable id, a name and the price as text; nothing here sets them, so
 * they hold 0 and null.
 */
package apps.medicine.medquicker.data_model;

public class MedicineDataModel {

    // A drawable resource id.
    private int image;
    private String name;
    private String price;

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
