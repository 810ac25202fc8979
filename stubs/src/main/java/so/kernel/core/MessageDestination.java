// Stand-in for outside code: where a rule's message is recorded (so.kernel.core).
package so.kernel.core;

public interface MessageDestination {
    void addMessage(int kind, String text);
}
