/*
 * Defines the integer IDs that navigation code passes around for screens and navigation actions,
 * two string action names, and a nested table that turns text keys into those IDs. The table is
 * filled once in a static initializer and then frozen behind an unmodifiable view, so lookup and
 * lookupForNavigationKey only read it. lookup turns a key into an ID and returns 0 when nothing
 * matches. lookupForNavigationKey scans the same table in reverse and returns an empty string when
 * no key carries the ID. Both directions depend on the int values declared in the outer class, so
 * renumbering a constant changes what every mapped key resolves to.
 */
package com.teldenex.unified.navigation;

import com.teldenex.unified.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Constants used throughout navigation
 *
 */
public class NavigationConstants {

    /**
     * These are string identifiers rather than screen IDs, so they live apart from the int
     * constants below, and neither lookup in this class uses them.
     */
    public static final String NOTIFICATION_RECEIVED_ACTION = "receive_notification_action";
    public static final String NOTIFICATION_SEND_NOTIFICATION_EVENT_REQUEST = "send_notification_event_request";

    /**
     * Screen and action IDs are int compile-time constants, so javac copies their values into
     * every class that references them; after changing a number, every caller must be recompiled
     * or it keeps the old value. Values start at 1 and no two constants share one. No constant
     * takes 0, which lookup returns to mean no match, so a new constant must not use 0. Some
     * numbers are skipped, such as 22, 31, 32, 72, 77 and 88.
     */
    public static final int SPLASH_SCREEN = 1;
    public static final int LOGIN_SCREEN = 2;
    public static final int REGISTER_SCREEN = 3;
    public static final int HOME_SCREEN = 4;
    public static final int USAGE_SCREEN = 5;
    public static final int BILL_SCREEN = 6;
    public static final int T_AND_C_SCREEN = 7;
    public static final int HELP_SCREEN = 8;
    /**
     * Some constants in this sequence name actions rather than screens, but they use the same
     * number space and can be LINK_MAP targets; for example, the key logout resolves to 9.
     */
    public static final int LOGOUT = 9;
    public static final int RESET_PASSWORD_SCREEN = 10;
    public static final int CONFIRMATION_SCREEN = 11;
    public static final int PROFILE_SCREEN = 12;
    public static final int BILL_HISTORY_SCREEN = 13;
    public static final int BILL_DETAILS_SCREEN = 14;
    public static final int BALANCES_SCREEN = 15;
    public static final int PRE_LOGIN_TEASER_SCREEN = 16;
    public static final int POST_LOGIN_TEASER_SCREEN = 17;
    public static final int PERSONAL_DETAILS_SCREEN = 18;
    public static final int FAVORITE_NUMBERS_SCREEN = 19;
    public static final int LOGIN_OPTION_SCREEN = 20;
    public static final int THIRD_PARTY_BILL_PAY = 21;

    public static final int MANAGE_PROFILE_SCREEN = 23;
    public static final int GUEST_LOGOUT = 24;

    // 25 - 39
    public static final int PROMOTION_SCREEN = 25;
    public static final int DEVICE_HELP = 26;
    public static final int PAY_BILL_SCREEN = 27;
    public static final int E_INVOICE_SCREEN = 28;
    public static final int TOPUP_WEBVIEW_SCREEN = 29;
    public static final int THIRD_PARTY_BILL_AMOUNT_PAY = 30;
    public static final int ADD_TICKET_SCREEN = 33;
    public static final int GIFT_PAYMENT_SCREEN = 34;
    public static final int SUCCESS_SCREEN = 35;
    public static final int REMOVE_SELF = 36;
    public static final int REMOVE_ALL_NO_TOP_LEVEL = 37;
    public static final int CURRENT_ADDONS_SCREEN = 38;
    public static final int BILL_PAYMENT_SCREEN = 39;

    public static final int ADD_ON_DETAILS_SCREEN = 40;
    public static final int CHANGE_PLAN_SCREEN = 41;
    public static final int CHANGE_PLAN_DETAILS_SCREEN = 42;
    public static final int SUCCESS_ADDON_SCREEN = 43;
    public static final int BILL_ITEM_DETAILS_SCREEN = 44;
    public static final int FAQ_QUESTION_SCREEN = 45;
    public static final int FAQ_ANSWER_SCREEN = 46;
    public static final int STORE_LOCATOR_SCREEN = 47;
    public static final int HELP_MENU_SCREEN = 48;
    public static final int SETTINGS_SCREEN = 49;
    public static final int ESHOP_SCREEN = 50;

