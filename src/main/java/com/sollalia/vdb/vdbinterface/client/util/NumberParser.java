/*
 * Formats numbers as locale-specific strings and parses strings back to numbers with java.text
 * DecimalFormat. The formatting methods fix the fraction digits when numCifras is not -1, and can
 * replace the decimal and grouping separators with the first character of each given string. The
 * Double and Float overloads only cast and delegate. Parsing builds a DecimalFormat the same way,
 * optionally applies a pattern, and converts the result by a type name. It returns null on null
 * input, on a parse failure or on an unknown type.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class NumberParser {
	
	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.util.NumberParser");

	public static String showNumber(Number number, Locale locale, int numCifras) {
		NumberFormat nf= NumberFormat.getNumberInstance(locale);
		// -1 keeps the locale's default fraction digits; any other value sets both the minimum and
		// the maximum, so 2 turns 1.5 into "1.50" in an English locale.
		if (numCifras != -1) {
			nf.setMaximumFractionDigits(numCifras);
			nf.setMinimumFractionDigits(numCifras);
		}
		String formattedNumber = nf.format(number);
        if (logger.isDebugEnabled()) {
            logger.debug(formattedNumber + "   " + locale.toString());
        }
		return formattedNumber;
	}
	/**
	 * @deprecated
	 * Use {@code showNumber(Number,  Locale, int)}. This method just casts the parameter and delegates.
	 */
	@Deprecated
	public static String showNumber(Double number, Locale locale, int numCifras) {
		return showNumber((Number) number, locale, numCifras);
	}
	/**
	 * @deprecated
	 * Use {@code showNumber(Number,  Locale, int)}. This method just casts the parameter and delegates.
	 */
	@Deprecated
	public static String showNumber(Float number, Locale locale, int numCifras) {
		return showNumber((Number) number, locale, numCifras);
	}
	
	/**
	 * @deprecated
	 * Use {@code showNumber(Number,  Locale, int,String,String)}. This method just casts the parameter and delegates.
	 */
	@Deprecated
	public static String showNumber(Double number, Locale locale, int numCifras, String decimalSeparator, String groupingSeparator) {
		return showNumber((Number) number, locale, numCifras, decimalSeparator, groupingSeparator);
	}
	/**
	 * @deprecated
	 * Use {@code showNumber(Number,  Locale, int,String,String)}. This method just casts the parameter and delegates.
	 */
	@Deprecated
	public static String showNumber(Float number, Locale locale, int numCifras, String decimalSeparator, String groupingSeparator) {
		return showNumber((Number) number,  locale, numCifras, decimalSeparator, groupingSeparator);
	}
	
	/*
	 * Formats the number with the given separators; an empty grouping
	 * separator disables grouping
	 */
	public static String showNumber(Number number, Locale locale, int numCifras, String decimalSeparator, String groupingSeparator) {
		
		DecimalFormat nf= 
			(DecimalFormat) NumberFormat.getNumberInstance(locale);
		
		if (numCifras != -1) {
			nf.setMaximumFractionDigits(numCifras);
			nf.setMinimumFractionDigits(numCifras);
		}
		
		// Symbols start from the locale and only the separators given here are changed; a null or
		// empty decimal separator keeps the locale's, and only the first character of a longer
		// string is used.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		
		if (decimalSeparator != null && !decimalSeparator.isEmpty()) {
			symbols.setDecimalSeparator(decimalSeparator.charAt(0));
		}
		
		// A null grouping separator keeps the locale's one, while an empty string turns grouping
		// off, so 1234567 prints as "1234567" instead of "1,234,567" in an English locale.
		if (groupingSeparator != null) {
			if (groupingSeparator.isEmpty()) {
				nf.setGroupingUsed(false);
			} else {
				symbols.setGroupingSeparator(groupingSeparator.charAt(0));
			}
		}
		
		// We remove the currency symbol
		symbols.setCurrencySymbol("");
		
		// Comes after all edits to the symbols, because the separator changes only reach the
		// format through this call.
		nf.setDecimalFormatSymbols(symbols);

		String formattedNumber = nf.format(number);

        if (logger.isDebugEnabled()) {
            logger.debug(nf.toPattern() + "  " + formattedNumber + "  " + locale.toString());
        }
       
		return formattedNumber;
	}
	
	public static Number parseNumber(String number, String decimalPattern, Locale locale, String decimalSeparator, String groupingSeparator, String numberType) {
	    
	    if (number == null) {
	        return null;
	    }

		Number parsedNumber = null; 
		
		DecimalFormat nf= 
			(DecimalFormat) NumberFormat.getNumberInstance(locale);
		
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);
		
		if (decimalSeparator != null && !decimalSeparator.isEmpty()) {
			symbols.setDecimalSeparator(decimalSeparator.charAt(0));
		}
		
		// Unlike formatting, an empty grouping separator here keeps the locale's separator instead
		// of disabling grouping.
		if (groupingSeparator != null && !groupingSeparator.isEmpty()) {
			symbols.setGroupingSeparator(groupingSeparator.charAt(0));
		}

		nf.setDecimalFormatSymbols(symbols);
		
		// The pattern uses the standard ',' and '.' pattern characters, which the custom symbols
		// set above then stand for in the parsed text.
		if (decimalPattern!=null) {
			nf.applyPattern(decimalPattern);
		}
		
		// With BigDecimal parsing the value does not pass through a double, so the digits of the
		// input are kept.
		if ("decimal".equalsIgnoreCase(numberType)) {
		    nf.setParseBigDecimal(true);
		}
		
		try {
			// Input is normalized to an upper-case E exponent with no plus sign, so "1.5e+3" is
			// parsed as "1.5E3".
			parsedNumber = nf.parse(number.replace('e', 'E').replace("E+", "E"));

		} catch (ParseException e) {
			// The exception is only logged and leaves parsedNumber null, so the caller gets null
			// instead of an exception.
			logger.warn(e, e);
		}
		
		if (parsedNumber == null) {
		    return null;
		}
		
		// "decimal" rebuilds a BigDecimal from the parsed value's text, and "float" and "double"
		// narrow the value; any other type name, null included, falls through to null.
		if ("decimal".equalsIgnoreCase(numberType)) {
		    // Preserve the decimals
		    return new BigDecimal(parsedNumber.toString()); 
		} else if ("float".equalsIgnoreCase(numberType)) {
            return parsedNumber.floatValue();
        } else if ("double".equalsIgnoreCase(numberType)) {
            return parsedNumber.doubleValue();
        }
		return null;
		
	}

	/**
	 * @deprecated
	 *       Always converting to double. To keep any decimal use: {@link #parseNumber(String, String, Locale, String, String, String)} specifying <code>decimal</code>/<code>float</code>.
	 */
	@Deprecated
	public static Double parseNumber(String number, String decimalPattern, Locale locale, String decimalSeparator, String groupingSeparator) {
	    // The cast holds because the "double" branch returns either a Double or null.
	    return (Double) parseNumber(number, decimalPattern, locale, decimalSeparator, groupingSeparator, "double");
	}
}
