/*
 * Shows one bill's details. onCreateView reads the bill key from the "selected_bill" argument and
 * binds the views. initPresenter builds a BillDetailsPresenter around that key and a
 * BillDocumentPresenter, and the presenter then calls back into the view methods here. showDetails
 * fills the header, icon, buttons, detail rows and total due, then reports that data is ready.
 * Button and row clicks go to the presenter cast as IBillDetailsPresenter, each row passing the
 * bill key and its own position.
 */
package com.teldenex.unified.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.interfaces.presenters.IBillDetailsPresenter;
import com.teldenex.unified.ui.presenters.BillDetailsPresenter;
import com.teldenex.unified.ui.presenters.BillDocumentPresenter;
import com.teldenex.unified.ui.viewmodel.BillDetailsItem;
import com.teldenex.unified.ui.viewmodel.BillDetailsModel;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.utils.FileExternalViewer;

import java.util.List;

public class BillDetailsFragment extends BaseFragment implements BillDetailsPresenter.IViewBillDetails, BillDocumentPresenter.IBillDownloadView {

    @BindView(R.id.header)
    LinearLayout mHeader;

    @BindView(R.id.tv_header_line1)
    MaTextView mHeaderLine1;
    @BindView(R.id.tv_header_line2)
    MaTextView mHeaderLine2;
    @BindView(R.id.tv_header_line3)
    MaTextView mHeaderLine3;

    @BindView(R.id.icon_left)
    ImageView mIcon;

    @BindView(R.id.button_1)
    MaButton mPrimaryButton;
    @BindView(R.id.button_2)
    MaButton mSecondaryButton;

    @BindView(R.id.button_container)
    LinearLayout mButtonContainer;

    @BindView(R.id.ll_additional_details_container)
    LinearLayout mAdditionalDetailsContainer;

    @BindView(R.id.total_amount_due_container)
    RelativeLayout mTotalAmountDue;
    @BindView(R.id.total_amount_due_text)
    MaTextView mTotalAmountDueText;
    @BindView(R.id.total_amount_due_value)
    MaTextView mTotalAmountDueValue;

