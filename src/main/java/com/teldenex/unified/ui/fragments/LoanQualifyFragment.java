/*
 * Shows the loan offers a user qualifies for as a two-column grid, lets them pick one eligible
 * offer and confirm it. The presenter calls showLoanDetails with a view model and the offer list.
 * That call stores the list, enables the primary button only if some offer is eligible, wires tile
 * clicks, tints the membership icon and sends an analytics event. A tap on an eligible tile sets
 * selectedIndex and offerSelected, which loanButton reads to open a confirmation dialog;
 * confirming passes the offer to the presenter's submitLoan.
 */
package com.teldenex.unified.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.LoanOffer;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.SuccessAnimationDialog;
import com.teldenex.unified.navigation.events.LinkNavigationEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.ui.adapters.LoanQualifyRVAdapter;
import com.teldenex.unified.ui.controls.common.MaButton;
import com.teldenex.unified.ui.controls.common.MaTextView;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.LoanQualifyPresenter;
import com.teldenex.unified.ui.viewmodel.LoanDetailsModel;
import com.teldenex.unified.ui.viewmodel.SuccessModel;
import com.teldenex.unified.utils.GridSpacingItemDecoration;
import com.teldenex.unified.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.teldenex.unified.navigation.NavigationConstants;

/**
 * Implements the presenter's ILoanView contract, so the LoanQualifyPresenter created in
 * initPresenter can push loan data into this fragment.
 */
public class LoanQualifyFragment extends BaseFragment implements LoanQualifyPresenter.ILoanView {
    /**
     * These view fields stay null until ButterKnife.bind in onCreateView fills them through
     * LoanQualifyFragment_ViewBinding.
     */
    @BindView(R.id.loan_button_container)
    LinearLayout mLoanButtonContainer;
    @BindView(R.id.icon_for_loan)
    ImageView mLoanIcon;
    @BindView(R.id.tv_loan_header_line1)
    MaTextView mLoanHeaderLine1;
    @BindView(R.id.tv_loan_name)
    MaTextView mLoanName;
    @BindView(R.id.tv_loan_description)
    MaTextView mLoanDescription;
    @BindView(R.id.loan_button)
    MaButton mLoanPrimaryButton;
    @BindView(R.id.not_now_button)
    MaButton mNotNowButton;
    @BindView(R.id.loan_recycler_view)
    RecyclerView loanRecylerView;
    /**
     * Created in onCreateView; showLoanDetails later gives it its offers and its item click
     * listener.
     */
    private LoanQualifyRVAdapter offersAdapter;
    /**
     * Offer list from the latest showLoanDetails call; null before that, and indexed by
     * selectedIndex in loanButton.
     */
    private List<LoanOffer> loanOffers;
    /**
     * Holds the one confirmation dialog at a time, so showActivateLoanDialog can dismiss it before
     * showing another.
     */
    private CustomDialogFragment confirmDialog;
    /**
     * Used by both the GridLayoutManager and the spacing decoration, so the column count and the
     * spacing stay in step.
     */
    int spanCount = 2; // 2 columns
    private boolean includeEdge = false;
    /**
     * Number of eligible offers, counted in showLoanDetails and sent as the "available loan count"
     * analytics dimension.
     */
    private int eligibleCount = 0;

    /**
     * Set to true in showLoanDetails once any offer is eligible; it decides whether the primary
     * button is enabled and whether tile taps are handled at all.
     */
    boolean hasEligibleOffer = false;
    /**
     * Starts at 0, so before any tap it points at the first offer; offerSelected tells whether a
     * tile was really chosen.
     */
    int selectedIndex = 0;
    /**
     * Becomes true on the first tap of an eligible tile; loanButton needs both this and an
     * eligible offer at selectedIndex.
     */
    boolean offerSelected = false;

    /**
     * The current presenter is replaced by a new LoanQualifyPresenter bound to this view before
     * onStop is called on it.
     */
    @Override
    public void initPresenter() {
        presenter = new LoanQualifyPresenter(getActivity(), this);
        ((LoanQualifyPresenter) presenter).onStop();
    }

    /**
     * Brings back the two buttons that showProgress hid, then runs the base class progress
     * handling.
     */
    @Override
    public void hideProgress() {
        mLoanPrimaryButton.setVisibility(View.VISIBLE);
        mNotNowButton.setVisibility(View.VISIBLE);
        super.hideProgress();
    }

