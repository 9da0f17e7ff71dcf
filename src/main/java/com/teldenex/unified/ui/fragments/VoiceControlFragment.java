/*
 * Runs a chat-style assistant screen where typed text or recorded speech is sent to a
 * natural-language agent and the reply appears as bubbles, home-style cards or embedded fragments
 * in one scrolling column. Typed text goes through sendVoiceQuery on a background task, and
 * recognized speech comes from the AIService listener; both end in onResult. onResult first tries
 * showFragmentForIntent, then a matching home card for the current account type, then
 * addFallbackAnswer, which offers a side-menu shortcut or a no-results line. The account type is
 * worked out from Session's current account in three places, and each of them reads
 * MasterConfiguration or HomeConfiguration for it. Card buttons and menu shortcuts lead away from
 * the screen by posting events on the application bus.
 */
package com.teldenex.unified.ui.fragments;

import ai.api.AIDataService;
import ai.api.AIListener;
import ai.api.AIServiceException;
import ai.api.android.AIConfiguration;
import ai.api.android.AIService;
import ai.api.model.AIError;
import ai.api.model.AIRequest;
import ai.api.model.AIResponse;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonParseException;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.unified.UnifiedApp;
import com.teldenex.unified.data.service.ChatbaseRequest;
import com.teldenex.unified.global.Configuration;
import com.teldenex.unified.global.LocalyticsEvents;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.navigation.NavigationConstants;
import com.teldenex.unified.navigation.events.ChangeToolbarEvent;
import com.teldenex.unified.navigation.events.NavigationEvent;
import com.teldenex.unified.navigation.events.ViewPagerNavigationEvent;
import com.teldenex.unified.ui.configuration.Group;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.Home.HomeConfiguration;
import com.teldenex.unified.ui.configuration.MasterConfiguration;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.ui.events.EventsConstants;
import com.teldenex.unified.ui.presenters.AvailableAddonsMainGroupPresenter;
import com.teldenex.unified.ui.presenters.HomeFragmentPresenter;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.widgets.BaseCardData;
import com.teldenex.unified.ui.widgets.ButtonItem;
import com.teldenex.unified.ui.widgets.factories.CardFactory;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.ResourceUtils;
import com.teldenex.unified.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AIListener so the voice AIService built in onCreateView hands recognized speech to
 * onResult, the same method typed queries reach after their background request, while the other
 * listener callbacks do nothing.
 */
