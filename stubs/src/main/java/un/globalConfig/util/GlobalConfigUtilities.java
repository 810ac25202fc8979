// Stand-in for outside code: reads the client settings file.
package un.globalConfig.util;

import so.kernel.core.Document;

public class GlobalConfigUtilities {
    public static String getProperty(String key) {
        return (String) Document.getClientProperty(key);
    }
}