    /**
     * The buttons are GONE while loading, so neither can be tapped during a pending request.
     */
    @Override
    public void showProgress() {
        mLoanPrimaryButton.setVisibility(View.GONE);
        mNotNowButton.setVisibility(View.GONE);
        super.showProgress();
    }

    /**
     * Does nothing until an eligible tile has been tapped, even if offer 0 is eligible, because
     * offerSelected is still false then.
     */
    @OnClick(R.id.loan_button)
    public void loanButton() {
        if (loanOffers.get(selectedIndex).isEligible() && offerSelected) {
            showActivateLoanDialog(loanOffers.get(selectedIndex));
        }
    }


    /**
     * Posts REFRESH_HOME_SCREEN on the application-wide bus and leaves the navigation to the bus
     * subscribers.
     */
    @OnClick(R.id.not_now_button)
    public void noThanksButton() {
        ((UnifiedApp) getActivity().getApplication()).getBus().post(new NavigationEvent(NavigationConstants.REFRESH_HOME_SCREEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_loan_qualify, container, false);
        // Must run before the RecyclerView setup below, since loanRecylerView is null until it is
        // bound.
        ButterKnife.bind(this, rootView);
        offersAdapter = new LoanQualifyRVAdapter(getActivity());
        loanRecylerView.setHasFixedSize(false);
        loanRecylerView.setNestedScrollingEnabled(false);
        // The spacing of 20 and the column count match the layout manager set on the next line.
        loanRecylerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 20, includeEdge));
        loanRecylerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        loanRecylerView.setAdapter(offersAdapter);

