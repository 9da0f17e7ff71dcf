package com.teldenex.unified.utils;

/**
 * Helpers for numbers shaped by a mask, where '#' stands for one digit and every other mask
 * character is copied as is: "### ### ####" turns "0821234567" into "082 123 4567".
 */
public class MaskedUtils {

    private static final char PLACEHOLDER = '#';
    private static final char HIDDEN = '*';

    /**
     * Drops the mask characters again, keeping digits (and a decimal point):
     * "082 123 4567" gives "0821234567". No number (a top-up page opened without one) stays null.
     */
    public static String unmask(String masked) {
        return masked == null ? null : StringUtils.stripNonNumeric(masked);
    }

    /**
     * Puts the digits of number into the mask's placeholders, in order. It stops at the first
     * placeholder without a digit left, so a short number gives a short result.
     */
    public static String formatWithMask(String number, String mask) {
        String digits = number == null ? "" : unmask(number);
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (int i = 0; i < mask.length() && index < digits.length(); i++) {
            char c = mask.charAt(i);
            if (c == PLACEHOLDER) {
                result.append(digits.charAt(index++));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Hides all but the last unmaskedCount characters of number with '*'. A null or non-numeric
     * count leaves the number as it is.
     */
    public static String maskNumber(String number, String unmaskedCount) {
        if (number == null || unmaskedCount == null) {
            return number;
        }
        int visible;
        try {
            visible = Integer.parseInt(unmaskedCount.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        return hide(number, visible);
    }

    /**
     * Keeps only the last four digits of a card number visible: "4242424242424242" gives
     * "************4242".
     */
    public static String maskCardNumber(String cardNumber) {
        return hide(unmask(cardNumber), 4);
    }

    private static String hide(String text, int visible) {
        StringBuilder result = new StringBuilder();
        int hiddenCount = text.length() - visible;
        for (int i = 0; i < text.length(); i++) {
            result.append(i < hiddenCount ? HIDDEN : text.charAt(i));
        }
        return result.toString();
    }
}
