package com.welsatec.tree.keeplive.model;

/**
 * The service to keep running: the app's package, the service's class name and the action that
 * starts it.
 */
public class ServiceInfo {

    private String appName;
    private String serviceName;
    private String actionName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
