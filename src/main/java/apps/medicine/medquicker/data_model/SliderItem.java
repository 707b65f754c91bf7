package apps.medicine.medquicker.data_model;

public class SliderItem {

    // A drawable resource id.
    private int image;

    public SliderItem(int image) {
        this.image = image;
    }
}
