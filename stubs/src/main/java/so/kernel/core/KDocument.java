// Stand-in for outside code: the kernel document (so.kernel.core).
package so.kernel.core;

public class KDocument extends Document {
}
