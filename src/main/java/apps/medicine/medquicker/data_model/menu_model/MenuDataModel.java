/*
 * Pairs a page title with a slug in a mutable bean; both fields are package-private, so code in
 * the same package can bypass the accessors.
 */
package apps.medicine.medquicker.data_model.menu_model;

public class MenuDataModel {

    String page_title;

    String slug;

    public String getPage_title() {
        return page_title;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

}
