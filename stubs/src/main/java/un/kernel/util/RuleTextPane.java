// Stand-in for outside code: a text pane for rule texts, checked by its parser environment.
package un.kernel.util;

import javax.swing.JTextPane;

public class RuleTextPane extends JTextPane {
    private final ParserEnvironment environment;

    public RuleTextPane(ParserEnvironment environment) {
        this.environment = environment;
    }

    public String check(String text) {
        return environment.check(text);
    }
}