    /**
     * Declared out of numeric order, with 54 before 53. Nothing in this class depends on
     * declaration order, because both lookups work through LINK_MAP.
     */
    public static final int SPECIAL_PROMOTION_SCREEN = 54;
    public static final int CONTENT_SERVICE_WEB_SCREEN = 53;
    public static final int COMMON_WEB_VIEW_SCREEN = 55;
    public static final int NETWORK_COMPLAINTS_SCREEN = 56;
    public static final int HELP_TERMS_SCREEN = 57;
    public static final int SHARED_USAGE_SCREEN = 58;
    public static final int ADDONS_SCREEN = 59;
    public static final int ABOUT_SCREEN = 60;

    public static final int BILL_DETAILS_WEB_SCREEN = 61;
    public static final int E_INVOICE_TOP_SCREEN = 62;
    public static final int GIFT_PAYMENT_TOP_SCREEN = 63;
    public static final int CHANGE_PASSWORD = 64;
    public static final int RESET_CONFIRMATION_SCREEN = 65;
    public static final int LOGIN_WEB_SCREEN = 66;
    public static final int TOP_UP_SCREEN = 67;
    public static final int LOGIN_REDIRECT_WEBVIEW_SCREEN = 68;
    public static final int HELP_STORE_LOCATOR_SCREEN = 69;
    public static final int BALANCE_RECHARGE_SCREEN = 70;
    public static final int CUSTOM_TOP_UP_SCREEN = 71;
    public static final int LOYALTY_CLUB_INFORMATION_SCREEN = 73;
    public static final int CUSTOM_BILL_PAYMENT_SCREEN = 74;
    public static final int CUSTOM_BILL_NUMBER_SCREEN = 75;
    public static final int CHAT_SCREEN = 76;
    public static final int CUSTOM_CREDIT_EXTENSION_SCREEN = 78;
    public static final int CUSTOM_CATALOG_SCREEN = 79;
    public static final int CLUB_REGISTRATION_SCREEN = 80;

    public static final int  CLUB_HOME_SCREEN= 81;
    public static final int CLUB_HISTORY_POINTS = 82;
    public static final int CLUB_POINTS_EXCHANGE = 83;
    public static final int ITEMIZED_BILL_DETAILS = 84;
    public static final int BILL_PAYMENT_HISTORY_SCREEN = 85;
    public static final int RECHARGE_FOR_TOPUP_SCREEN = 86;
    public static final int INFORM_PAYMENT_SCREEN = 87;
    public static final int RECHARGE_CREDIT_HISTORY_SCREEN = 89;
    public static final int TOPUP_HISTORY_SCREEN = 90;
    public static final int SUBSCRIPTIONS_SCREEN = 91;
    public static final int CLUB_POINTS_CODE = 92;

