/*
 * Holds a list of matched keyword strings; toString prints it under the label KeyWordsMatch.
 */
package com.jalnonex.data;

import java.util.List;

public class KeyWordsMatchResult {

    public List<String> list;

    @Override
    public String toString() {
        return "KeyWordsMatch{" +
                "list=" + list +
                '}';
    }
}
