/*
 * An InputFilter that matches the field's current text (dest), not the typed characters, against a
 * regex built at construction. Returning null keeps the edit, and returning "" drops the inserted
 * text.
 */
package br.com.ralmeria.librarysivautil;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalFilter implements InputFilter { 

    Pattern mPattern;
    int numDecimals;

    /**
     * The counts are reduced by one in the pattern. For example, aDigits 3 and aDecimals 2 allow
     * up to two digits and then an optional point with at most one decimal, such as "12.5".
     */
    public DecimalFilter(int aDigits, int aDecimals) {
        if (aDecimals == 0)
        	mPattern = Pattern.compile("[0-9]{0," + (aDigits - 1) + "}+");
        else
        	mPattern = Pattern.compile("[0-9]{0," + (aDigits - 1) + "}+((\\.[0-9]{0," + (aDecimals - 1) + "})?)||(\\.)?");
    }
    
    public DecimalFilter() {
        mPattern = Pattern.compile("[0-9]|[0,9][0,9]|100");
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
            
            Matcher matcher = mPattern.matcher(dest); 
            if(!matcher.matches()) 
                    return ""; 
            return null; 
    }

}
