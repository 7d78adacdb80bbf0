package com.solvero.mobile.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Whether the whole input matches regex; null input does not.
     */
    public static boolean isSoftRegexpValidate(String input, String regex) {
        return input != null && Pattern.matches(regex, input);
    }
}
