/*
 * Holds one prescription record as strings: an id, a title, patient name, age and gender, file
 * data with a file name, a status, and audit fields for who created or updated the record and
 * when. A boolean selected flag sits beside the record data. The class only stores values; it
 * parses nothing, so age and the timestamps stay as text exactly as they were set.
 */
package apps.medicine.medquicker.data_model;

public class PrescriptionDataModel {

    private String id;
    private String prescriptionTitle;
    private String name;
    /**
     * Text, not a number; comparing or sorting by age needs parsing first.
     */
    private String age;
    private String gender;
    /**
     * Stored as given. Nothing in this class encodes, decodes or checks it against file_name.
     */
    private String fileContent;
    private String exist_content;
    private String file_name;
    /**
     * A free-form string; no set of allowed values is enforced here.
     */
    private String status;
    private String created_by;
    private String updated_by;
    /**
     * Timestamps are kept as raw strings, with no date parsing or time zone handling.
     */
    private String created_at;
    private String updated_at;
    /**
     * Starts false for every new object and is set only through setSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrescriptionTitle() {
        return prescriptionTitle;
    }

    public void setPrescriptionTitle(String prescriptionTitle) {
        this.prescriptionTitle = prescriptionTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getExist_content() {
        return exist_content;
    }

    public void setExist_content(String exist_content) {
        this.exist_content = exist_content;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
