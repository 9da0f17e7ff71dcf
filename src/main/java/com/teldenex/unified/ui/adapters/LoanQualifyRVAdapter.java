/*
 * Shows loan offers as cards, with at most one card highlighted as selected. setOffers replaces
 * the contents of an internal list and refreshes the list. onBindViewHolder fills in the name and
 * amount, wires the card click, and colours the card from selectedPosition and the offer's
 * eligibility. A click records the new selection, redraws every card so the old highlight clears,
 * and then tells the listener.
 */
package com.teldenex.unified.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.LoanOffer;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.ArrayList;
import java.util.List;

public class LoanQualifyRVAdapter extends RecyclerView.Adapter<LoanQualifyRVAdapter.LoanQualifyViewHolder> {
    private List<LoanOffer> offers;
    private Activity activity;
    private OnItemClicked itemClickListener;
    /**
     * -1 means nothing is selected; otherwise it is the adapter position of the last clicked card.
     */
    private int selectedPosition = -1;

    public LoanQualifyRVAdapter(Activity activity) {
        this.activity = activity;
        offers = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public LoanQualifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_rv_itemview, parent, false);
        return new LoanQualifyViewHolder(v);
    }

    /**
     * Copies the given offers into the adapter's own list, so later changes to the caller's list
     * do not show up; a null argument makes addAll throw NullPointerException.
     */
    public void setOffers(List<LoanOffer> offers) {
        this.offers.clear();
        this.offers.addAll(offers);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final LoanQualifyViewHolder holder, final int position) {
        LoanOffer offer = offers.get(position);

        if (offer.getLoanName() != null) {
            holder.loanName.setText(offer.getLoanName());
            holder.loanName.setVisibility(View.VISIBLE);
        } else {
            holder.loanName.setVisibility(View.GONE);
        }

        if (offer.getAmount() != null) {
            holder.amount.setText(offer.getAmount().getText());
            holder.amount.setVisibility(View.VISIBLE);
        } else {
            holder.amount.setVisibility(View.GONE);
        }

        // The click handler is attached only if a listener is set when the card is bound, so
        // setItemClickListener must be called before binding for taps to register.
        if (itemClickListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current position instead of the captured position, which
                    // may be out of date after changes. If the holder is detached this returns
                    // NO_POSITION (-1), which also clears the highlight.
                    selectedPosition = holder.getAdapterPosition();
                    // Rebinds every card so the previously selected one returns to white before
                    // the listener runs.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(selectedPosition);
                }
            });
        }

        // Eligible cards are highlighted when selected and white otherwise. Ineligible cards are
        // always light gray, so with selectedPosition 2 an ineligible offer at position 2 stays
        // gray.
        if (selectedPosition == position && offer.isEligible()) {
            holder.container.setCardBackgroundColor(activity.getResources().getColor(R.color.loan_highlight_color));
        } else if (selectedPosition != position && offer.isEligible()) {
            holder.container.setCardBackgroundColor(Color.WHITE);
        } else {
            holder.container.setCardBackgroundColor(Color.LTGRAY);
        }


    }

    public void setItemClickListener(OnItemClicked itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClicked {
        void onItemClick(int position);
    }

    /**
     * Looks up its three views directly by id when it is built; the layout must provide a
     * MaTextView for each text id and a CardView for the container.
     */
    public class LoanQualifyViewHolder extends RecyclerView.ViewHolder {
        public MaTextView loanName;
        public MaTextView amount;
        public CardView container;

        public LoanQualifyViewHolder(View itemView) {
            super(itemView);

            loanName = (MaTextView)itemView.findViewById(R.id.tv_loan_name_text_view);
            amount = (MaTextView) itemView.findViewById(R.id.tv_loan_name_amount_text_view);
            container = (CardView) itemView.findViewById(R.id.tv_loan_container);
        }
    }
}
