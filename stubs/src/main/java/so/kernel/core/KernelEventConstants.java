// Stand-in for outside code: the framework's event numbers (so.kernel.core).
package so.kernel.core;

public interface KernelEventConstants {
    int DATA_CHANGING = 1;
    int DATA_VERIFY = 2;
    int GUI_DOCUMENT_INIT = 10;
    int GUI_FORM_GAIN_FOCUS = 11;
    int OPERATION_DONE = 12;
    int DO_CLOSE = 13;
    int END_OF_TRANSACTION = 289;
}
