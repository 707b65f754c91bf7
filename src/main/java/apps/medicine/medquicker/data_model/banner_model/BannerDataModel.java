/*
 * Holds the image reference of one mobile banner, as a string.
 */
package apps.medicine.medquicker.data_model.banner_model;

public class BannerDataModel {

    private String mobileBannerImage;

    public String getMobileBannerImage() {
        return mobileBannerImage;
    }

    public void setMobileBannerImage(String mobileBannerImage) {
        this.mobileBannerImage = mobileBannerImage;
    }

}
