/*
 * Turns an account's allowance usage groups into a single usage-screen card and hands it to the
 * view, and also offers static helpers that map a usage percentage to a progress-bar drawable or a
 * gauge color. onStop() drives the flow: it checks the session response and the account's groups,
 * then calls buildUsageCardData(), which calls buildUsageItem() for each usage. It then copies
 * display flags from the configured summary tab and wraps the data in a one-card
 * HomeFragmentModel. The UsageConfiguration loaded in the constructor is read both when building
 * items and when deciding whether to show the summary header.
 */
package com.teldenex.unified.ui.presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Account;
import com.teldenex.umw.model.AllowanceUsage;
import com.teldenex.umw.model.AllowanceUsageGroup;
import com.teldenex.umw.model.KeyValuePair;
import com.teldenex.umw.response.Response;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.Home.Card;
import com.teldenex.unified.ui.configuration.usage.UsageConfiguration;
import com.teldenex.unified.ui.configuration.usage.UsageTab;
import com.teldenex.unified.ui.interfaces.views.IView;
import com.teldenex.unified.ui.viewmodel.CardEx;
import com.teldenex.unified.ui.viewmodel.HomeFragmentModel;
import com.teldenex.unified.ui.viewmodel.Item;
import com.teldenex.unified.ui.viewmodel.UsageCardDataGroup;
import com.teldenex.unified.ui.viewmodel.UsageCardDataItem;
import com.teldenex.unified.ui.widgets.Usage.UsageCardData;
import com.teldenex.unified.utils.L;

import java.util.ArrayList;
import java.util.List;

public class CurrentUsagePresenter extends BasePresenter {

    private Context context;
    private UsageConfiguration usageConfiguration;

    public CurrentUsagePresenter(Context context, ICurrentUsageView view) {
        super(view);
        this.context = context;
        this.view = view;
        // The context is cast to Activity here, so the presenter must be constructed with an
        // Activity or this throws ClassCastException; the configuration is loaded once and reused
        // by onStop() and buildUsageItem().
        usageConfiguration = UsageConfiguration.getInstance((Activity) context);
    }


