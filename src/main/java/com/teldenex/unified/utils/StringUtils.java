/*
 * Static string helpers: currency formatting from the session's currency, null-or-empty testing,
 * character filtering, human-readable byte sizes and joining. Each method stands alone, and only
 * formatWithCurrency reads shared state, the Session.
 */
package com.teldenex.unified.utils;

import com.teldenex.umw.model.Currency;
import com.teldenex.unified.global.Session;

public class StringUtils {
    /**
     * Requires Session.getInstance().getResponse() to be non-null. A prefix wins over a suffix:
     * prefix "$" with "10" gives "$ 10", suffix "EUR" gives "10 EUR", and with neither, or with no
     * currency, the amount comes back as is.
     */
    public static String formatWithCurrency(String amount)
    {
        StringBuilder builder = new StringBuilder();
        Currency     currency = Session.getInstance().getResponse().getCurrency();

        if (currency == null)
            return amount;

        if (currency.prefix != null)
        {
            builder.append(currency.prefix);
            builder.append(" ");
            builder.append(amount);
        }
        else if (currency.suffix != null)
        {
            builder.append(amount);
            builder.append(" ");
            builder.append(currency.suffix);
        }
        else
        {
            builder.append(amount);
        }

        return builder.toString();
    }

    public static boolean isNullOrEmpty(String string) {
		if (string == null) {
			return true;
		}
		
		return string.isEmpty();
	}
	
	/**
	 * Keeps only digits and dots, so "$1,234.50" becomes "1234.50"; minus signs are removed too.
	 */
	public static String stripNonNumeric(String input) {
		return input.replaceAll("[^\\d.]", "");
	}
	
	/**
	 * Removes every run of characters other than letters, digits and the listed symbols. Spaces
	 * are dropped, so "a b@c" becomes "ab@c".
	 */
	public static String stripInvalidChars(String input) {
		String DISALLOWED_CHARS = "[^a-zA-Z0-9!#$%&@'*+\\-/=?^_`{|}~.]+";
		
		return input.replaceAll(DISALLOWED_CHARS, "");
	}
	
	/**
	 * Picks the largest unit the value reaches and prints one decimal place in the default locale:
	 * 1536 gives "1.5 KB" and 500 gives "500.0 B". Zero is special-cased to "0 KB", and negative
	 * values throw.
	 */
	public static String formatBytes(long bytes) {
		String[] quantifiers = new String[] {
				"TB", "GB", "MB", "KB", "B"
		};
		
		long[] values = new long[] {
				1024L * 1024L * 1024L * 1024L, 
				1024L * 1024L * 1024L,
				1024L * 1024L,
				1024L,
				1L
		};
		
		if (bytes == 0) {
			return "0 KB";
		}
		
		if (bytes < 1) {
			throw new IllegalArgumentException("Invalid value: " + bytes);
		}
		
		String out = null;
		
		for (int i = 0; i < 5; i++) {
			long val = values[i];
			String quant = quantifiers[i];
			
			if (bytes >= val) {
				out = formatSize(bytes, val, quant);
				break;
			}
		}
		
		return out;
	}
	
	private static String formatSize(long size, long divider, String name) {
		double result = (divider > 1) ? (double) size / (double) divider : (double) size;
		return String.format("%.1f %s", Double.valueOf(result), name);
	}

	/**
	 * Appends the delimiter after each item, then deletes the last character, so join(",",
	 * {"a","b"}) gives "a,b". An empty array gives "".
	 */
	public static String join(String delimiter, String[] items){

        if(items.length > 0){
            StringBuilder stringBuilder = new StringBuilder();
            for(String item : items){
                stringBuilder.append(item).append(delimiter);
            }
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
            return stringBuilder.toString();
        }else{
            return "";
        }

    }
}
