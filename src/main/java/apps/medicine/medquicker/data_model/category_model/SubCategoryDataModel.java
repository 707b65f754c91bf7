/*
 * Holds a subcategory's display name; nothing else is stored.
 */
package apps.medicine.medquicker.data_model.category_model;

public class SubCategoryDataModel {

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
