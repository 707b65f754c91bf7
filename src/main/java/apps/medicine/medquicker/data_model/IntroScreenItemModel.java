/*
 * Describes one intro screen as a title, a description and an image integer; the constructor fills
 * all three at once, and each setter can replace one later.
 */
package apps.medicine.medquicker.data_model;

public class IntroScreenItemModel
{
    String Title;
    String Description;
    /**
     * Kept as a plain int, so it is whatever integer the caller passes; nothing here checks that
     * it refers to a real image.
     */
    int ScreenImg;

    public IntroScreenItemModel(String title, String description, int screenImg)
    {
        this.Title = title;
        this.Description = description;
        this.ScreenImg = screenImg;
    }

    public void setTitle(String title)
    {
        Title = title;
    }

    public void setDescription(String description)
    {
        Description = description;
    }

    public void setScreenImg(int screenImg)
    {
        ScreenImg = screenImg;
    }

    public String getTitle()
    {
        return Title;
    }

    public String getDescription()
    {
        return Description;
    }

    public int getScreenImg()
    {
        return ScreenImg;
    }

}
