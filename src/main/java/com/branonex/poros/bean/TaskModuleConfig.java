/*
 * Holds the task-module base URL, module switch and token; NavigationDrawer shows its task group
 * only when stms_module is the string "1".
 */
package com.branonex.poros.bean;

/** The task-module settings that sign-in hands over. */
public class TaskModuleConfig {
    private String stms_url;
    private String stms_module;
    private String stms_token;

    public String getStms_url() {
        return stms_url;
    }

    public String getStms_module() {
        return stms_module;
    }

    public String getStms_token() {
        return stms_token;
    }
}
