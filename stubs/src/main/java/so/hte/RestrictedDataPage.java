// Stand-in for outside code: the rows of a historized table that match the document's restriction.
package so.hte;

import java.util.ArrayList;

public class RestrictedDataPage extends ArrayList<TableRow> {
}
