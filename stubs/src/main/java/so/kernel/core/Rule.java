// Stand-in for outside code: the client framework's rule base (so.kernel.core).
package so.kernel.core;

public abstract class Rule {
    protected abstract void apply(KernelEvent e);

    protected void setError(MessageDestination dest, String text, int kind) {
        dest.addMessage(kind, text);
    }

    protected void setError(MessageDestination dest, String text, KernelEvent e) {
        dest.addMessage(e.getId(), text);
    }

    protected void setError(MessageDestination dest, String text, MessageDestination where) {
        dest.addMessage(KernelEventConstants.DATA_VERIFY, text);
    }

    protected MessageDestination getList(MessageDestination[] dests) {
        return (kind, text) -> {
            for (MessageDestination d : dests) d.addMessage(kind, text);
        };
    }
}
