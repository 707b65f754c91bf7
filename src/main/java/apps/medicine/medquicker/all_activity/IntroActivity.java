/*
 * Walks the user through three fixed intro pages. onCreate builds the page list, wires both
 * buttons and shows page 0. The shared position index drives both showPage and the Next listener.
 */
package apps.medicine.medquicker.all_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.medicine.medquicker.R;
import apps.medicine.medquicker.data_model.IntroScreenItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown to a customer after login: a few intro pages, one at a time. Next moves to the following
 * page; the last page's button and Skip open MainActivity.
 */
public class IntroActivity extends AppCompatActivity {

    private List<IntroScreenItemModel> introItemList;
    /**
     * Index of the page shown. It stays between 0 and size - 1 because Next only increments it
     * below the last page.
     */
    private int position = 0;

    private ImageView introIv;
    private TextView introTitleTv, introDescriptionTv, introPageTv;
    private Button introNextBtn, introSkipBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        getSupportActionBar().hide();

        introItemList = new ArrayList<>();
        introItemList.add(new IntroScreenItemModel("Order medicines",
                "Search medicines by name or by voice and add them to your cart.", R.drawable.img1));
        introItemList.add(new IntroScreenItemModel("Upload prescriptions",
                "Keep your prescriptions in the app and order from them.", R.drawable.img2));
        introItemList.add(new IntroScreenItemModel("Track your orders",
                "Follow each order until it reaches your door.", R.drawable.img3));

        introIv = findViewById(R.id.intro_ivId);
        introTitleTv = findViewById(R.id.introTitle_tvId);
        introDescriptionTv = findViewById(R.id.introDescription_tvId);
        introPageTv = findViewById(R.id.introPage_tvId);
        introNextBtn = findViewById(R.id.introNext_btnId);
        introSkipBtn = findViewById(R.id.introSkip_btnId);

        introNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, positions 0 and 1 advance to the next page, while at position
                // 2 the button opens the main screen.
                if (position < introItemList.size() - 1) {
                    position++;
                    showPage();
                } else {
                    openMain();
                }
            }
        });

        introSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });

        showPage();
    }

    private void showPage() {
        IntroScreenItemModel item = introItemList.get(position);
        introIv.setImageResource(item.getScreenImg());
        introTitleTv.setText(item.getTitle());
        introDescriptionTv.setText(item.getDescription());
        // The page counter is 1-based, so position 0 shows "1 / 3".
        introPageTv.setText((position + 1) + " / " + introItemList.size());
        if (position == introItemList.size() - 1) {
            introNextBtn.setText("Get started");
            // INVISIBLE rather than GONE keeps the Skip button's space, so the layout does not
            // shift on the last page.
            introSkipBtn.setVisibility(View.INVISIBLE);
        } else {
            introNextBtn.setText("Next");
            introSkipBtn.setVisibility(View.VISIBLE);
        }
    }

    private void openMain() {
        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
