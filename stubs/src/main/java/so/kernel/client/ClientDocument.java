// Stand-in for outside code: the client side of a document, holding its rules (so.kernel.client).
package so.kernel.client;

public class ClientDocument {
}
