// Stand-in for the SDK class of this name.
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's Java side; the class keeps the registered module infos by module id.
 */
public class KrollModule extends KrollProxy {
    private static final Map<String, KrollModuleInfo> customModuleInfos = new HashMap<>();

    public static void addCustomModuleInfo(KrollModuleInfo info) {
        customModuleInfos.put(info.getId(), info);
    }

    public static KrollModuleInfo getCustomModuleInfo(String id) {
        return customModuleInfos.get(id);
    }
}
