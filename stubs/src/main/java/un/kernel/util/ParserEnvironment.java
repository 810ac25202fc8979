// Stand-in for outside code: base of the rule-language parsers; checks that brackets and quotes balance.
package un.kernel.util;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class ParserEnvironment {
    private static final String OPEN = "([{", CLOSE = ")]}";
    private final String language;

    protected ParserEnvironment(String language) {
        this.language = language;
    }

    public String check(String text) {
        Deque<Integer> open = new ArrayDeque<>();
        int quote = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quote >= 0) {
                if (c == text.charAt(quote)) quote = -1;
            } else if (c == '"' || c == '\'') {
                quote = i;
            } else if (OPEN.indexOf(c) >= 0) {
                open.push(i);
            } else if (CLOSE.indexOf(c) >= 0
                    && (open.isEmpty() || OPEN.indexOf(text.charAt(open.pop())) != CLOSE.indexOf(c))) {
                return error("unbalanced '" + c + "'", i);
            }
        }
        if (quote >= 0) return error("unclosed quote", quote);
        return open.isEmpty() ? null : error("unclosed '" + text.charAt(open.peek()) + "'", open.peek());
    }

    private String error(String what, int at) {
        return language + ": " + what + " at position " + (at + 1);
    }
}
