// Stand-in for outside code: one row of a numbered subset (so.kernel.core).
package so.kernel.core;

public class SubDocument extends DataSet {
}
