package apps.medicine.medquicker.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apps.medicine.medquicker.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Tells the customer how orders can be paid (cash on delivery or digital payment, the two choices
 * of the checkout); only a close button.
 */
public class PaymentBottomSheet extends BottomSheetDialogFragment {

    public PaymentBottomSheet() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_payment, container, false);

        Button closePaymentBtn = view.findViewById(R.id.closePayment_btnId);
        closePaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