    public static final int MISC_CHARGES_SCREEN = 93;
    public static final int HELP_MENU_ON_LOGIN_SCREEN = 94;
    public static final int TOPUP_WEBVIEW_NAV_SCREEN = 95;
    public static final int PAYMENT_POINTS_SCREEN = 96;
    public static final int PAYMENT_POINTS_SUB_LIST_SCREEN = 97;
    public static final int CUSTOM_CHANGE_PLAN_SCREEN = 98;
    public static final int STORE_LOCATOR_FROM_SIDENAV_SCREEN = 99;
    public static final int CHAT_FROM_SIDENAV_SCREEN = 100;
    public static final int ABOUT_UNDER_HELP_SCREEN = 101;
    public static final int LINK_TO_OTHER_APP = 102;
    public static final int TOP_UP_FROM_SIDENAV = 103;
    public static final int STORE_DETAILS_SCREEN = 104;
    public static final int BROWSER_SCREEN = 105;
    public static final int MULTI_SHARING_WEB_SCREEN = 106;
    public static final int ADD_ACCOUNT_SIDE_NAV_WEB_SCREEN = 107;
    public static final int HELP_VIRTUAL_ASSISTANT_SCREEN = 108;
    public static final int HELP_MODEM_CONFIG_SCREEN = 109;
    public static final int HELP_DECODER_CONFIG_SCREEN = 110;
    public static final int MY_CURRENT_ADDONS_SCREEN = 111;
    public static final int VIRTUAL_ASSISTANT_SCREEN = 112;
    public static final int PAY_BILL_WEB_VIEW_SCREEN = 113;
    public static final int CUSTOM_CATALOG_SIDE_NAV_SCREEN = 114;
    public static final int PAYMENT_POINTS_HELP_SCREEN = 115;
    public static final int USER_SETTINGS = 116;
    public static final int DEACTIVATE_TOUCH = 117;
    public static final int TRAVEL_PASS = 118;
    public static final int REFRESH_HOME_SCREEN = 119;
    public static final int CUSTOM_REGISTRATION_SCREEN = 120;
    public static final int RECHARGE_HISTORY_LIST = 121;
    public static final int ADD_CALENDAR_REMINDER_SCREEN = 122;
    public static final int MODEM_INFORMATION_SCREEN = 123;
    public static final int MODEM_RESTART_SUCCESS_SCREEN =124;
    public static final int RECENT_ACTIVITY_LIST_SCREEN =125;
    public static final int APP_UPDATE_SCREEN =126;
    public static final int CARD_PAYMENT_FOR_BILLS = 127;
    public static final int CARD_PAYMENT_FOR_ADDONS = 128;
    public static final int USAGE_DETAIL_SCREEN = 129;
    public static final int CHANNEL_LIST_SCREEN = 130;
    public static final int ADDITIONAL_LICENSE_SCREEN = 131;

    public static final int UPDATE_NAVIGATION_MENU = 132;
    public static final int AVAILABLE_ADDONS_SUB_GROUP_SCREEN = 133;
    public static final int AVAILABLE_ADDONS_LIST_SCREEN = 134;
    public static final int AVAILABLE_ADDONS_MAIN_GROUP_SCREEN = 135;
    public static final int PARTIAL_PAYMENT_SCREEN = 136;
    public static final int CALL_ME_SCREEN = 137;
    public static final int CREDIT_ME_SCREEN = 138;
    public static final int CARD_PAYMENT_PARTIAL_BILLS = 139;
    public static final int PARTIAL_PAYMENT_SCREEN_TOP_LEVEL = 140;
    public static final int BILL_PAYMENT_SCREEN_SIDE_NAV = 141;
    public static final int BOOSTER_SCREEN = 142;
    public static final int GUEST_MENU_SCREEN = 143;
    public static final int REGISTRATION_SUCCESS_SCREEN = 144;

    public static final int ACCOUNT_LINKING_SCREEN = 145;
    public static final int ACCOUNT_LINKING_CODE_ACTIVATION_SCREEN = 146;
    public static final int ACCOUNT_LINKING_CONFIRMATION_SCREEN = 147;
    public static final int ACCOUNT_LINKING_SCREEN_SIDE_NAV = 148;
    public static final int PLANS_SCREEN = 149;
    /**
     * The _TOP_LEVEL variants are separate IDs, not aliases: LINK_MAP sends key_sidebar_buy_addons
     * to 150 but available_addons_main_sub_group to 135, so the two keys resolve differently.
     */
    public static final int AVAILABLE_ADDONS_MAIN_GROUP_SCREEN_TOP_LEVEL = 150;
    public static final int APP_USAGE_SCREEN = 151;
    public static final int TOPUP_WEBVIEW_SCREEN_TOP_LEVEL = 152;
    public static final int INVALIDATE_FRAGMENTS = 153;
    public static final int THIRD_PARTY_BILL_PAY_GUEST = 154;
    public static final int SIDENAV_REPORT_COMPLAINT = 155;
    public static final int SMS_LOGIN_CODE_SCREEN = 156;
    public static final int LOGIN_SCREEN_WITH_BACK_BUTTON = 157;
    public static final int LOGIN_TERMS_CONDTION_SCREEN = 158;
    public static final int LIVE_TRACKING_SCREEN = 159;

