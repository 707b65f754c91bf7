/*
 * Shows each ProductInfo's HTML content as one row of tab_row, rendered by a WebView that each
 * holder sets up once when it is created. The constructor stores the context, list and ViewPager2.
 * onBindViewHolder plays an entry animation, then loads the row's content into the recycled
 * WebView. Rows map one-to-one to list entries, so the list has to stay in step with any change
 * notifications.
 */
package apps.medicine.medquicker.all_recycler_view_adapter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.data_model.product_type_model.product_details_model.ProductInfo;

import java.util.List;

public class ProductDetailsTabRecyclerViewAdapter extends RecyclerView.Adapter<ProductDetailsTabRecyclerViewAdapter.MyViewHolder> {


    private Context mContext;
    private List<ProductInfo> productInfoList;

    private ViewPager2 viewPager2;
    /**
     * Position of the most recently bound row. It starts at -1 so that the first bind of row 0
     * counts as greater.
     */
    private int lastPosition = -1;


    public ProductDetailsTabRecyclerViewAdapter(Context mContext, List<ProductInfo> productInfoList, ViewPager2 viewPager2) {
        this.mContext = mContext;
        this.productInfoList = productInfoList;
        this.viewPager2 = viewPager2;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.tab_row, parent, false);
        return new ProductDetailsTabRecyclerViewAdapter.MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            // Both branches of the ternary name R.anim.center_from_left, so every bound row slides
            // in the same way. A failure while loading or starting the animation is only logged,
            // and the content below still loads.
            Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.center_from_left : R.anim.center_from_left);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        } catch (Exception e) {
            Log.d("", e.getMessage());
        }


        // getContent's value passes through GlobalVar.gNullHandler, and getBytes is then called on
        // the result. getBytes uses the platform default charset, which on Android is UTF-8.
        // NO_PADDING leaves off the trailing '=' characters.
        String tabDetailContent = productInfoList.get(position).getContent();
        // The content is handed over base64-encoded as the page body with MIME type text/html, so
        // a '#' or '%' in it reaches the page as written. Each bind replaces whatever page the
        // recycled WebView showed before.
        holder.tabDetailWv.loadData(Base64.encodeToString(GlobalVar.gNullHandler(tabDetailContent).getBytes(), Base64.NO_PADDING), "text/html", "base64");

    }

    @Override
    public int getItemCount() {

        // One row per ProductInfo, so an empty list shows no tabs.
        return productInfoList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private WebView tabDetailWv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // JavaScript is enabled so scripts inside the content run. A plain WebViewClient makes
            // link navigation load inside this same WebView instead of being handed to another
            // app. These settings are applied once per holder and stay in place through recycling.
            tabDetailWv = itemView.findViewById(R.id.tabDetail_wvId);

            tabDetailWv.getSettings().setJavaScriptEnabled(true);
            tabDetailWv.setWebViewClient(new WebViewClient());
            tabDetailWv.setVerticalScrollBarEnabled(false);

        }
    }
}
