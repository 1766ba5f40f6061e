// Stand-in for the SDK class of this name: keeps only the module id of the eight strings.
package org.appcelerator.kroll;

/**
 * Describes a module that the application registers.
 */
public class KrollModuleInfo {
    private final String id;

    public KrollModuleInfo(String name, String id, String guid, String version, String description,
            String author, String license, String copyright) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
