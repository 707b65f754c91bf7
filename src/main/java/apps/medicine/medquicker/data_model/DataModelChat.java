/*
 * Carries one chat entry: an admin text, the user's own text and an integer type, all mutable with
 * no validation.
 */
package apps.medicine.medquicker.data_model;

public class DataModelChat {

    private String adminChat;

    private String myChat;

    /**
     * Defaults to 0 when never set; nothing here ties its values to either text, so callers decide
     * which one applies.
     */
    private int chatType;

    public String getAdminChat() {
        return adminChat;
    }

    public void setAdminChat(String adminChat) {
        this.adminChat = adminChat;
    }

    public String getMyChat() {
        return myChat;
    }

    public void setMyChat(String myChat) {
        this.myChat = myChat;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
