// Stand-in for outside code: the taxation rule-language parser.
package un.asygate.taxation;

import un.kernel.util.ParserEnvironment;

public class TaxationParserEnvironment extends ParserEnvironment {
    public TaxationParserEnvironment() {
        super("Taxation rule");
    }
}
