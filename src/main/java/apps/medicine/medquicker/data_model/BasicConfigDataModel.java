/*
 * Holds five text values (blood group, timeline title, timeline image, gender and creation date)
 * as a plain mutable bean with one getter and setter each and no checks. Every field stays null
 * until its setter runs, and the date is kept as a string, so no format is enforced here.
 */
package apps.medicine.medquicker.data_model;

public class BasicConfigDataModel {

    private String bloodGroup;

    private String timelineTitle;

    private String timelineImage;

    private String gender;

    private String createDate;

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public void setTimelineTitle(String timelineTitle) {
        this.timelineTitle = timelineTitle;
    }

    public String getTimelineImage() {
        return timelineImage;
    }

    public void setTimelineImage(String timelineImage) {
        this.timelineImage = timelineImage;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
