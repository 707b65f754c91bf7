/*
 * Holds one product category: display name, slug, icon reference and its subcategories. Only the
 * subcategory list is set-only.
 */
package apps.medicine.medquicker.data_model.category_model;

import java.util.List;

public class CategoryDataModel {

    private String categoryName;
    private String slug;
    private String icon;
    /**
     * There is a setter but no getter, so within this class the list can be stored but never read
     * back. The list is kept by reference.
     */
    private List<SubCategoryDataModel> subCategoryDataModelList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubCategoryDataModelList(List<SubCategoryDataModel> subCategoryDataModelList) {
        this.subCategoryDataModelList = subCategoryDataModelList;
    }
}
