package com.welsatec.tree.keeplive;

import com.welsatec.tree.keeplive.model.ServiceInfo;

/**
 * What KeepLiveManager keeps alive: the service, the icon and id of its foreground notification,
 * and the id of the job that restarts it.
 */
public class KeepLiveConfig {

    private final ServiceInfo serviceInfo;
    private final int iconID;
    private final int notificationID;
    private final int jobServiceID;

    private KeepLiveConfig(Builder builder) {
        serviceInfo = builder.serviceInfo;
        iconID = builder.iconID;
        notificationID = builder.notificationID;
        jobServiceID = builder.jobServiceID;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public int getIconID() {
        return iconID;
    }

    public int getNotificationID() {
        return notificationID;
    }

    public int getJobServiceID() {
        return jobServiceID;
    }

    public static class Builder {
        private ServiceInfo serviceInfo;
        private int iconID;
        private int notificationID;
        private int jobServiceID;

        public Builder setServiceInfo(ServiceInfo serviceInfo) {
            this.serviceInfo = serviceInfo;
            return this;
        }

        public Builder setIconID(int iconID) {
            this.iconID = iconID;
            return this;
        }

        public Builder setNotificationID(int notificationID) {
            this.notificationID = notificationID;
            return this;
        }

        public Builder setJobServiceID(int jobServiceID) {
            this.jobServiceID = jobServiceID;
            return this;
        }

        public KeepLiveConfig builder() {
            return new KeepLiveConfig(this);
        }
    }
}
