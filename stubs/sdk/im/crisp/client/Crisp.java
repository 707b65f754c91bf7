// Stand-in for the chat SDK's Crisp entry point: not the real SDK; lets the app's ChatActivity run on this machine.
package im.crisp.client;

import android.content.Context;

public final class Crisp {

    private static String sWebsiteId;
    private static Context mContext;

    private Crisp() {
    }

    public static void configure(String websiteID) {
        sWebsiteId = websiteID;
    }

    // Keeps the application context while the chat is open.
    public static void a(Context context) {
        mContext = context.getApplicationContext();
    }

    // The configured website id; null until configure() ran.
    public static String b() {
        return sWebsiteId;
    }

    // Teardown when the chat closes: the configuration stays for the next chat.
    public static void c() {
        mContext = null;
    }
}
