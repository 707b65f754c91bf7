/*
 * Holds one saved address: an id, a recipient name, a contact number, the address text, region
 * text and an email, all as strings. The getters and setters follow the snake_case field names,
 * such as getFull_name and getRegion_info. Every field is null until its setter is called.
 */
package apps.medicine.medquicker.data_model;

public class DataModelAdrs {

    private String id;
    private String full_name;
    private String contact;
    private String address;
    private String region_info;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion_info() {
        return region_info;
    }

    public void setRegion_info(String region_info) {
        this.region_info = region_info;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
