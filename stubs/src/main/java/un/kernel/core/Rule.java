// Stand-in for outside code: the kernel rule base (un.kernel.core).
package un.kernel.core;

public abstract class Rule extends so.kernel.core.Rule {
}
