// Stand-in for outside code: the visual document of a historized table.
package so.hte.client;

import so.kernel.client.VisualDocument;

public abstract class VD_HTE extends VisualDocument {
}