    public static final int CHANGE_PASSWORD_CONFIRMATION_SCREEN = 160;
    public static final int MANAGE_PUSH_NOTIFICATION = 161;
    public static final int VOICE_CONTROL = 162;
    public static final int CHANGE_PASSWORD_AFTER_LOGIN = 163;
    public static final int PAYMENT_VIA_CUSTOMER_CARE = 164;
    public static final int AVAILABLE_ADDONS_LIST_SCREEN_TOP_LEVEL = 165;
    public static final int NETWORK_LOGIN_CONFIRMATON_SCREEN = 166;

    public static final int ACCOUNT_SWITCH = 167;

    public static final int USAGE_INSIGHT_SCREEN = 168;
    public static final int SIDENAV_DIRECTORY = 169;
    public static final int FAQ_WEB_VIEW_SIDE_NAV = 170;
    public static final int CHAT_WEB_VIEW_SIDE_NAV = 171;
    public static final int ACCOUNT_SWITCH_TOP_LEVEL = 172;
    public static final int HELP_1_WEB_VIEW_LOCATION = 173;
    public static final int HELP_2_WEB_VIEW_LOCATION = 174;
    public static final int HELP_3_WEB_VIEW_LOCATION = 175;
    public static final int HELP_4_WEB_VIEW_LOCATION = 176;
    public static final int HELP_5_WEB_VIEW_LOCATION = 177;
    public static final int SIDE_NAV_1_WEB_VIEW_LOCATION = 178;
    public static final int SIDE_NAV_2_WEB_VIEW_LOCATION = 179;
    public static final int SIDE_NAV_3_WEB_VIEW_LOCATION = 180;
    public static final int SIDE_NAV_4_WEB_VIEW_LOCATION = 181;
    public static final int SIDE_NAV_5_WEB_VIEW_LOCATION = 182;
    public static final int LOGIN_1_WEB_VIEW_LOCATION = 183;
    public static final int LOGIN_2_WEB_VIEW_LOCATION = 184;
    public static final int LOGIN_3_WEB_VIEW_LOCATION = 185;
    public static final int NOTIFICATION_SETTINGS = 186;
    public static final int PAPERLESS_BILLING = 187;
    public static final int ROUTER_LIST_SCREEN = 188;
    public static final int CREDIT_CARDS_LIST_SCREEN = 189;
    public static final int CALL_CENTER_SCREEN= 190;
    public static final int ADDON_PAYMENT_SCREEN = 191;
    public static final int ADD_CREDIT_CARD_REQUEST = 192;
    public static final int MORE_MENU_SCREEN = 193;
    public static final int HELP_REPORT_COMPLAINT = 194;
    public static final int LOGIN_ACCOUNT_LINKING_SCREEN = 195;
    public static final int LOAN_QUALIFY_SCREEN = 196;
    /**
     * This is the highest value assigned (197), so 198 is the next number above every existing
     * constant.
     */
    public static final int LOAN_DETAILS_SCREEN = 197;

    /**
     * Holds the key-to-ID table and the two lookup methods. As a static nested class it can name
     * the outer constants without qualification, so the bare names used in some puts below, such
     * as GIFT_PAYMENT_TOP_SCREEN, give the same values as the qualified ones.
     */
    public static class InternalRedirectMapings {

        /**
         * Assigned once, at the end of the static block, to an unmodifiable view, so put or remove
         * on it throws UnsupportedOperationException. Class initialization finishes before any
         * thread can read the field, so readers see the fully filled table.
         */
        public static final Map<String, Integer> LINK_MAP;

