// Stand-in for outside code: the import valuation-note rule-language parser.
package un.asytax.taxation;

import un.kernel.util.ParserEnvironment;

public class ImpValNoteParserEnvironment extends ParserEnvironment {
    public ImpValNoteParserEnvironment() {
        super("Import valuation note");
    }
}
