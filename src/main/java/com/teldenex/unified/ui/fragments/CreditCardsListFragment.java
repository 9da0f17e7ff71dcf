/*
 * Lists the user's stored credit cards and lets them add or remove one. onCreateView binds the
 * list and inflates a separate footer holding the add-payment-method row. showCards, the view
 * callback that receives the cards, builds a CreditCardListAdapter with this fragment as its click
 * listener and attaches the footer. A remove click from the adapter arrives in onRemoveCard and
 * opens a confirmation dialog, and only a confirmed dialog asks the presenter to delete the card.
 * Adding a card is delegated to the presenter's openAddCreditCard, and these steps also record
 * analytics events.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.ui.adapters.CreditCardListAdapter;
import com.teldenex.unified.ui.controls.common.MaListView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.interfaces.ICreditCardsListPresenter;
import com.teldenex.unified.ui.presenters.CreditCardsListPresenter;

import java.util.List;

/**
 * This class is responsible for the Fragment portion to represent a list of Credit Cards.
 */
public class CreditCardsListFragment extends BaseFragment implements CreditCardsListPresenter.ICreditCardsListView, CreditCardListAdapter.OnClickListener {

    @BindView(R.id.credit_cards_list)
    MaListView mCreditCardsList;

    private CreditCardListAdapter adapter;
    private View footerView;
    private LinearLayout addPaymentMethodLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        rootView = inflater.inflate(R.layout.fragment_credit_cards_list, container, false);

        // Bind views.
        ButterKnife.bind(this, rootView);

        ((Activity) getContext()).getLayoutInflater();
        // Inflated without a parent so it can be attached to the list as a footer later; the same
        // footer instance is reused across showCards calls.
        footerView = inflater.inflate(R.layout.credit_card_list_footer_layout, null);
        addPaymentMethodLayout = (LinearLayout) footerView.findViewById(R.id.add_payment_method_layout);

        return rootView;

    }

    @Override
    public void showCards(List<CreditCardsList> list) {

        // A detached fragment has no context, so the method returns before building an adapter or
        // touching the list.
        if (getContext() == null)
            return;

        adapter = new CreditCardListAdapter(getContext(), R.layout.credit_card_list, list);
        adapter.setClickListener(this);
        mCreditCardsList.setAdapter(adapter);
        // Removing before adding keeps exactly one footer when showCards runs again with a new
        // list.
        mCreditCardsList.removeFooterView(footerView);
        mCreditCardsList.addFooterView(footerView);

        LocalyticsEvents.getInstance().trackConfiguredEvent("StoredCreditCardScreenViewed", getContext(), null);

        addPaymentMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 LocalyticsEvents.getInstance().trackConfiguredEvent("AddNewCreditCardRequest", getContext(), null);

                ((ICreditCardsListPresenter) presenter).openAddCreditCard();
            }
        });
    }

    @Override
    public void onRemoveCard(String cardId, String cardLabel) {
        showDeleteDialog(cardId, cardLabel);
    }

    @Override
    public void initPresenter() {
        presenter = new CreditCardsListPresenter(getActivity(), this);
        presenter.setLoading(initialized);
    }

    /**
     * Builds the confirmation dialog through its argument bundle: a title, the message with
     * cardLabel filled in, and positive and negative button labels. cardId is captured by the
     * listener so the card that was clicked is the one deleted.
     */
    void showDeleteDialog(final String cardId, String cardLabel) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titletext", getResources().getString(R.string.remove_payment_method_message_title));
        bundle.putInt("requesttag", 0);
        bundle.putString("messageText", getResources().getString(R.string.key_credit_card_list_delete_dialog_message, cardLabel));
        bundle.putInt("button1id", R.string.key_credit_card_list_delete_dialog_positive_button);
        bundle.putInt("button3id", R.string.key_credit_card_list_delete_dialog_negative_button);
        dialog.setArguments(bundle);

        dialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int result) {
                // Only RESULT_OK deletes the card; any other result just closes the dialog, which
                // is dismissed in both cases.
                if (result == Activity.RESULT_OK) {

                    LocalyticsEvents.getInstance().trackConfiguredEvent("StoredCreditCardDeleted", getContext(), null);

                    ((ICreditCardsListPresenter) presenter).deleteCreditCard(cardId);

                }
                dialog.dismiss();
            }
        });

        dialog.show(getChildFragmentManager(), "Delete Credit Card");

    }
}
