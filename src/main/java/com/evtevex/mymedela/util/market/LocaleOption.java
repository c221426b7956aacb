package com.evtevex.mymedela.util.market;

import com.evtevex.mymedela.live.R;

/**
 * The markets a user can sign up in: the market code the backend knows and the name shown.
 */
public enum LocaleOption {
    UNITED_STATES("US", R.string.market_us),
    UNITED_KINGDOM("UK", R.string.market_uk),
    GERMANY("DE", R.string.market_de),
    SWITZERLAND("CH", R.string.market_ch);

    private final String code;
    private final int label;

    LocaleOption(String code, int label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public int getLabel() {
        return label;
    }

    /** The option of the market code, or null. */
    public static LocaleOption fromCode(String code) {
        for (LocaleOption option : values()) {
            if (option.code.equalsIgnoreCase(code)) {
                return option;
            }
        }
        return null;
    }
}
