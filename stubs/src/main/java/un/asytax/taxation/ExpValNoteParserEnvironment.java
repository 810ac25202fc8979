// Stand-in for outside code: the export valuation-note rule-language parser.
package un.asytax.taxation;

import un.kernel.util.ParserEnvironment;

public class ExpValNoteParserEnvironment extends ParserEnvironment {
    public ExpValNoteParserEnvironment() {
        super("Export valuation note");
    }
}
