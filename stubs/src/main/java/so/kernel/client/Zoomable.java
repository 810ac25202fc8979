// Stand-in for outside code: marks a client document whose screens may be zoomed (so.kernel.client).
package so.kernel.client;

public interface Zoomable {
}