public class VoiceControlFragment extends BaseFragment implements AIListener {
    /**
     * Conversation column: every bubble, chip, card and fragment container is appended here in
     * arrival order, and its child count also supplies the view ids used in showFragmentForIntent.
     */
    @BindView(R.id.layoutCardContainer)
    LinearLayout mCardContainer;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.editText)
    EditText editText;
    /**
     * Only visible during the fixed listening window started by the mic button.
     */
    @BindView(R.id.resultTextView)
    TextView resultTextView;

    /**
     * Assigned in onCreateView and then used on the AsyncTask's worker thread in sendVoiceQuery,
     * so a query can only be sent after the view has been created.
     */
    private AIDataService aiDataService;

    /**
     * Each agent reply is reported to ChatbaseRequest with the role "agent", matching the "user"
     * report in sendVoiceQuery, and is then shown as a bubble at the end of the column.
     */
    private void addAssistantMessage(String text) {
        Context context = getActivity();
        new ChatbaseRequest(context, "agent", Configuration.getInstance(getContext()).getChatBaseApiKey(), "", text).execute();

        // Inflated without a parent, so the layout root's own layout_ attributes are dropped and
        // addView gives the bubble the LinearLayout's default parameters.
        View assistant_answer = LayoutInflater.from(getContext()).inflate(R.layout.assistent_answer, null);
        TextView assistant = (TextView) assistant_answer.findViewById(R.id.text);
        assistant.setText(text);
        mCardContainer.addView(assistant_answer);
    }

    /**
     * Resolves an intent name or a query to a side-menu item id configured for the current account
     * type, returning that id or null when nothing matches.
     */
    private String findSidenavItem(String text) {
        Account account = Session.getInstance().getCurrentAccount();
        String accountType;
        // Matches typeKey case-insensitively and maps it to a lower-case name, so "PrePaid"
        // becomes "prepaid". A null current account or a null typeKey throws here.
        if (account.typeKey.equalsIgnoreCase("postpaid")) {
            accountType = "postpaid";
        } else if (account.typeKey.equalsIgnoreCase("prepaid")) {
            accountType = "prepaid";
        } else
        if (account.typeKey.equalsIgnoreCase("fixed")) {
            accountType = "fixed";
        } else
        if (account.typeKey.equalsIgnoreCase("unsubscribed")) {
            accountType = "unsubscribed";
        } else if (account.typeKey.equalsIgnoreCase("cable")) {
            accountType = "cable";
        } else if (account.typeKey.equalsIgnoreCase("internet")) {
            accountType = "internet";
        } else if (account.typeKey.equalsIgnoreCase("fixed")) {
            accountType = "fixed";
        } else if (account.typeKey.equalsIgnoreCase("masteraccount")) {
            accountType = "masteraccount";
        } else if (account.typeKey.equalsIgnoreCase("tv")) {
            accountType = "tv";
        } else if (account.typeKey.equalsIgnoreCase("account")) {
            accountType = "account";
        } else {
            // Any type not listed falls back to "hybrid", for example a typeKey of "family".
            accountType = "hybrid";
        }
        MasterConfiguration config = MasterConfiguration.getInstance(getActivity());
        List<Group> groups = config.getSidenav(accountType);
        // Two spoken phrases are aliased to menu keys before the search, so "Usage" becomes
        // "key_sidebar_usage". Any other text must already equal a menu id to match.
        if (text.equalsIgnoreCase("usage")) text = "key_sidebar_usage";
        if (text.equalsIgnoreCase("purchase add on")) text = "key_sidebar_buy_addons";
        for (Group gr : groups) {
            for (String id : gr.items) {
                // The comparison is case-sensitive and the first match across groups wins; the
                // value returned is the same string that was passed in or aliased.
                if (text.equals(id)) {
                    return id;
                }
            }
        }
        return null;
    }

    /**
     * From API 24 (N) on, the two-argument form with legacy mode is used; older devices get the
     * one-argument call that is deprecated on newer SDKs, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Uses the same account-type mapping as findSidenavItem but checks an exact id without
     * aliases, so showFragmentForIntent only opens screens the current account's side menu offers.
     */
    private boolean hasSidenavItem(String id) {
        Account account = Session.getInstance().getCurrentAccount();
        String accountType;
        if (account.typeKey.equalsIgnoreCase("postpaid")) {
            accountType = "postpaid";
        } else if (account.typeKey.equalsIgnoreCase("prepaid")) {
            accountType = "prepaid";
        } else if (account.typeKey.equalsIgnoreCase("fixed")) {
            accountType = "fixed";
        } else if (account.typeKey.equalsIgnoreCase("unsubscribed")) {
            accountType = "unsubscribed";
        } else if (account.typeKey.equalsIgnoreCase("cable")) {
            accountType = "cable";
        } else if (account.typeKey.equalsIgnoreCase("internet")) {
            accountType = "internet";
        } else if (account.typeKey.equalsIgnoreCase("fixed")) {
            accountType = "fixed";
        } else if (account.typeKey.equalsIgnoreCase("masteraccount")) {
            accountType = "masteraccount";
        } else if (account.typeKey.equalsIgnoreCase("tv")) {
            accountType = "tv";
        } else if (account.typeKey.equalsIgnoreCase("account")) {
            accountType = "account";
        } else {
            accountType = "hybrid";
        }
        MasterConfiguration config = MasterConfiguration.getInstance(getActivity());
        List<Group> groups = config.getSidenav(accountType);
        for (Group gr : groups) {
            for (String sidenavItemId : gr.items) {
                if (id.equals(sidenavItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same membership test as hasSidenavItem, run against the help groups, which do not depend on
     * the account type.
     */
    private boolean hasHelpItem(String id) {
        MasterConfiguration config = MasterConfiguration.getInstance(getActivity());
        List<Group> groups = config.help;
        for (Group gr : groups) {
            for (String titleItemId : gr.items) {
                if (id.equals(titleItemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null or empty phrases add nothing. Tapping a chip only fills the input; the text watcher
     * then switches the button to send, and the user still has to tap it.
     */
    private void addSuggestionChip(String text) {
        if (!StringUtils.isNullOrEmpty(text)) {
            View suggestion_chip = LayoutInflater.from(getContext()).inflate(R.layout.assistent_suggestions, null);
            TextView chip_text = (TextView) suggestion_chip.findViewById(R.id.text);
            chip_text.setText(text);
            suggestion_chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText(text);
                }
            });
            mCardContainer.addView(suggestion_chip);
        }
    }

    /**
     * Builds a reply when no card or fragment answered: a tappable link to a side-menu entry if
     * the intent or the query names one, otherwise a no-results line quoting the query.
     */
    private void addFallbackAnswer(String queryText, String intent) {
        View fallback_container = LayoutInflater.from(getContext()).inflate(R.layout.assistent_answer, null);
        // Look for a matching menu item by intent first, then by the spoken query
        String id = findSidenavItem(intent);
        if (id == null) {
            id = findSidenavItem(queryText);
        }

        if (id != null) {
            // The id doubles as a string resource name, so the link shows the menu's localized
            // label; the format string is then read as HTML by fromHtml.
            String menuItemStr = ResourceUtils.getStringByName(getActivity(), id);
            ((TextView) fallback_container.findViewById(R.id.text))
                    .setText(fromHtml(String.format(getString(R.string.assistant_fallback_menu_option), menuItemStr)));
            // A copy is needed because id is reassigned above and so cannot be captured by the
            // anonymous listener.
            String finalID = id;
            fallback_container.findViewById(R.id.text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap turns the menu id into an internal redirect code and posts it on the
                    // application bus for the navigation layer to handle.
                    int res = NavigationConstants.InternalRedirectMapings.lookup(finalID);
                    NavigationEvent event = new NavigationEvent(res);
                    UnifiedApp app = (UnifiedApp) getActivity().getApplication();
                    app.getBus().post(event);
                }
            });
        } else {
            String prettyStr = String.format(getString(R.string.assistant_no_results), queryText);
            ((TextView) fallback_container.findViewById(R.id.text)).setText(prettyStr);
        }
        mCardContainer.addView(fallback_container);
        // Posted so the scroll runs after the new bubble has been laid out; scrolling right away
        // would stop short of it. The keyboard is hidden so the answer stays in view.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                scrollview.requestFocus();
                VoiceControlFragment.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * Picks the home-card list configured for the current account type, using the same typeKey
     * mapping and "hybrid" default as the side-menu lookups.
     */
    private List<Card> getCardsForAccountType() {
        Account account = Session.getInstance().getCurrentAccount();
        String accountType;
        if (account.typeKey.equalsIgnoreCase("postpaid")) {
            accountType = "postpaid";
        } else if (account.typeKey.equalsIgnoreCase("prepaid")) {
            accountType = "prepaid";
        } else if (account.typeKey.equalsIgnoreCase("fixed")) {
            accountType = "fixed";
        } else if (account.typeKey.equalsIgnoreCase("unsubscribed")) {
            accountType = "unsubscribed";
        } else if (account.typeKey.equalsIgnoreCase("cable")) {
            accountType = "cable";
        } else if (account.typeKey.equalsIgnoreCase("internet")) {
            accountType = "internet";
        } else if (account.typeKey.equalsIgnoreCase("fixed")) {
            accountType = "fixed";
        } else if (account.typeKey.equalsIgnoreCase("masteraccount")) {
            accountType = "masteraccount";
        } else if (account.typeKey.equalsIgnoreCase("tv")) {
            accountType = "tv";
        } else if (account.typeKey.equalsIgnoreCase("account")) {
            accountType = "account";
        } else {
            accountType = "hybrid";
        }
        HomeConfiguration configuration = HomeConfiguration.getInstance(getActivity());
        return configuration.getCards().get(accountType);
    }

    /**
     * Sends the typed text to the agent off the main thread, and on the main thread either renders
     * the answer through onResult or adds a no-results message.
     */
    private void sendVoiceQuery() {
        // Read on the main thread before the task starts, which is what lets the button handler
        // clear the field right after calling this method.
        final String queryText = editText.getText().toString();

        new AsyncTask<String, Void, AIResponse>() {

            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // write visible to the main thread. It stays null when the failure was a JSON parse
            // error.
            private AIError aiError;

            @Override
            protected AIResponse doInBackground(final String... params) {
                final AIRequest request = new AIRequest();
                String query = params[0];

                // An empty query leaves the request without query text rather than sending an
                // empty string.
                if (!TextUtils.isEmpty(query))
                    request.setQuery(query);

                try {
                    return aiDataService.request(request);
                } catch (final AIServiceException e) {
                    aiError = new AIError(e);
                    return null;
                } catch (final JsonParseException e) {
                    // Unparsable response is treated as no response
                    return null;
                }
            }

            @Override
            protected void onPostExecute(final AIResponse response) {
                // The screen may have been left while the request ran.
                if (!isAdded()) {
                    return;
                }
                // A null response covers both a service exception and an unparsable body, and both
                // end in the same generic no-results message.
                if (response != null) {
                    onResult(response);
                } else {
                    onError(aiError);
                    String text = getString(R.string.assistant_no_results_found);
                    addAssistantMessage(text);
                }
            }
        }.execute(queryText);

        Context context = getActivity();
        // The user's message is reported as soon as the task is started, not when the answer
        // arrives, so it is logged even if the request fails or the screen is left.
        new ChatbaseRequest(context, "user", Configuration.getInstance(getContext()).getChatBaseApiKey(), "", queryText).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_voice_control, container, false);

        ButterKnife.bind(this, rootView);

        // Sets the toolbar title through a bus event instead of touching the activity's toolbar
        // directly.
        UnifiedApp app = (UnifiedApp) getActivity().getApplicationContext().getApplicationContext();
        app.getBus().post(new ChangeToolbarEvent(getString(R.string.assistant_screen_title)));


        // The greeting and the six suggestion chips are the first children of the column, so every
        // later answer appears below them.
        final View assistant_answer = inflater.inflate(R.layout.assistent_answer, null);
        TextView assistant = (TextView) assistant_answer.findViewById(R.id.text);
        assistant.setText(R.string.assistant_greeting_message);
        mCardContainer.addView(assistant_answer);

        addSuggestionChip(getString(R.string.assistant_suggestion_phrase1));
        addSuggestionChip(getString(R.string.assistant_suggestion_phrase2));
        addSuggestionChip(getString(R.string.assistant_suggestion_phrase3));
        addSuggestionChip(getString(R.string.assistant_suggestion_phrase4));
        addSuggestionChip(getString(R.string.assistant_suggestion_phrase5));
        addSuggestionChip(getString(R.string.assistant_suggestion_phrase6));

        if(getActivity() != null) {
            // Resize mode shrinks the layout so the input row stays above the keyboard, and the
            // hidden state keeps the keyboard from opening when the screen appears.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }


        final AIConfiguration config;
        // Only an assistant language of exactly "es" selects Spanish; null or any other value,
        // including "ES", falls back to English.
        if(CommonConfiguration.getInstance(getContext()).getAssistantLanguage() != null && CommonConfiguration.getInstance(getContext()).getAssistantLanguage().equals("es")){
            config = new AIConfiguration(Configuration.getInstance(getContext()).getAssistantAgent(),
                    AIConfiguration.SupportedLanguages.Spanish,
                    AIConfiguration.RecognitionEngine.System);
        }else{
            config = new AIConfiguration(Configuration.getInstance(getContext()).getAssistantAgent(),
                    AIConfiguration.SupportedLanguages.English,
                    AIConfiguration.RecognitionEngine.System);
        }

        // The endpoint comes from string resources and overrides the configuration's default
        // service URL for both clients built from this config.
        config.setServiceUrl(getString(R.string.assistant_service_url));

        // Two clients share one configuration: aiService records and recognizes speech and reports
        // to this fragment as its listener, while aiDataService sends typed text from
        // sendVoiceQuery.
        final AIService aiService = AIService.getService(getActivity(), config);
        aiDataService = new AIDataService(config);

        aiService.setListener(this);

        // The single button doubles as mic and send: an empty field shows the mic icon, and any
        // text shows the send icon.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(StringUtils.isNullOrEmpty(editText.getText().toString())) {
                    ((ImageButton)rootView.findViewById(R.id.button2)).setImageResource(R.drawable.ic_mic);
                } else {
                    ((ImageButton)rootView.findViewById(R.id.button2)).setImageResource(R.drawable.ic_send);
                }
            }
        });

        rootView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The same emptiness test as the text watcher decides the action, so the icon and
                // the behaviour stay in step.
                if(StringUtils.isNullOrEmpty(editText.getText().toString())) {
                    // Recording needs RECORD_AUDIO at run time; without it nothing is recorded and
                    // the system permission prompt is shown instead.
                    int permissionStatus = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
                    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                        aiService.startListening();
                        resultTextView.setVisibility(View.VISIBLE);
                        // Clearing the text and hint leaves the field empty while resultTextView
                        // shows; the watcher keeps the mic icon because the text is empty.
                        editText.setText("");
                        editText.setHint("");
                        // Listening is stopped after a fixed 3000 ms and the indicator hidden,
                        // however long the user speaks; the recognized result then reaches
                        // onResult through the listener.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        aiService.stopListening();
                                        resultTextView.setVisibility(View.GONE);
                                    }
                                },
                                3000);

                    } else {
                        // Asks for the permission with request code 1; the voice capture is not
                        // started by this branch.
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }
                } else {
                    // Sends first and clears afterwards; sendVoiceQuery has already copied the
                    // text, so clearing cannot empty the query.
                    sendVoiceQuery();
                    editText.setText("");
                }
            }
        });

        // Records the screen visit and a configured event under one name, with an empty attribute
        // map.
        Map<String, String> map = new HashMap<>();
        String globalizedEventName = "VoiceAssistantScreen";
        LocalyticsEvents.getInstance().trackConfiguredEvent(globalizedEventName, getContext(), map);
        LocalyticsEvents.getInstance().trackScreen(globalizedEventName, getContext());
        return rootView;
    }

    /**
     * Shared answer path for typed and spoken queries. It echoes the resolved query, then tries an
     * embedded fragment, then a home card for the intent, and falls back to a menu link or a
     * no-results line.
     */
    @Override
    public void onResult(final AIResponse response) {
        L.logMessage("Assistant.onResult");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View user_input_row = inflater.inflate(R.layout.assistent_user_input, null);
        TextView user_input_text = (TextView) user_input_row.findViewById(R.id.text);
        // The agent's resolved query is echoed instead of the raw input, so spoken queries show
        // their recognized text.
        user_input_text.setText(response.getResult().getResolvedQuery());

        mCardContainer.addView(user_input_row);
        // A fragment answer ends handling here, so fragment intents never also get a card or a
        // fallback.
        boolean showedFragment = showFragmentForIntent(response);
        if (showedFragment)
            return;

        List<Card> cards = getCardsForAccountType();

        List<Card> requestedCards = new ArrayList<Card>();

        // Starts as an empty Card so intents outside the switch keep it; the check below then
        // treats it by its card type. A null intent name makes the String switch throw.
        Card foundCard = new Card();
        switch (response.getResult().getMetadata().getIntentName()) {
            case "usage":
                // The "usage" intent maps to the card type "horizontalUsage", and "store" maps to
                // "closest_store"; both "paybill" and "bill" map to "bill".
                foundCard = findCardByType(cards, "horizontalUsage");
                break;
            case "balance":
                foundCard = findCardByType(cards, "balance");
                break;
            case "paybill":
            case "bill":
                foundCard = findCardByType(cards, "bill");
                break;
            case "store":
                foundCard = findCardByType(cards, "closest_store");
                break;
        }

        // Added even when foundCard is null, but the null case takes the fallback branch and the
        // list is never built.
        requestedCards.add(foundCard);

        // A missing card, for example no "balance" card configured for the account type, and an
        // empty card type both lead to the fallback answer.
        if(foundCard == null || StringUtils.isNullOrEmpty(foundCard.getCardType())) {
            addFallbackAnswer(response.getResult().getResolvedQuery(), response.getResult().getMetadata().getIntentName());
        } else {
            // A presenter is built with only an activity to reuse its card building for the one
            // requested card; the null arguments are not used by the code shown here.
            HomeFragmentPresenter presenter = new HomeFragmentPresenter(
                    getActivity(), null, null, null);
            Account account = Session.getInstance().getCurrentAccount();
            boolean successfullAnswer = false;

            for (CardEx cardEx : presenter.buildCards(account, requestedCards)) {

                final BaseCardData cardData;
                if (cardEx.getCardData() != null) {
                    cardData=cardEx.getCardData();
                    // Buttons are taken from the configured card, not from the built data, and are
                    // wired to handleButtonItem so taps navigate like they do on the home screen.
                    cardData.setPrimaryButton(foundCard.getPrimaryButton());
                    cardData.setSecondaryButton(foundCard.getSecondaryButton());
                    if (cardData.getPrimaryButton() != null) {
                        cardData.getPrimaryButton().setListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleButtonItem(getActivity(), cardData.getPrimaryButton());
                                    }
                                });
                    }
                    if (cardData.getSecondaryButton() != null) {
                        cardData.getSecondaryButton().setListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleButtonItem(getActivity(), cardData.getSecondaryButton());
                                    }
                                });
                    }
                }

                // Only built cards whose type equals the requested type are shown; if none match,
                // successfullAnswer stays false and the fallback is used instead.
                if (cardEx.getCardType().equals(foundCard.getCardType())) {
                    View view = CardFactory.getCard(foundCard.getCardType(), getActivity(), cardEx.getCardData());
                    mCardContainer.addView(view);
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                            scrollview.requestFocus();
                            VoiceControlFragment.hideKeyboard(getActivity());
                        }
                    });
                    successfullAnswer = true;
                }
            }
            if (!successfullAnswer) {
                addFallbackAnswer(response.getResult().getResolvedQuery(), response.getResult().getMetadata().getIntentName());
            }
        }

        if (mCardContainer.getChildCount() == 0) {
            View no_answer = inflater.inflate(R.layout.assistent_answer, null);
            String prettyStr = String.format(getString(R.string.assistant_no_results), response.getResult().getResolvedQuery());
            ((TextView) no_answer.findViewById(R.id.text)).setText(prettyStr);
            mCardContainer.addView(no_answer);

            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                    scrollview.requestFocus();
                    VoiceControlFragment.hideKeyboard(getActivity());
                }
            });
        }
    }

    /**
     * Returns the first card whose type equals the given one, compared case-sensitively, or null
     * when none matches. A card with a null type throws.
     */
    private Card findCardByType(List<Card> cards, String type) {
        for (Card card : cards) {
            if (card.getCardType().equals(type)) {
                return card;
            }
        }

        return null;
    }

    /**
     * Embeds a whole screen in the conversation for selected intents and returns true when it did.
     * Unlisted intents, or listed ones the account's menus do not offer, return false so onResult
     * can try cards.
     */
    private boolean showFragmentForIntent(AIResponse response) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View showFragmentLayout = inflater.inflate(R.layout.assistant_card_container, null);
        Fragment fragment = null;
        // Container height in pixels, applied only when setHeight is true; the branches that set
        // no height of their own keep this 900.
        int requestedHeight = 900;
        boolean setHeight = false;
        Bundle args = new Bundle();
        switch (response.getResult().getMetadata().getIntentName()) {
            case "balance transfer":
                // Gifting a payment is only embedded when the account's side menu has that entry,
                // so the assistant cannot open a screen the account does not offer.
                if (hasSidenavItem("key_gift_a_payment")) {
                    fragment = new GiftPaymentFragment();
                    requestedHeight = 1000;
                    setHeight = true;
                }
                break;
            case "feedback":
                if (hasHelpItem("help_item_report_complaints")) {
                    fragment = new ComplaintsAndSuggestionFragment();
                    requestedHeight = 0x834;
                    setHeight = true;
                }
                break;
            case "travel pass":
                if (hasSidenavItem("key_sidebar_buy_addons")) {
                    // The add-ons screen is given the travel-pass group key so it opens on that
                    // group. Its height stays at the default 900 pixels because only setHeight
                    // changes here.
                    final String passKey = AvailableAddonsMainGroupPresenter.travelpassSidenavKey;
                    final Bundle b = new Bundle();
                    b.putString("typeKey", passKey);
                    fragment = new AvailableAddonsMainGroupFragment();
                    fragment.setArguments(b);
                    setHeight = true;
                }
                break;
            case "call usage history":
                // The three usage-history intents share one screen and differ only in the single
                // category passed in CATEGORIES ("voice", "data" or "sms"), along with the
                // from_assistent flag.
                fragment = new UsageHistoryFragment();
                args.putBoolean("from_assistent", true);

                ArrayList<String> cat = new ArrayList<String>();
                cat.add("voice");

                args.putStringArrayList("CATEGORIES", cat);
                fragment.setArguments(args);
                // The lead-in message is added before the fragment container, so it appears above
                // the embedded history.
                addAssistantMessage(getString(R.string.assistant_history_preanswer));
                setHeight = true;
                break;
            case "data usage history":
                fragment = new UsageHistoryFragment();
                args.putBoolean("from_assistent", true);

                ArrayList<String> data = new ArrayList<String>();
                data.add("data");

                args.putStringArrayList("CATEGORIES", data);
                fragment.setArguments(args);
                addAssistantMessage(getString(R.string.assistant_history_preanswer));
                setHeight = true;
                break;
            case "sms usage history":
                fragment = new UsageHistoryFragment();
                args.putBoolean("from_assistent", true);

                ArrayList<String> sms = new ArrayList<String>();
                sms.add("sms");

                args.putStringArrayList("CATEGORIES", sms);
                fragment.setArguments(args);
                addAssistantMessage(getString(R.string.assistant_history_preanswer));
                setHeight = true;
                break;
            default:
                return false;
        }
        // Reached when a gated intent's menu or help entry is missing, which leaves the fragment
        // null.
        if (null==fragment)
            return false;
        final LinearLayout container = (LinearLayout) showFragmentLayout.findViewById(R.id.container);
        container.setOrientation(LinearLayout.VERTICAL);
        if (setHeight) {
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = requestedHeight;
            container.setLayoutParams(params);
        }
        // The container gets an id from the column's child count, such as 6 when five views are
        // present, so each embedded fragment has its own container id to be added into.
        container.setId(mCardContainer.getChildCount() + 1);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(container.getId(), fragment, response.getResult().getMetadata().getIntentName());
        // The commit runs later on the main thread, so the container added to mCardContainer just
        // below is attached before the fragment manager looks it up by id. The answer may come
        // while the app is in the background, after the state was saved.
        transaction.commitAllowingStateLoss();
        mCardContainer.addView(showFragmentLayout);
        // Scrolls to the bottom once, after the next layout of the column (when the new container
        // has a size), and then removes itself so later layouts do not scroll again.
        View.OnLayoutChangeListener OnLayoutChangeListener =
                new View.OnLayoutChangeListener() {
                    public void onLayoutChange(View v, int left, int top,
                                               int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        scrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                scrollview.requestFocus();
                                VoiceControlFragment.hideKeyboard(getActivity());
                            }
                        });
                        mCardContainer.removeOnLayoutChangeListener(this);
                    }
                };
        mCardContainer.addOnLayoutChangeListener(OnLayoutChangeListener);
        return true;
    }

    @Override
    public void onError(final AIError error) {
    }

    @Override
    public void onAudioLevel(final float level) {
    }

    @Override
    public void onListeningStarted() {
    }

    @Override
    public void onListeningCanceled() {
    }

    @Override
    public void onListeningFinished() {
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Routes a card button by its configured event name: navigation events post a redirect on the
     * bus, view-pager events post the pager id, and anything else does nothing.
     */
    public void handleButtonItem(Context ctx, ButtonItem item) {
        int event = 0;
        try {
            event = EventsConstants.InternalEventMappings.lookup(item.getEvent());
        } catch (Exception e) {
            // A failed lookup is only logged and event stays 0, so the switch below runs neither
            // case.
            L.logMessage("BasePresenter : something goes wrong with event :" + item);
        }

        // 1: redirect to a navigation target, 2: slide the view pager
        switch (event) {
            case EventsConstants.NAVIGATION_EVENT:
                // Card payment for bills is special-cased: its navigation event also carries
                // "refresh_home" as generic data, unlike other redirects.
                if ("card_payment_for_bills".equalsIgnoreCase(item.getNavigation())) {
                    int mappedEvent = NavigationConstants.InternalRedirectMapings.lookup(item.getNavigation());
                    NavigationEvent navEvent = new NavigationEvent();
                    navEvent.setActionId(mappedEvent);
                    navEvent.setGenericData("refresh_home");
                    UnifiedApp app = (UnifiedApp) ctx.getApplicationContext();
                    app.getBus().post(navEvent);
                } else {
                    // A navigation event with no navigation target posts nothing.
                    if (item.getNavigation() != null) {
                        event = NavigationConstants.InternalRedirectMapings.lookup(item.getNavigation());
                        NavigationEvent navEvent = new NavigationEvent(event);
                        UnifiedApp app = (UnifiedApp) ctx.getApplicationContext();
                        app.getBus().post(navEvent);
                    }
                }
                break;

            //Scroll ViewPager
            case EventsConstants.VIEW_PAGER_EVENT:
                // Relies on the activity's application being UnifiedApp, the same cast used by
                // every other bus post here.
                UnifiedApp app = (UnifiedApp) ctx.getApplicationContext();
                app.getBus().post(new ViewPagerNavigationEvent(item.getPagerId()));
                break;
        }
    }

    /**
     * Hides the soft keyboard for the activity's window, whatever view currently has focus.
     */
    public static void hideKeyboard(Activity activity ) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // Without a focused view, a new unattached View is used so there is still a view to ask
        // for a window token.
        if( currentFocusedView == null ) {
            currentFocusedView = new View( activity );
        }
        inputManager.hideSoftInputFromWindow( currentFocusedView.getWindowToken(), 0 );
    }
}
