/*
 * Builds the text of a collection for toString output: each element in its own string form,
 * wrapped in an optional prefix and suffix, with the separator only between elements.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.util;

import java.util.Collection;

/**
 * Text of collections inside the toString of description objects.
 */
public final class PrintUtils {

    private PrintUtils() {
    }

    /**
     * The elements' texts joined with the separator.
     */
    public static String printList(Collection<?> list, String separator) {
        // An empty prefix and suffix leave the elements plainly joined, e.g. [1, 2] with ", "
        // gives "1, 2".
        return printList(list, separator, "", "");
    }

    /**
     * The elements' texts, each between prefix and suffix, joined with the separator.
     */
    public static String printList(Collection<?> list, String separator, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder();
        // This flag marks the first element so that the separator goes only between elements; an
        // empty collection yields "", and [a, b] with ";" and quotes as prefix and suffix gives
        // "'a';'b'".
        boolean first = true;
        for (Object element : list) {
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(prefix).append(element).append(suffix);
        }
        return sb.toString();
    }
}
