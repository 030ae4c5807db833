package com.welsatec.tree.keeplive;

import com.welsatec.tree.keeplive.model.ServiceInfo;

/**
 * What KeepLiveManager keeps alive: the service and the id of the job that restarts it. The icon and
 * id of a foreground notification are taken and not kept: nothing here posts one.
 */
public class KeepLiveConfig {

    private final ServiceInfo serviceInfo;
    private final int jobServiceID;

    private KeepLiveConfig(Builder builder) {
        serviceInfo = builder.serviceInfo;
        jobServiceID = builder.jobServiceID;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public int getJobServiceID() {
        return jobServiceID;
    }

    public static class Builder {
        private ServiceInfo serviceInfo;
        private int jobServiceID;

        public Builder setServiceInfo(ServiceInfo serviceInfo) {
            this.serviceInfo = serviceInfo;
            return this;
        }

        public Builder setIconID(int iconID) {
            return this;
        }

        public Builder setNotificationID(int notificationID) {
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