        static {
            // Built in a local HashMap that only the read-only wrapper below exposes. Every key is
            // lowercase ASCII, which is what lets lookup match input in any letter case after
            // lowercasing it.
            Map<String, Integer> temp = new HashMap<>();
            // home resolves to HOME_SCREEN (4) while key_sidebar_home resolves to
            // REFRESH_HOME_SCREEN (119), so these two keys give different IDs.
            temp.put("home", NavigationConstants.HOME_SCREEN);
            temp.put("voice", NavigationConstants.VOICE_CONTROL);
            temp.put("key_sidebar_home", NavigationConstants.REFRESH_HOME_SCREEN);
            temp.put("key_sidebar_usage", NavigationConstants.USAGE_SCREEN);
            temp.put("help", NavigationConstants.HELP_SCREEN);
            temp.put("key_sidebar_bill", NavigationConstants.BILL_SCREEN);
            // Keys mix dotted forms like bill.history with underscore forms like key_sidebar_bill;
            // lookup treats both as opaque strings, so the dot carries no hierarchy.
            temp.put("bill.history", NavigationConstants.BILL_HISTORY_SCREEN);
            temp.put("bill.pay", NavigationConstants.PAY_BILL_SCREEN);
            temp.put("bill.e_invoice", NavigationConstants.E_INVOICE_SCREEN);
            temp.put("bill.e_invoice_sidemenu", NavigationConstants.E_INVOICE_TOP_SCREEN);
            temp.put("key_sidebar_group_title_profile", NavigationConstants.PROFILE_SCREEN);
            temp.put("logout", NavigationConstants.LOGOUT);
            temp.put("key_sidebar_balance", NavigationConstants.BALANCES_SCREEN);
            temp.put("key_gift_a_payment", GIFT_PAYMENT_TOP_SCREEN);
            temp.put("profile.personaldetails", NavigationConstants.PERSONAL_DETAILS_SCREEN);
            temp.put("profile.favoriteno", NavigationConstants.FAVORITE_NUMBERS_SCREEN);
            temp.put("profile.manageprofile", NavigationConstants.MANAGE_PROFILE_SCREEN);
            temp.put("guest_logout", NavigationConstants.GUEST_LOGOUT);
            temp.put("promotion", NavigationConstants.PROMOTION_SCREEN);
            temp.put("help.devicehelp", NavigationConstants.DEVICE_HELP);
            temp.put("help_item_store_locator", NavigationConstants.STORE_LOCATOR_SCREEN);
            temp.put("settings", NavigationConstants.SETTINGS_SCREEN);
            temp.put("special", NavigationConstants.SPECIAL_PROMOTION_SCREEN);
            temp.put("shop", NavigationConstants.ESHOP_SCREEN);
            temp.put("help.network", NavigationConstants.NETWORK_COMPLAINTS_SCREEN);
            temp.put("help_item_terms_and_conditions", NavigationConstants.HELP_TERMS_SCREEN);
            temp.put("shared_usage", NavigationConstants.SHARED_USAGE_SCREEN);
            temp.put("addons", NavigationConstants.ADDONS_SCREEN);
            temp.put("help_item_about", NavigationConstants.ABOUT_SCREEN);
            temp.put("key_sidebar_change_password", NavigationConstants.CHANGE_PASSWORD);
            temp.put("help_item_faq", NavigationConstants.FAQ_QUESTION_SCREEN);
            temp.put("key_sidebar_current_addons", NavigationConstants.MY_CURRENT_ADDONS_SCREEN);
            temp.put("key_sidebar_memberships", NavigationConstants.LOYALTY_CLUB_INFORMATION_SCREEN);
            temp.put("login_webview", NavigationConstants.LOGIN_WEB_SCREEN);
            temp.put("login_redirect_webview", NavigationConstants.LOGIN_REDIRECT_WEBVIEW_SCREEN);
            temp.put("balance_recharge", NavigationConstants.BALANCE_RECHARGE_SCREEN);
            temp.put("custom_top_up", NavigationConstants.CUSTOM_TOP_UP_SCREEN);
            temp.put("top_up", NavigationConstants.TOP_UP_SCREEN);
            temp.put("bill.custom", NavigationConstants.CUSTOM_BILL_PAYMENT_SCREEN);
            temp.put("custom_bill_number", NavigationConstants.CUSTOM_BILL_NUMBER_SCREEN);
            temp.put("bill.payment", NavigationConstants.BILL_PAYMENT_SCREEN);
            temp.put("profile.register_line", NavigationConstants.REGISTER_SCREEN);
            temp.put("custom_credit_extension", NavigationConstants.CUSTOM_CREDIT_EXTENSION_SCREEN);
            temp.put("custom_catalog", NavigationConstants.CUSTOM_CATALOG_SCREEN);
            temp.put("chat", NavigationConstants.CHAT_SCREEN);
            temp.put("club_registration_page", NavigationConstants.CLUB_REGISTRATION_SCREEN);
            temp.put("key_sidebar_loyalty", NavigationConstants.CLUB_HOME_SCREEN);
            temp.put("key_sidebar_pointhistory", NavigationConstants.CLUB_HISTORY_POINTS);
            temp.put("key_sidebar_redeempoints", NavigationConstants.CLUB_POINTS_EXCHANGE);
            temp.put("key_bill_info_button", NavigationConstants.ITEMIZED_BILL_DETAILS);
            temp.put("payment.history", NavigationConstants.BILL_PAYMENT_HISTORY_SCREEN);
            // Several IDs are reachable through more than one key: CLUB_POINTS_EXCHANGE (83) here
            // and via key_sidebar_redeempoints, TOP_UP_SCREEN (67) via top_up and
            // balance.topupview, and likewise PAY_BILL_WEB_VIEW_SCREEN (113), PROFILE_SCREEN (12)
            // and ROUTER_LIST_SCREEN (188). Forward lookup is unaffected, but reverse lookup
            // returns only one key for each of these IDs.
            temp.put("club_points_exchange", NavigationConstants.CLUB_POINTS_EXCHANGE);
            temp.put("key_bill_topup", NavigationConstants.RECHARGE_FOR_TOPUP_SCREEN);
            temp.put("key_sidebar_reportpayment", NavigationConstants.INFORM_PAYMENT_SCREEN);
            temp.put("add_ticket", NavigationConstants.ADD_TICKET_SCREEN);
            temp.put("key_sidebar_miscellaneouscharges", MISC_CHARGES_SCREEN);
            temp.put("recharge_credit_history", RECHARGE_CREDIT_HISTORY_SCREEN);
            temp.put("top_up_history", TOPUP_HISTORY_SCREEN);
            temp.put("key_subscription", SUBSCRIPTIONS_SCREEN);
            temp.put("club_points_code", CLUB_POINTS_CODE);
            temp.put("top_up_webview", NavigationConstants.TOPUP_WEBVIEW_SCREEN);
            temp.put("custom_change_plan", NavigationConstants.CUSTOM_CHANGE_PLAN_SCREEN);
            temp.put("change_plan", NavigationConstants.CHANGE_PLAN_SCREEN);
            temp.put("payment_points", NavigationConstants.PAYMENT_POINTS_SCREEN);
            temp.put("top_up_nav_webview", NavigationConstants.TOPUP_WEBVIEW_NAV_SCREEN);
            temp.put("help_item_store_locator", NavigationConstants.HELP_STORE_LOCATOR_SCREEN);
            temp.put("chat_side_nav", NavigationConstants.CHAT_FROM_SIDENAV_SCREEN);
            temp.put("store_details", NavigationConstants.STORE_DETAILS_SCREEN);
            temp.put("key_sidebar_other_apps", NavigationConstants.LINK_TO_OTHER_APP);
            temp.put("key_sidebar_topup", NavigationConstants.TOP_UP_FROM_SIDENAV);
            temp.put("multi_sharing_webview", NavigationConstants.MULTI_SHARING_WEB_SCREEN);
            temp.put("add_account_webview", NavigationConstants.ADD_ACCOUNT_SIDE_NAV_WEB_SCREEN);
            temp.put("help_virtual_assistant", NavigationConstants.HELP_VIRTUAL_ASSISTANT_SCREEN);
            temp.put("help_modem_config", NavigationConstants.HELP_MODEM_CONFIG_SCREEN);
            temp.put("help_decoder_config", NavigationConstants.HELP_DECODER_CONFIG_SCREEN);
            temp.put("virtual_assistant", NavigationConstants.VIRTUAL_ASSISTANT_SCREEN);
            temp.put("pay_bill_web_view", NavigationConstants.PAY_BILL_WEB_VIEW_SCREEN);
            temp.put("custom_catalog_side_nav", NavigationConstants.CUSTOM_CATALOG_SIDE_NAV_SCREEN);
            temp.put("help.payment_points", NavigationConstants.PAYMENT_POINTS_HELP_SCREEN);
            temp.put("user_settings", NavigationConstants.USER_SETTINGS);
            temp.put("deactivate_touch", NavigationConstants.DEACTIVATE_TOUCH);
            temp.put("key_sidebar_travelpass", NavigationConstants.TRAVEL_PASS);
            temp.put("recharge_history_list", NavigationConstants.RECHARGE_HISTORY_LIST);
            temp.put("card_payment_for_bills", NavigationConstants.CARD_PAYMENT_FOR_BILLS);
            temp.put("key_sidebar_channel_list", NavigationConstants.CHANNEL_LIST_SCREEN);
            temp.put("available_addons_main_sub_group", NavigationConstants.AVAILABLE_ADDONS_MAIN_GROUP_SCREEN);
            temp.put("partial_payments", NavigationConstants.PARTIAL_PAYMENT_SCREEN);
            temp.put("key_sidebar_third_party_bill_pay", NavigationConstants.THIRD_PARTY_BILL_PAY);
            temp.put("key_sidebar_call_me", NavigationConstants.CALL_ME_SCREEN);
            temp.put("key_sidebar_credit_me", NavigationConstants.CREDIT_ME_SCREEN);
            temp.put("app_update", NavigationConstants.APP_UPDATE_SCREEN);
            temp.put("gift_payment", NavigationConstants.GIFT_PAYMENT_SCREEN);
            temp.put("booster", NavigationConstants.BOOSTER_SCREEN);
            temp.put("guest_menu", NavigationConstants.GUEST_MENU_SCREEN);
            temp.put("balance.topupview", NavigationConstants.TOP_UP_SCREEN);
            temp.put("webview.paybill", NavigationConstants.PAY_BILL_WEB_VIEW_SCREEN);
            temp.put("key_sidebar_account_linking", NavigationConstants.ACCOUNT_LINKING_SCREEN);
            temp.put("partial_payments_top_level", NavigationConstants.PARTIAL_PAYMENT_SCREEN_TOP_LEVEL);
            temp.put("account_linking_side_nav", NavigationConstants.ACCOUNT_LINKING_SCREEN_SIDE_NAV);
            temp.put("key_sidebar_plan", NavigationConstants.PLANS_SCREEN);
            temp.put("key_sidebar_buy_addons", NavigationConstants.AVAILABLE_ADDONS_MAIN_GROUP_SCREEN_TOP_LEVEL);
            temp.put("app_usage", NavigationConstants.APP_USAGE_SCREEN);
            temp.put("top_up_web_view_top_level", NavigationConstants.TOPUP_WEBVIEW_SCREEN_TOP_LEVEL);
            temp.put("third_party_bill_pay_guest", NavigationConstants.THIRD_PARTY_BILL_PAY_GUEST);
            temp.put("side_nav_report_complaints", NavigationConstants.SIDENAV_REPORT_COMPLAINT);
            temp.put("key_technician_tracker_title", NavigationConstants.LIVE_TRACKING_SCREEN);
            temp.put("manage_notification", NavigationConstants.MANAGE_PUSH_NOTIFICATION);
            temp.put("payment_via_customer_care", NavigationConstants.PAYMENT_VIA_CUSTOMER_CARE);
            temp.put("account_switch", NavigationConstants.ACCOUNT_SWITCH);
            temp.put("directory_service", SIDENAV_DIRECTORY);
            temp.put("faq_web_view_side_nav", FAQ_WEB_VIEW_SIDE_NAV);
            temp.put("chat_web_view_side_nav", CHAT_WEB_VIEW_SIDE_NAV);
            temp.put("key_sidebar_switch_account", ACCOUNT_SWITCH_TOP_LEVEL);
            // The numbered location keys map one to one onto consecutive IDs: help1 to help5 onto
            // 173 to 177, and sidenav1 to sidenav5 onto 178 to 182. No key here maps to LOGIN_1 to
            // LOGIN_3 (183 to 185), so lookupForNavigationKey returns an empty string for them.
            temp.put("help1webviewlocation", HELP_1_WEB_VIEW_LOCATION);
            temp.put("help2webviewlocation", HELP_2_WEB_VIEW_LOCATION);
            temp.put("help3webviewlocation", HELP_3_WEB_VIEW_LOCATION);
            temp.put("help4webviewlocation", HELP_4_WEB_VIEW_LOCATION);
            temp.put("help5webviewlocation", HELP_5_WEB_VIEW_LOCATION);
            temp.put("sidenav1webviewlocation", SIDE_NAV_1_WEB_VIEW_LOCATION);
            temp.put("sidenav2webviewlocation", SIDE_NAV_2_WEB_VIEW_LOCATION);
            temp.put("sidenav3webviewlocation", SIDE_NAV_3_WEB_VIEW_LOCATION);
            temp.put("sidenav4webviewlocation", SIDE_NAV_4_WEB_VIEW_LOCATION);
            temp.put("sidenav5webviewlocation", SIDE_NAV_5_WEB_VIEW_LOCATION);
            temp.put("notification_settings", NOTIFICATION_SETTINGS);
            temp.put("profile_settings", PROFILE_SCREEN);
            temp.put("paperless_billing", PAPERLESS_BILLING);
            temp.put("router_list", ROUTER_LIST_SCREEN);
            temp.put("credit_cards_list", CREDIT_CARDS_LIST_SCREEN);
            temp.put("key_router_devices_title", ROUTER_LIST_SCREEN);
            temp.put("help_item_call_center", CALL_CENTER_SCREEN);
            temp.put("key_add_credit_card", ADD_CREDIT_CARD_REQUEST);
            temp.put("key_bottom_navigation_more", MORE_MENU_SCREEN);
            temp.put("store_locator_sidenav", NavigationConstants.STORE_LOCATOR_FROM_SIDENAV_SCREEN);
            temp.put("help_item_report_complaints", HELP_REPORT_COMPLAINT);
            temp.put("key_sidebar_loan", LOAN_QUALIFY_SCREEN);
            temp.put("key_sidebar_loan_details", LOAN_DETAILS_SCREEN);

            // Collections.unmodifiableMap returns a read-only view backed by temp, not a copy;
            // temp goes out of scope here, so nothing can change the map afterwards. The view
            // iterates in the underlying HashMap's order, which is not the order of the put calls.
            LINK_MAP = Collections.unmodifiableMap(temp);
        }

