/*
 * Process-wide static state shared across screens. It holds the API base URL, auth tokens, pricing
 * and address values, cached lists, cart totals and view references. It also has three helpers
 * that normalise strings from server data. Nothing here is synchronised or persisted: values live
 * only as long as the process, and any class can read or overwrite them.
 */
package apps.medicine.medquicker.additional_classes;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apps.medicine.medquicker.data_model.BasicConfigDataModel;
import apps.medicine.medquicker.data_model.CartDataModel;
import apps.medicine.medquicker.data_model.PrescriptionDataModel;
import apps.medicine.medquicker.data_model.category_model.CategoryDataModel;
import apps.medicine.medquicker.data_model.products_model.Datum;

public class GlobalVar {

    // The stub back end on this machine.
    public static String API_BASE_URL = "http://127.0.0.1:8089/";

    /**
     * Sent as Authorization on the login request in AdminProfileFragment; a successful logout
     * there resets it to empty.
     */
    public static String welcomeToken = "";
    /**
     * Holds "Bearer " plus the token from that login reply, and is sent by the logout request.
     */
    public static String userBearerToken = "";
    public static String currencySymbol = "";
    /**
     * Numeric amounts kept as strings, starting at "0" rather than empty.
     */
    public static String gVat = "0";
    public static String gDeliveryFee = "0";
    public static String addressType = "";
    public static String gShippingAdrs = "";
    public static String gBillingAdrs = "";
    public static String prescriptionId = "";

    public static boolean isHomePage = true;
    public static boolean gAllItemIsChecked = false;
    public static int numPrescription = 0;
    /**
     * Cart selection count and total, starting at zero.
     */
    public static int gTotalItemSelected = 0;
    public static double gTotalPrice = 0.00;

    public static HashMap<String, String> gHeadersHashMap = new HashMap<>();

    public static ArrayList<String> gGenderList = new ArrayList<>();
    public static ArrayList<String> gBloodGroupList = new ArrayList<>();
    public static ArrayList<String> gTimelineDates = new ArrayList<>();
    public static ArrayList<String> gShippingAddressList = new ArrayList<>();
    public static ArrayList<String> gBillingAddressList = new ArrayList<>();
    public static ArrayList<String> prescriptionListId = new ArrayList<>();
    public static ArrayList<Integer> gRecommendedTagList = new ArrayList<>();

    public static ArrayList<BasicConfigDataModel> gStatusList = new ArrayList<>();
    public static ArrayList<CartDataModel> gCartDataModelList = new ArrayList<>();
    public static ArrayList<CartDataModel> gAllCartList = new ArrayList<>();
    public static ArrayList<PrescriptionDataModel> storePrescriptionList = new ArrayList<>();

    public static List<CategoryDataModel> gCategoryList = new ArrayList<>();
    public static List<CategoryDataModel> gProductTypeList = new ArrayList<>();
    public static List<CategoryDataModel> gCompanyList = new ArrayList<>();
    public static List<Datum> gProductDataList = new ArrayList<>();

    // Views of the screen that shows them last.
    public static TextView gCartTv, gPreviewCartTv, gActionBarTitle, gCartTotalPriceTv, g_cartItemTv, g_cartItemShowingTv;
    public static View gDeleteSelectedItemsCv;
    public static ImageView gEmptyCartIv;
    public static CheckBox gSelectAllCb;
    public static CardView gOrderCheckoutBtn;
    public static RelativeLayout gCheckoutBackgroundContainer;
    public static DrawerLayout gDrawerLayout;
    public static BottomNavigationView bottomNavigationView;

    // The text "null" counts as empty, since callers pass String.valueOf(x).
    public static boolean isNullOrEmpty(String value) {
        // Trims before each test, so "  Null " trims to "Null", matches ignoring case and counts
        // as empty, while "0" does not.
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    public static String gNotProvided(String value) {
        // null, blanks and "null" all give "Not provided"; any other value is returned unchanged.
        return isNullOrEmpty(value) ? "Not provided" : value;
    }

    public static String gNullHandler(String value) {
        // Turns any empty-like value into "", so a TextView never shows the word null.
        return isNullOrEmpty(value) ? "" : value;
    }
}
