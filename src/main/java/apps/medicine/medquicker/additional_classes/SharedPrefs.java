/*
 * Wraps one private SharedPreferences file that holds two address sets, shipping and default, each
 * stored as five string keys under a prefix. The file also holds a JSON list of recommended ids.
 * Setters write through an editor with apply, which updates memory at once and disk in the
 * background. Getters read the prefixed keys back, turning absent ones into empty strings.
 */
package apps.medicine.medquicker.additional_classes;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class SharedPrefs {

    private static final String PREFS_NAME = "medquicker_prefs";
    private static final String SHIPPING = "shipping_";
    /**
     * Prefixes keep the two sets apart, for example shipping_name and default_name.
     */
    private static final String DEFAULT = "default_";
    private static final String RECOMMENDED_KEY_LIST = "recommended_key_list";

    private SharedPreferences mPrefs;

    public SharedPrefs(Context mContext) {
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // Keys of the maps: name, address, region, contact_number, email.
    public void setShippingAddressMap(HashMap<String, String> addressMap) {
        putAddressMap(SHIPPING, addressMap);
    }

    public void setDefaultAddressMap(HashMap<String, String> addressMap) {
        putAddressMap(DEFAULT, addressMap);
    }

    private void putAddressMap(String prefix, HashMap<String, String> addressMap) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Only these five keys are copied; a key missing from the map yields null, which removes
        // the stored value instead of writing one.
        for (String key : new String[]{"name", "address", "region", "contact_number", "email"}) {
            editor.putString(prefix + key, addressMap.get(key));
        }
        editor.apply();
    }

    private String get(String key) {
        // Absent keys read as "", so these getters never return null.
        String value = mPrefs.getString(key, "");
        return value == null ? "" : value;
    }

    public String getShippingName() {
        return get(SHIPPING + "name");
    }

    public String getShippingAddress() {
        return get(SHIPPING + "address");
    }

    public String getShippingRegion() {
        return get(SHIPPING + "region");
    }

    public String getShippingContactNumber() {
        return get(SHIPPING + "contact_number");
    }

    public String getShippingEmail() {
        return get(SHIPPING + "email");
    }

    public String getCacheName() {
        return get(DEFAULT + "name");
    }

    public String getCacheAddress() {
        return get(DEFAULT + "address");
    }

    public String getCacheRegion() {
        return get(DEFAULT + "region");
    }

    public String getCacheContactNumber() {
        return get(DEFAULT + "contact_number");
    }

    public String getCacheEmail() {
        return get(DEFAULT + "email");
    }

    // The stored ids as a JSON array, or null when none were stored.
    public String getRecommendedKeyList() {
        // Unlike the address getters, an absent list reads as null here, so callers must check it
        // before parsing.
        return mPrefs.getString(RECOMMENDED_KEY_LIST, null);
    }

    public void setRecommendedKeyList(ArrayList<Integer> keyList) {
        // Gson writes a list such as 3 and 7 as [3,7].
        mPrefs.edit().putString(RECOMMENDED_KEY_LIST, new Gson().toJson(keyList)).apply();
    }
}
