// Stand-in for outside code: a data set nested in a document (so.kernel.core).
package so.kernel.core;

public class SubDataSet extends DataSet {
}