        /**
         * Resolves a key in three steps: reject null or empty input, lowercase it, then read
         * LINK_MAP. Every failure path returns 0, which no constant holds, so callers test for 0
         * instead of catching an exception. Example: "Bill.History" becomes "bill.history" and
         * returns 13, while "bill history" with a space returns 0, because nothing trims or
         * otherwise normalizes the key.
         */
        public static int lookup(String key) {
            // This check must stay ahead of the toLowerCase call, which would throw
            // NullPointerException on a null key.
            if (StringUtils.isNullOrEmpty(key)) {
                return 0;
            }
            Integer value = LINK_MAP.get(key.toLowerCase());
            // Unknown keys land here, since get returns null rather than throwing. Returning that
            // null as int would throw when unboxed, so this test must come before the return.
            if (value == null)
                return 0;
            return value;
        }
        /**
         * The reverse of lookup: it checks every entry until one's value equals pageId, so its
         * cost grows with the table rather than being a hash lookup. When several keys share an
         * ID, the key returned depends on HashMap iteration order; for PROFILE_SCREEN (12) it may
         * be key_sidebar_group_title_profile or profile_settings. Either way, passing the returned
         * key to lookup gives back the same ID.
         */
        public static String lookupForNavigationKey(int pageId) {
            for (Map.Entry<String, Integer> entry : LINK_MAP.entrySet()) {
                // getValue() returns an Integer and pageId is an int, so == unboxes the Integer
                // and compares numbers, not object identity; large IDs outside the Integer cache
                // still match.
                if (entry.getValue() == pageId) {
                    return entry.getKey();
                }
            }
            // An empty string, not null, signals no match, for example for 0, for SPLASH_SCREEN
            // (1), or for any ID that no key maps to, so callers should test for emptiness rather
            // than null.
            return "";
        }

    }
}
