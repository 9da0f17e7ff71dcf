/*
 * Shows modem information cards for one modem, chosen by an index from the fragment arguments, and
 * confirms before restarting the modem. onCreateView reads the index. onActivityCreated builds the
 * presenter and asks it to load the cards for that index. The presenter then calls showCards, and
 * each card gets this fragment as its IModemInformationCard. showDialog asks for confirmation, and
 * only its positive button reaches restartModem.
 */
package com.teldenex.unified.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.ui.dialogs.CustomDialogFragment;
import com.teldenex.unified.ui.presenters.ModemInformationPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.ModemInformationModel;
import com.teldenex.unified.ui.widgets.Modem.ModemInformationCard;

/**
 * Fragment for fragment_modem_information.xml
 */
public class ModemInformationFragment extends BaseFragment implements ModemInformationPresenter.IModemInformationView, ModemInformationCard.IModemInformationCard {

    @BindView(R.id.ll_card_container)
    LinearLayout mCardContainer;

    /**
     * Created in initPresenter; showDialog's callback uses it, so the presenter must exist before
     * a restart is confirmed.
     */
    private ModemInformationPresenter modemPresenter;

    /**
     * Set to -1 when there are no arguments. With arguments but no "modem_information_index" key,
     * Bundle.getInt gives 0.
     */
    private int modemIndex;

    @Override
    public void initPresenter () {
        modemPresenter = new ModemInformationPresenter (getActivity (), this);
        modemPresenter.loadCards (modemIndex);
    }

    /**
     * initPresenter is called here, after onCreateView has set modemIndex, so loadCards receives
     * the index read from the arguments.
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);
        initPresenter ();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate (R.layout.fragment_modem_information, container, false);
        ButterKnife.bind (this, rootView);
        Bundle bundle = getArguments ();
        if (bundle != null)
            modemIndex = bundle.getInt ("modem_information_index");
        else
            modemIndex = -1;
        return rootView;
    }

    @Override
    public void showDialog () {
        final CustomDialogFragment dialogFragment = new CustomDialogFragment ();

        Bundle args = new Bundle ();
        args.putInt ("requesttag", 0);
        args.putInt ("titleid", R.string.modem_restart_dialog_title);
        args.putString ("messageText", getString (R.string.modem_restart_dialog_text));
        args.putInt ("button1id", R.string.modem_restart_dialog_restart);
        args.putInt ("button3id", R.string.modem_restart_dialog_cancel);

        dialogFragment.setArguments (args);
        dialogFragment.setListener (new CustomDialogFragment.CustomDialogFragmentListener () {

            @Override
            public void onResult (int requestcode, int which) {
                // Any other result, such as cancel, leaves the modem alone.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    modemPresenter.restartModem ();
                }
            }
        });

        dialogFragment.show (getChildFragmentManager (), "Restart Modem");
    }

    @Override
    public void showCards (ModemInformationModel model) {
        // Clearing first means each call replaces the cards instead of appending to them.
        if (mCardContainer.getChildCount () > 0)
            mCardContainer.removeAllViews ();

        for (CardEx cardData : model.getCards ()) {
            ModemInformationCard card = new ModemInformationCard (getActivity (), cardData.getCardData (), this);
            mCardContainer.addView (card);
        }
        // The container is made visible even when the model has no cards.
        mCardContainer.setVisibility (View.VISIBLE);
    }

}
