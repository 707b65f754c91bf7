/*
 * Shows a list of products fetched from a search endpoint, filtered by a field name and value
 * passed in the launching intent. onCreate shows a non-cancelable progress dialog, builds an
 * Authorization header from GlobalVar.userBearerToken, reads the "productType", "productName" and
 * "tag" extras and starts the request. The callback replaces productTypeDataList, writes a rounded
 * item total into the app bar title and binds the list to a vertical RecyclerView. It then
 * dismisses the progress dialog. An empty result also opens a separate no-results dialog.
 */
package apps.medicine.medquicker.all_activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.Retrofit.ApiResponse;
import apps.medicine.medquicker.Retrofit.RetrofitClass;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_recycler_view_adapter.CommonRecyclerViewAdapterOne;
import apps.medicine.medquicker.data_model.products_model.Datum;
import apps.medicine.medquicker.data_model.products_model.ProductModelClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductTypeActivity extends AppCompatActivity {

    private Context mContext;
    private TextView appBarNameTv;
    private ImageView backIconIv;
    private RecyclerView productTypeRv;

    private ApiResponse apiResponse;
    private HashMap<String, String> headersHashMap;
    private List<Datum> productTypeDataList;

    /**
     * Created by loaderProgressMessage before the request is sent; both callbacks dismiss it, so
     * it has to exist before getProductTypeList runs.
     */
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type);
        getSupportActionBar().hide();

        mContext = getApplicationContext();

        // Called first so the dialog field is set before any callback can reach dialog.dismiss().
        loaderProgressMessage();

        headersHashMap = new HashMap<>();
        headersHashMap.put("Authorization", GlobalVar.userBearerToken);
        // Starts empty so the size check after an unsuccessful response still has a list to test;
        // a successful response replaces it with the body's data.
        productTypeDataList = new ArrayList<>();

        appBarNameTv = findViewById(R.id.appBarName_tvId);
        productTypeRv = findViewById(R.id.productType_rvId);
        backIconIv = findViewById(R.id.backIcon_ivId);
        backIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductTypeActivity.this.finish();
            }
        });

        Intent intent =getIntent();
        String productType=intent.getStringExtra("productType");
        String productName=intent.getStringExtra("productName");
        String productTag=intent.getStringExtra("tag");

        apiResponse = RetrofitClass.getRetrofitInstance().create(ApiResponse.class);

        // Shows the plain name until the response adds the item total to it.
        appBarNameTv.setText(productName);
        getProductTypeList(productType,productName,productTag);

    }

    private void getProductTypeList(String productType,String productName,String tag) {

        // The path is built by concatenation, so tag "t" and productType "5" give
        // "api/products/search?&limit=50&t=5"; at most 50 items are requested, whatever the total
        // reported in meta.
        apiResponse.getProductTypeResponse(headersHashMap,"api/products/search?&limit=50&"+tag+"="+productType).enqueue(new Callback<ProductModelClass>() {
            @Override
            public void onResponse(Call<ProductModelClass> call, Response<ProductModelClass> response) {

                if (response.isSuccessful()) {
                    ProductModelClass productModelClass=response.body();
                    productTypeDataList=productModelClass.getData();
                    Long productItemTotal=productModelClass.getMeta().getTotal();
                    // Totals are shortened with integer division: 2500 gives 2500/1000 = 2, shown
                    // as "Name(Total 2k+ items)"; 250000 gives 2 as "2lac+"; totals under 1000 or
                    // from 10,000,000 up are shown unchanged.
                    if(productItemTotal>=1000 && productItemTotal<100000){
                        Long productItemTotalInThousand=productItemTotal/1000;
                        appBarNameTv.setText(productName+"(Total "+productItemTotalInThousand+"k+ items)");
                    }else if (productItemTotal>=100000 && productItemTotal<10000000){
                        Long productItemTotalInLac=productItemTotal/100000;
                        appBarNameTv.setText(productName+"(Total "+productItemTotalInLac+"lac+ items)");

                    }else{
                        appBarNameTv.setText(productName+"(Total "+productItemTotal+" items)");
                    }

                    setProductTypeRecyclerView(productTypeDataList);
                    Log.e("TAG", "onResponse: ");
                } else {

                    Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "onResponse: ");
                }

                // Runs for both branches, so after an unsuccessful response the list still holds
                // its previous, initially empty, contents and the no-results dialog appears as
                // well.
                if(productTypeDataList.size()==0){
                  noDataFound();
                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ProductModelClass> call, Throwable t) {
                Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                Log.e("TAG", "onFailure: ");

            }
        });
    }

    private void setProductTypeRecyclerView(List<Datum> productTypeDataList) {

        // The adapter gets the application context and the same list the callback just received.
        CommonRecyclerViewAdapterOne commonRecyclerViewAdapterOne =
                new CommonRecyclerViewAdapterOne(mContext, productTypeDataList, 2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mContext, RecyclerView.VERTICAL, false);
        productTypeRv.setLayoutManager(linearLayoutManager);
        productTypeRv.setAdapter(commonRecyclerViewAdapterOne);

    }

    /**
     * Inflates the custom progress layout into an AlertDialog themed with myDialog and shows it at
     * once; setCancelable(false) keeps back presses and outside taps from closing it, so only the
     * request callbacks dismiss it.
     */
    private void loaderProgressMessage(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null, false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style
                        .myDialog));

        alertDialogBuilder.setCancelable(false).setView(dialogView);

        dialog = alertDialogBuilder.create();
        dialog.show();
    }
    /**
     * Builds a title-less custom Dialog with the no-results layout; touching outside does not
     * close it, and the OK button dismisses it.
     */
    private void noDataFound(){
        final Dialog mDialog = new Dialog(this, R.style.DialogCustomTheme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.no_result_found_layout);
        Button okBtn=mDialog.findViewById(R.id.ok_btnId);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling.
        this.finish();
    }


}