    /**
     * Picks a drawable by quarter: 0 to 25 is red, over 25 to 50 orange, over 50 to 75 light
     * green, and over 75 dark green, including values above 100; negative values are red. For
     * example, 60.0 falls in the third range and gets the light green drawable, while a boundary
     * value such as 25 takes the lower band, red.
     */
    public static Drawable getUsageProgressDrawable(double percentValue, Context context, boolean isThresholdOverriden) {

        if (percentValue <= 25 && percentValue >= 0) {

            return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_red);
        } else if (percentValue > 25 && percentValue <= 50) {

            return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_orange);

        } else if (percentValue > 50 && percentValue <= 75) {

            return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_green_light);

        } else if (percentValue > 75 && percentValue <= 100) {

            return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_green_dark);

        } else if (percentValue > 100) {

            return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_green_dark);

        } else if (percentValue < 0) {

            return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_red);

        }else {

            // Reached only when percentValue is NaN, since every comparison above is false for
            // NaN; either flag value yields the dark green drawable.
            if(isThresholdOverriden){
                return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_green_dark);
            }else{
                return ContextCompat.getDrawable(context, R.drawable.usage_progress_bar_green_dark);
            }

        }

    }


    /**
     * Gauge color for the specified percentage use.
     * Colors are predefined as follows;
     * >25&<=50 @color/gauge_arc_color_third
     * >50&<=75 @color/gauge_arc_color_second
     * >75&<=100 @color/gauge_arc_color_first
     * <=25 @color/gauge_arc_color_fourth
     * @param percentage show color for.
     */
    public static int getGaugeColor(double percentage, Context context, boolean isThresholdOverride) {

        // Range bounds match getUsageProgressDrawable: a boundary value such as 50 takes the lower
        // band (the third color), negative values reuse the fourth color and values above 100
        // reuse the first.
        if (percentage <= 25 && percentage >= 0) {
            return ContextCompat.getColor(context, R.color.gauge_arc_color_fourth);
        } else if (percentage > 25 && percentage <= 50) {
            return context.getResources().getColor(R.color.gauge_arc_color_third);
        } else if (percentage > 50 && percentage <= 75) {
            return context.getResources().getColor(R.color.gauge_arc_color_second);

        } else if (percentage > 75 && percentage <= 100) {
            return context.getResources().getColor(R.color.gauge_arc_color_first);

        } else if (percentage > 100) {
            return context.getResources().getColor(R.color.gauge_arc_color_first);

        } else if (percentage < 0) {
            return ContextCompat.getColor(context, R.color.gauge_arc_color_fourth);

        }else {
            // Only NaN reaches here; the override flag then chooses between the first gauge color
            // and the overage color.
            if(isThresholdOverride){
                return context.getResources().getColor(R.color.gauge_arc_color_first);
            }else{
                return context.getResources().getColor(R.color.gauge_overage_color);
            }
        }
    }

    private Context getContext(){
        return context;
    }

    /**
     * Walks the usage groups in order, skipping any whose usage list is null or empty, and builds
     * one UsageCardDataGroup, titled with the group name, for each remaining group. When
     * account.allowanceUsages is null the returned object has no title and no groups.
     */
    public UsageCardData buildUsageCardData(Account account) {
        UsageCardData usageCardData = new UsageCardData();
        ArrayList<UsageCardDataGroup> usageCardDataGroups = new ArrayList<>();
        List<AllowanceUsageGroup> usageGroups = account.allowanceUsages;
        if ((usageGroups != null)) {

            // groupOrdinal counts only the groups actually added, so skipped groups leave no gap.
            // For group A with two usages, B empty and C with one, A's items get (group 0, item 0)
            // and (0, 1) and C's single item gets (1, 0).
            int groupOrdinal = 0;
            for (AllowanceUsageGroup ausage : usageGroups) {
                List<AllowanceUsage> usages = ausage.allowanceUsages;

                if (usages != null && !usages.isEmpty()) {
                    UsageCardDataGroup usageCardDataGroup = new UsageCardDataGroup();
                    List<UsageCardDataItem> usageCardDataItems = new ArrayList<UsageCardDataItem>(0);
                    usageCardDataGroup.setTitle(ausage.group);
                    int itemOrdinal =0;

                    for (AllowanceUsage usage : ausage.allowanceUsages) {
                        usageCardDataItems.add(buildUsageItem(usage, groupOrdinal, itemOrdinal));
                        itemOrdinal++;
                    }
                    groupOrdinal++;
                    usageCardDataGroup.setItems(usageCardDataItems);
                    usageCardDataGroups.add(usageCardDataGroup);
                }

            }
            usageCardData.setTitle(getContext().getString(R.string.usage_card_title));
            usageCardData.setUsageCardDataGroups(usageCardDataGroups);
        }
        return usageCardData;
    }

    @Override
    public void onStop() {
        super.onStop();
        // This check runs after super.onStop(); a null view means nothing is bound, so nothing is
        // rendered.
        if (view == null) {
            L.logMessage("bind() called after onStop(). Ignoring.");
            return;
        }
        changeToolbarTitleRes(R.string.usage, context);
        Response response = Session.getInstance().getResponse();
        Account account = getAccount();
        // Without a session response only the keyboard is hidden; the account's groups are read
        // only after this check.
        if(response == null){
            view.hideKeyboard();
            return;
        }
        List<AllowanceUsageGroup> usageGroups = account.allowanceUsages;
        // A missing or empty group list shows the current account's status message instead of a
        // card.
        if(usageGroups == null || usageGroups.size() == 0){
            view.showNoDataMessage(Session.getInstance().getCurrentAccount().statusMessage);
        }else{
            // With no configured tabs, nothing further is shown for an account that has usage
            // groups.
            if (usageConfiguration.getTabs() != null && !usageConfiguration.getTabs().isEmpty()){

                HomeFragmentModel homeFragmentModel = new HomeFragmentModel();
                UsageCardData usageCardData = buildUsageCardData(account);
                List<CardEx> cardData = new ArrayList<CardEx>(1);

                for (UsageTab usageTab :usageConfiguration.getTabs() ) {
                    // Only the first tab whose title equals key_summary, ignoring case, supplies
                    // the card's display flags; the break keeps later matches from overriding
                    // them. The child-divider flag is stored inverted, so showListChildDivider
                    // true means disable false.
                    if("key_summary".equalsIgnoreCase(usageTab.getTitle())){
                        usageCardData.setCustomiseUsageGraphColors(usageTab.isCustomiseUsageGraphColors());
                        usageCardData.setInnerGuageCircle(usageTab.isInnerGuageCircle());
                        usageCardData.setDisableOnClick(usageTab.isDisableOnClick());
                        usageCardData.setRemoveTitle(usageTab.isRemoveTitle());
                        usageCardData.setShowWarning(usageTab.isDisplayDataRemaining());
                        usageCardData.setDisableChildDivider(!usageTab.isShowListChildDivider());
                        usageCardData.setShowHorizontalDivider(usageTab.isShowHorizontalDivider());
                        break;
                    }
                }

                // The model holds exactly one card, of type usage_screen_card at position 0,
                // carrying the built usage data.
                Card card = new Card();
                card.setCardType("usage_screen_card");
                card.setPosition(0);

                CardEx cardEx = new CardEx(card);
                cardEx.setCardData(usageCardData);

                cardData.add(cardEx);
                homeFragmentModel.setCards(cardData);
                ((ICurrentUsageView) view).showHomeModel(homeFragmentModel);

                // The summary header is requested only after the card model has been shown, and
                // only when the summary configuration has a header.
                if (usageConfiguration.getSummary().hasHeader()) {
                    ((ICurrentUsageView) view).showSummaryHeader();
                }
            }
        }

    }

    /**
     * Maps one AllowanceUsage to a card item, storing the group index in the item's total field
     * and the item index in its remaining field. Values such as hideDetails, expiry, typeKey and
     * the details-menu flag from the summary configuration are passed to the setters exactly as
     * shown.
     */
    private UsageCardDataItem buildUsageItem(AllowanceUsage usage, int groupOrdinal, int itemOrdinal ){
        UsageCardDataItem usageCardDataItem = new UsageCardDataItem();
        usageCardDataItem.setTotal(groupOrdinal);
        usageCardDataItem.setRemaining(itemOrdinal);
        usageCardDataItem.setActive(usage.hideDetails);
        if(usage.name != null){
            usageCardDataItem.setHint(usage.name);
            usageCardDataItem.setUsage(usage.name);
        }
        // Each summary key/value pair becomes an Item with the label as code and the value as
        // name; when summaryFields is null the item's list is left unset.
        if (usage.summaryFields != null) {
            ArrayList<Item> items= new ArrayList<>();
            for (KeyValuePair keyValuePair : usage.summaryFields) {
                Item item=new Item();
                item.setCode(keyValuePair.label);
                item.setName(keyValuePair.value);
                items.add(item);
            }
            usageCardDataItem.setItems(items);

        }
        usageCardDataItem.setUnit(usage.expiry);
        // unlimited is a boxed Boolean, so it is copied only when present.
        if (usage.unlimited != null) {
            usageCardDataItem.setVisible(usage.unlimited);
        }

        // The text percentage is set as the label only when the summary configuration enables
        // percentages.
        if (usageConfiguration.getSummary().showPercentages()) {
            usageCardDataItem.setLabel(usage.percentage);
        }
        // A null unlimited counts as limited. Unlimited usages, and limited ones without a numeric
        // percentage, are marked loading instead of getting a balance; for example, unlimited null
        // with percentageNumeric 40 sets the balance to 40.
        boolean isUnlimited = false;
        if (usage.unlimited != null) {
            isUnlimited = usage.unlimited;
        }
        if (isUnlimited) {
            usageCardDataItem.setLoading(true);
        } else if (usage.percentageNumeric != null) {
            usageCardDataItem.setBalance(usage.percentageNumeric);
        } else {
            usageCardDataItem.setLoading(true);
        }

        usageCardDataItem.setDescription(usage.typeKey);
        usageCardDataItem.setUnlimited(usageConfiguration.getSummary().showDetailsMenu());
        return usageCardDataItem;

    }



    public interface ICurrentUsageView extends IView {

        void showHomeModel(HomeFragmentModel model);

        void showSummaryHeader();

    }
}
