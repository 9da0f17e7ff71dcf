/*
 * Lists stored cards, each row showing the brand with the last four digits, the expiry month and
 * year, and a delete icon. getView reuses holders through the view tag and fills them from the
 * card at the position. Tapping the delete icon calls onRemoveCard with the card's tokenizedPan
 * and a masked last-four label, so setClickListener must be called before any delete tap.
 */
package com.teldenex.unified.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.response.CreditCardsList;
import com.teldenex.unified.ui.controls.common.MaTextView;

import java.util.List;

public class CreditCardListAdapter extends ArrayAdapter {

	private Context context;
    private List<CreditCardsList> cards;
	private OnClickListener clickListener;

	/**
	 * layoutResourceId reaches only ArrayAdapter; getView inflates credit_card_list itself.
	 */
	public CreditCardListAdapter(Context context, int layoutResourceId, List<CreditCardsList> cards) {
		super(context, layoutResourceId, cards);
		this.context = context;
		this.cards = cards;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

    	DrawerItemHolder drawerHolder;

    	if ( convertView == null ) {

    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = inflater.inflate(R.layout.credit_card_list, parent, false);

            // The holder binds within this LinearLayout while the tag sits on the root, so the
            // cast needs that id to be a LinearLayout.
            LinearLayout view = (LinearLayout) convertView.findViewById(R.id.credit_cards_list);

    		drawerHolder = new DrawerItemHolder(view);
    		convertView.setTag(drawerHolder);

    	} else {
    		drawerHolder = (DrawerItemHolder) convertView.getTag();
    	}

        // Example: brand "Brand" and lastFour "1234" show as "Brand ****1234"; expiry is month and
        // year joined by a slash, with no padding added.
        drawerHolder.mCardNumber.setText(cards.get(position).brand + " ****" + cards.get(position).lastFour);
        drawerHolder.mCardExpiryDate.setText(cards.get(position).expirationMonth + "/" + cards.get(position).expirationYear);
        // Replaced on each call, so a reused row removes the card now at its position.
        drawerHolder.mRemoveStoredCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the masked label with its leading space, for example "
                // ****1234", not the bare digits.
                clickListener.onRemoveCard(cards.get(position).tokenizedPan ,  " ****" + cards.get(position).lastFour);
            }
        });

		return convertView;
	}

    static class DrawerItemHolder {

        @BindView(R.id.card_number)
        MaTextView mCardNumber;
        @BindView(R.id.card_expiry_date)
        MaTextView mCardExpiryDate;
        @BindView(R.id.card_delete_image)
        ImageView mRemoveStoredCardButton;

        public DrawerItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The first argument is the card's token, which identifies the card to remove.
     */
    public interface OnClickListener {
        void onRemoveCard(String card, String cardLast4);
    }

}
