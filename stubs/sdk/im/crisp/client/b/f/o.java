// Stand-in for a chat SDK helper giving the chat screen's theme: not the real SDK; lets the app's ChatActivity run on this machine.
package im.crisp.client.b.f;

public final class o {

    private o() {
    }

    public static int b() {
        return com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar;
    }
}
