package com.evtevex.mymedela.util;

import java.util.Collections;
import java.util.List;

/**
 * Fills the placeholders {0}, {1}, ... of an HTML page or script template with the given values.
 * Other braces (CSS, JavaScript) stay as they are.
 */
public class HtmlFormatter {

    public String format(String template) {
        return format(template, Collections.<String>emptyList());
    }

    public String format(String template, List<String> params) {
        String result = template;
        for (int i = 0; result != null && i < params.size(); i++) {
            result = result.replace("{" + i + "}", params.get(i));
        }
        return result;
    }
}
