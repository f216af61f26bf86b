/*
 * Converts strings into booleans and numbers, formats numbers with thousands separators, and joins
 * string collections with commas. The numeric parsers and formatters catch their own exceptions
 * and fall back to 0, 0.0 or "" instead of throwing. The getParamArray overloads share one join
 * loop that trims the trailing comma.
 */
package net.fennovik.youke.framework.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class StringUtils {
	
	/**
	 * Only "Y" in either case gives true; "YES", "1" and "true" all give false.
	 */
	public static boolean getBoolean(String string) {
		boolean ret = false;
		if( string.equalsIgnoreCase("Y") ) {
			ret = true;
		}
		return ret;
	}

	public static int getInt(String string)
	{
		int ret = 0;
		try
		{
			// Empty or null input gives 0 without parsing; text such as "12a", or a value outside
			// the int range, also gives 0 because the exception is swallowed.
			if (!TextUtils.isEmpty(string))
				ret = Integer.valueOf(string).intValue();
		}
		catch (Exception e) { }
		return ret;
	}

	public static double getDouble(String str)
	{
		double ret = 0.0;
		try
		{
			// Empty or null input gives 0.0; unparsable text also falls back to 0.0 through the
			// swallowed exception.
			if (!TextUtils.isEmpty(str))
				ret = Double.valueOf(str).doubleValue();
		}
		catch (Exception e) { }
		return ret;
	}

	public static String numFormat(String numVAL){
		
		String strRet = "";
		try{
			double nd = Double.valueOf(numVAL);    //numVAL is string
			if(nd==0){
				strRet = "0";
			}else{
				DecimalFormat df = new DecimalFormat();
				// The pattern "#,###" rounds to a whole number with HALF_EVEN, so "1234567.5"
				// gives "1,234,568"; unparsable input leaves the result "".
				df.applyPattern("#,###");
				strRet = df.format(nd);
			}
		}catch(Exception e){}
		
		return strRet;
	}

	public static String addComma(String _value) {
		String ret = "";

		// Existing commas are removed first, so input that is already formatted, such as "1,234",
		// can be formatted again.
		String s_value = _value.replaceAll(",", "");

		// A decimal point selects two decimals via double: "1234.5" gives "1,234.50"; without one,
		// "1234" gives "1,234".
		if (s_value.contains(".")) {
			try {
				Double f_value = Double.valueOf(s_value);
				DecimalFormat df = new DecimalFormat(",##0.00");
				ret = df.format(f_value.doubleValue());
			} catch (Exception e) {
			}
		} else {
			try {
				Double d_value = Double.parseDouble(s_value);
				DecimalFormat df = new DecimalFormat(",###");
				ret = df.format(d_value);
			} catch (Exception e) {
			}
		}
		return ret;
	}
	public static String getStringEventhoughNull(String string)
	{
		// Both null and the literal text "null" in any case become "".
		if (string == null) {
			string = "";
		} else if ("null".equalsIgnoreCase(string)) {
			string = "";
		}
		return string;
	}
	
	public static boolean isEmpty(String string) {
		
		boolean ret = false;		
		// A single space also counts as empty, while two spaces or a tab count as content.
		if( TextUtils.isEmpty(string) ||
			"".equals(string) ||
			" ".equals(string) ) { 
			ret = true;
		}
		
		return ret;
	}

	public static boolean isEmptyOrZero(String string) {
		
		boolean ret = false;		
		// Only the exact text "0" counts as zero; "00" and "0.0" do not.
		if( isEmpty(string) ||
		    "0".equals(string) ) { 
			ret = true;
		}
		
		return ret;
	}
	
	public static String getParamArray(String[] strArray) {
		String r = "";
		
		StringBuilder listId = new StringBuilder();

		if (strArray != null) {
			for (String id : strArray) {
				listId.append(id).append(",");
			}
			// Drops the trailing comma, so ["a","b"] builds "a,b," and is cut to "a,b"; an empty
			// array gives "", and a null array returns the initial "". A null element is appended
			// as "null".
			listId.setLength((listId.length() > 0) ? listId.length() - 1 : 0);
			r = listId.toString();
		}

		return r;
	}

	public static String getParamArray(List<String> listString) {
		StringBuilder listId = new StringBuilder();

		// A null or empty list skips the loop and returns "".
		if (listString != null && listString.size() > 0) {
			for (String id : listString) {
				listId.append(id).append(",");
			}
			listId.setLength((listId.length() > 0) ? listId.length() - 1 : 0);
		}

		return listId.toString();
	}

	/**
	 * Returns a String through the CharSequence type and joins in the set's own iteration order.
	 */
	public static CharSequence getParamArray(Set<String> setString){
		StringBuilder listId = new StringBuilder();

		if (setString != null && setString.size() > 0) {
			for (String id : setString) {
				listId.append(id).append(",");
			}
			listId.setLength((listId.length() > 0) ? listId.length() - 1 : 0);
		}

		return listId.toString();
	}

	public static CharSequence getParamArray(Collection<String> collectionString){
		StringBuilder listId = new StringBuilder();

		// A null or empty collection skips the loop and returns "".
		if (collectionString != null && collectionString.size() > 0) {
			for (String id : collectionString) {
				listId.append(id).append(",");
			}
			listId.setLength((listId.length() > 0) ? listId.length() - 1 : 0);
		}

		return listId.toString();
	}
}