    /**
     * Stays null if the fragment has no arguments; the presenter and every row click receive it as
     * it is.
     */
    private String billKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bill_details, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            billKey = bundle.getString("selected_bill");
        }

        // Binding must follow inflation, since it looks up views inside rootView.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @OnClick(R.id.button_1)
    public void primaryButtonClick() {
        ((IBillDetailsPresenter) presenter).onPrimaryButtonClick();
    }

    @OnClick(R.id.button_2)
    public void secondaryButtonClick() {
        ((IBillDetailsPresenter) presenter).onSecondaryButtonClick();
    }

    @Override
    public void showDescription() {
        mHeaderLine3.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDescription() {
        mHeaderLine3.setVisibility(View.GONE);
    }

    @Override
    public void showOverdueAmount() {
        mTotalAmountDue.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBillNotFound() {
        // Reports the download error text through showHeader rather than as a toast.
        showHeader(getResources().getString(R.string.err_last_bill_download));
    }

    @Override
    public void initPresenter() {
        // The document presenter is built first because the details presenter takes it in its
        // constructor; both use this fragment as their view.
        BillDocumentPresenter documentPresenter = new BillDocumentPresenter(getActivity(), this);

        presenter = new BillDetailsPresenter(getActivity(), this, billKey, documentPresenter);
        presenter.setLoading(initialized);
    }

    @Override
    public void hideDateTime() {
        mHeaderLine1.setVisibility(View.GONE);
        mHeaderLine2.setVisibility(View.GONE);
    }

    @Override
    public void showDetails(BillDetailsModel toView) {
        mHeaderLine1.setText(getString(R.string.bill_detail_date, toView.getTitle()));
        mHeaderLine2.setText(getString(R.string.bill_detail_amount, toView.getSubtitle()));

        // isVisible picks the color pair: false gives both the date and amount lines the unpaid
        // color, true gives them the paid color.
        if (!toView.isVisible()) {
            mHeaderLine1.setTextColor(ContextCompat.getColor(getContext(), R.color.bill_unpaid_color));
            mHeaderLine2.setTextColor(ContextCompat.getColor(getContext(), R.color.bill_unpaid_color));
        } else {
            mHeaderLine1.setTextColor(ContextCompat.getColor(getContext(), R.color.bill_paid_color));
            mHeaderLine2.setTextColor(ContextCompat.getColor(getContext(), R.color.bill_paid_color));
        }

        // getCount is used as a drawable resource id; 0 means no icon, so the view is hidden
        // instead of set.
        if (toView.getCount() != 0) {
            mIcon.setImageResource(toView.getCount());
        } else {
            mIcon.setVisibility(View.GONE);
        }

        updateButtons(toView);

        showAdditionalDetails(toView.getItems());

        // The total due label and value are set only when both footer and note are non-null;
        // otherwise the views keep their layout text.
        if (toView.getFooter() != null && toView.getNote() != null) {
            mTotalAmountDueText.setText(toView.getFooter());
            mTotalAmountDueValue.setText(toView.getNote());
        }

        // Called last, so the data-ready signal follows all view updates.
        onDataReady();
    }

    @Override
    public void showDocument(String filePath, String mimeType) {
        // An empty path and a failed external open both end in the same not-found message.
        if (TextUtils.isEmpty(filePath)) {
            showBillNotFound();
            return;
        }

        if (!FileExternalViewer.openFile(getContext(), filePath, mimeType)) {
            showBillNotFound();
        }
    }

    /**
     * Labels each button from a string resource named after its ButtonItem key in the app package,
     * hides a button whose item is null, and shows the shared container when either item exists.
     * When the model's isVisible is true, a button keyed "key_bill_payment" (case ignored) is
     * hidden after its label is set. For example, a primary key of "KEY_BILL_PAYMENT" on such a
     * bill leaves only the secondary button showing.
     */
    private void updateButtons(BillDetailsModel toView) {
        // Primary Button
        ButtonItem item = toView.getPrimaryButton();

        if (item != null) {
            mPrimaryButton.setText(getStringByName(item.getKey(), getActivity().getApplicationContext().getPackageName()));

            mButtonContainer.setVisibility(View.VISIBLE);
        } else {
            mPrimaryButton.setVisibility(View.GONE);
        }

        // Secondary Button
        ButtonItem secondaryItem = toView.getSecondaryButton();

        if (secondaryItem != null) {
            mSecondaryButton.setText(getStringByName(secondaryItem.getKey(), getActivity().getApplicationContext().getPackageName()));

            mButtonContainer.setVisibility(View.VISIBLE);
        } else {
            mSecondaryButton.setVisibility(View.GONE);
        }

        // A paid bill hides its payment buttons
        if (toView.isVisible()) {
            if (item != null && item.getKey() != null && item.getKey().equalsIgnoreCase("key_bill_payment")) {
                mPrimaryButton.setVisibility(View.GONE);
            }
            if (secondaryItem != null && secondaryItem.getKey() != null && secondaryItem.getKey().equalsIgnoreCase("key_bill_payment")) {
                mSecondaryButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the rows from scratch: removing all views first keeps repeated calls from stacking
     * duplicate rows. Each row is inflated with no parent and shows a label over a value.
     */
    public void showAdditionalDetails(List<BillDetailsItem> items) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        mAdditionalDetailsContainer.removeAllViews();

        int i = 0;

        for (final BillDetailsItem detailsItem : items) {
            View layout = inflater.inflate(R.layout.bill_details_item, null);

            MaTextView line1 = layout.findViewById(R.id.tv_details_line1);
            line1.setText(detailsItem.getLabel());

            MaTextView line2 = layout.findViewById(R.id.tv_details_line2);
            line2.setText(detailsItem.getValue());

            // The click listener needs a final copy of the counter; with three items the rows
            // report indexes 0, 1 and 2.
            final int itemIndex = i;

            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((IBillDetailsPresenter) presenter).openBillItemDetails(billKey, itemIndex);
                }
            });

            mAdditionalDetailsContainer.addView(layout);

            i = i + 1;
        }
    }
}