        return rootView;
    }

    @Override
    public void showLoanDetails(LoanDetailsModel model, List<LoanOffer> offers) {
        loanOffers = offers;


        // If any offer is eligible the flag becomes true; it is never set back to false here.
        for (LoanOffer offer : offers) {
            if (offer.isEligible()) {
                hasEligibleOffer = true;
            }
        }
        if (!hasEligibleOffer) {
            mLoanPrimaryButton.setEnabled(false);
        } else {
            mLoanPrimaryButton.setEnabled(true);
        }
        mLoanHeaderLine1.setText(model.getSubtitle());

        offersAdapter.setItemClickListener(new LoanQualifyRVAdapter.OnItemClicked() {
            @Override
            public void onItemClick(final int position) {
                // Handling runs 10 ms later on the RecyclerView's queue, after the current click
                // dispatch has finished.
                loanRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no eligible offer, taps change nothing.
                        if (hasEligibleOffer) {
                            // A locked tile shows a toast, and the button label goes back to the
                            // current pick's amount, or to the generic title if nothing was picked
                            // yet.
                            if (!offers.get(position).isEligible()) {
                                String toast = getString(R.string.key_loan_locked_message);
                                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();

                                if (offerSelected) {
                                    mLoanPrimaryButton.setText(getString(R.string.key_loan_button_amount, offers.get(selectedIndex).getAmount().getText()));
                                } else {
                                    mLoanPrimaryButton.setText(getString(R.string.key_loan_primary_button_title));
                                }
                            } else {
                                offerSelected = true;
                                // The old highlight is reset only when another tile is chosen and
                                // the old offer was eligible, so locked tiles keep their own
                                // background.
                                if (selectedIndex != position) {
                                    if (offers.get(selectedIndex).isEligible()) {

                                        LoanQualifyRVAdapter.LoanQualifyViewHolder previouslySelectedHolder = (LoanQualifyRVAdapter.LoanQualifyViewHolder) loanRecylerView.findViewHolderForAdapterPosition(selectedIndex);
                                        // findViewHolderForAdapterPosition returns null for a tile
                                        // that is not laid out, so an off-screen tile keeps its
                                        // old background.
                                        if (previouslySelectedHolder != null) {
                                            previouslySelectedHolder.container.setBackground(getResources().getDrawable(R.drawable.loan_button_available));
                                        }


                                    }
                                }
                                LoanQualifyRVAdapter.LoanQualifyViewHolder selectHolder = (LoanQualifyRVAdapter.LoanQualifyViewHolder) loanRecylerView.findViewHolderForAdapterPosition(position);
                                if (selectHolder != null) {
                                    selectHolder.container.setBackground(getResources().getDrawable(R.drawable.loan_button_background));
                                }
                                // Updated after the old holder was looked up, because that lookup
                                // needs the previous index.
                                selectedIndex = position;
                                mLoanName.setVisibility(View.VISIBLE);
                                mLoanName.setText(offers.get(position).getLoanName());
                                mLoanDescription.setVisibility(View.VISIBLE);
                                mLoanDescription.setText(offers.get(position).getLoanDescription());
                                // Example: tapping an eligible offer whose amount text is "$50"
                                // sets the button to key_loan_button_amount formatted with "$50".
                                mLoanPrimaryButton.setText(getString(R.string.key_loan_button_amount, offers.get(position).getAmount().getText()));
                            }
                        }
                    }
                }, 10);
            }
        });

        offersAdapter.setOffers(model.getOffers());


        // A null membership leaves the icon's visibility as it is; LEVEL_1 to LEVEL_7 show it in
        // their own colour, and any other value hides it.
        if (model.getMembershipName() != null) {
            switch (model.getMembershipName()) {
                case LEVEL_1:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_1));
                    break;
                case LEVEL_2:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_2));
                    break;
                case LEVEL_3:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_3));
                    break;
                case LEVEL_4:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_4));
                    break;
                case LEVEL_5:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_5));
                    break;
                case LEVEL_6:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_6));
                    break;
                case LEVEL_7:
                    mLoanIcon.setVisibility(View.VISIBLE);
                    mLoanIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.loan_membership_level_7));
                    break;
                default:
                    mLoanIcon.setVisibility(View.GONE);
            }
        }


        // Analytics get the eligible count and the membership level, or "not available" when there
        // is none.
        Map<String, String> localyticsDimensions = new HashMap<>();
        for (LoanOffer offer : offers) {
            if (offer.isEligible()) eligibleCount++;
        }

        localyticsDimensions.put("available loan count", String.valueOf(eligibleCount));
        if (model.getMembershipName() == null) {
            localyticsDimensions.put("user level", "not available");
        } else {
            localyticsDimensions.put("user level", model.getMembershipName().toString());

        }

        LocalyticsEvents.getInstance().trackConfiguredEvent("LoanQualifyFragment", getContext(), localyticsDimensions);
    }


    /**
     * The success dialog carries a pending navigation event, action LOAN_DETAILS_SCREEN with link text
     * key_sidebar_loan_details, and has this fragment as its target.
     */
    public void showSuccessDialog(SuccessModel model) {
        // The dialog targets this fragment and cannot be cancelled. setCancelable is called after
        // show.
        SuccessAnimationDialog successDialog = new SuccessAnimationDialog();
        successDialog.setSuccessModel(model);
        successDialog.setTargetFragment(this, 0);
        LinkNavigationEvent event = new LinkNavigationEvent();
        event.setActionId(NavigationConstants.LOAN_DETAILS_SCREEN);
        event.setLinkText("key_sidebar_loan_details");
        successDialog.setPendingNavigationEvent(event);
        successDialog.show(getActivity().getSupportFragmentManager(), SuccessAnimationDialog.class.getSimpleName());
        successDialog.setCancelable(false);
    }

    /**
     * A null offer gives an empty amount and name, so the message falls back to the amount-only
     * form.
     */
    public void showActivateLoanDialog(LoanOffer offer) {

        String amount = "";
        String loanName = "";
        if (offer != null) {
            amount = offer.getAmount().text;
            loanName = offer.getLoanName();
        }
        // Only one confirmDialog reference is kept. An earlier one goes through dismiss() before it is
        // replaced.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        confirmDialog = new CustomDialogFragment();
        Bundle args = new Bundle();
        // The CustomDialogFragment reads these argument keys: request tag, title, message text and
        // the confirm and cancel button labels.
        args.putInt("requesttag", 0);
        args.putInt("titleid", R.string.key_loan_popup_title);
        // Example: name "Quick loan" and amount "$50" fill both format arguments; an empty name
        // formats the message with the amount alone.
        if (loanName != null && !StringUtils.isNullOrEmpty(loanName)) {
            args.putString("messageText", getString(R.string.key_loan_new_loan_screen_alert_message, loanName, amount));
        } else {
            args.putString("messageText", getString(R.string.key_loan_new_loan_screen_alert_message, amount));
        }
        args.putInt("button1id", R.string.confirm);
        args.putInt("button3id", R.string.key_cancel);
        confirmDialog.setArguments(args);

        confirmDialog.setListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onResult(int requestCode, int result) {
                // Only the positive button submits the loan; any other result just closes the
                // dialog.
                if (result == Dialog.BUTTON_POSITIVE) {
                    ((LoanQualifyPresenter) presenter).submitLoan(offer);
                }
            }
        });

        // The child fragment manager ties the dialog's lifetime to this fragment.
        confirmDialog.show(getChildFragmentManager(), "Activate loan ");

    }

}
