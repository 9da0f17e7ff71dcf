/*
 * Maps help and shop menu keys to web page identifiers and tells which keys open a web view.
 */
package com.teldenex.unified.ui.presenters;

public class WebViewIdentifier
{

    /**
     * Keys match exactly and case-sensitively; for example, "help.faq_question_screen_webview"
     * gives "faq". An unknown key gives an empty string, and a null key throws
     * NullPointerException, as any switch on a null String does.
     */
    public static String mapToWebPage (String enumValue)
    {
        switch (enumValue)
        {
            case "help.service":
                return "services";
            case "help.tariffs":
                return "tariffs";
            case "help.packets":
                return "packets";
            case "help.campaigns":
                return "campaigns";
            case "help.communication":
                return "networks";
            case "help.guide":
                return "smartphoneguide";
            case "help.abroad":
                return "vodaphoneabroad";
            case "help.forum":
                return "forum";
            case "shop":
                return "eshop";
            case "help.rewards":
                return "loyalty";
            case "help.faq_question_screen_webview":
                return "faq";
            case "help.more_info_webview":
                return "support";
            case "help.chat_webview":
                return "webchat";
            default:
                return "";
        }
    }

    /**
     * Accepts the same thirteen keys that mapToWebPage maps, so a true result means mapToWebPage
     * returns a non-empty page. A null key throws in the same way.
     */
    public static boolean isWebViewKey (String enumValue)
    {
        switch (enumValue)
        {
            case "help.service":
            case "help.tariffs":
            case "help.packets":
            case "help.campaigns":
            case "help.communication":
            case "help.guide":
            case "help.abroad":
            case "help.forum":
            case "shop":
            case "help.rewards":
            case "help.faq_question_screen_webview":
            case "help.more_info_webview":
            case "help.chat_webview":
                return true;
            default:
                return false;
        }
    }

}
