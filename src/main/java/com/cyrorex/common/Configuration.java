/*
 * Holds app-wide settings for analytics, ads, support contact and store links. Instances are meant
 * to be made through the nested Builder, whose build copies each builder field into a new
 * Configuration through its setters; the fields stay public and mutable afterwards. The builder
 * always starts with the given analytics key and two fixed test device ids, and the test-device
 * list is handed over by reference rather than copied.
 */
package com.cyrorex.common;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    public String flurryApiKey;
    public String appName;
    /**
     * Defaults to false; only setDebug or the builder changes it.
     */
    public boolean isDebug = false;
    public List<String> testDeviceIds;
    public String supportedEmail;
    public String defaultConfigFile;
    public String privacy;
    public String storeName;
    public String adsConfigUrl;
    public String mopubAdUnit;
    public String startAppId;

    public String getFlurryApiKey() {
        return flurryApiKey;
    }

    public void setFlurryApiKey(String flurryApiKey) {
        this.flurryApiKey = flurryApiKey;
    }

    /**
     * Never returns null: an unset name reads as an empty string, unlike the other getters, which
     * return the raw field.
     */
    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns the same list as getTestDeviceIds; the ads setup reads this one.
     */
    public List<String> getTestDevices() {
        return testDeviceIds;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public void setTestDeviceIds(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public String getSupportedEmail() {
        return supportedEmail;
    }

    public void setSupportedEmail(String supportedEmail) {
        this.supportedEmail = supportedEmail;
    }

    public String getDefaultConfigFile() {
        return defaultConfigFile;
    }

    public void setDefaultConfigFile(String defaultConfigFile) {
        this.defaultConfigFile = defaultConfigFile;
    }

    /**
     * Private, so outside code can set privacy only through the Builder; build reaches it because
     * a nested class may call its outer class's private members.
     */
    private void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getAdsConfigUrl() {
        return adsConfigUrl;
    }

    public void setAdsConfigUrl(String adsConfigUrl) {
        this.adsConfigUrl = adsConfigUrl;
    }

    public String getMopubAdUnit() {
        return mopubAdUnit;
    }

    public void setMopubAdUnit(String mopubAdUnit) {
        this.mopubAdUnit = mopubAdUnit;
    }

    public String getStartAppId() {
        return startAppId;
    }

    public void setStartAppId(String startAppId) {
        this.startAppId = startAppId;
    }

    public static class Builder {
        public String flurryApiKey;
        public String appName;
        public boolean isDebug = false;
        /**
         * Created per builder and filled by the constructor and addDeviceId(s); build passes this
         * exact list, so later additions through the same builder also show up in configurations
         * already built.
         */
        public List<String> testDeviceIds = new ArrayList<>();
        public String supportedEmail;
        public String defaultConfigFile;
        public String privacy;
        public String storeName;
        private String adsConfigUrl;
        private String mopubAdUnit;
        private String startAppId;

        public Builder(String flurryApiKey) {
            this.flurryApiKey = flurryApiKey;
            // Both fixed ids are added on every builder, so any extra ids come after them, and
            // duplicates are not filtered.
            testDeviceIds.add("DF9D032B6BFFE241766F3E62B3150798");
            testDeviceIds.add("3DE60368E3EAC01468CEFB194FE60AB1");
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder addDeviceId(String deviceId) {
            testDeviceIds.add(deviceId);
            return this;
        }

        /**
         * Appends all given ids in order; a null list throws from addAll.
         */
        public Builder addDeviceIds(List<String> deviceId) {
            testDeviceIds.addAll(deviceId);
            return this;
        }

        public Builder setDefaultConfigFile(String defaultConfigFile) {
            this.defaultConfigFile = defaultConfigFile;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setSupportedEmail(String email) {
            supportedEmail = email;
            return this;
        }

        public Builder setPrivacy(String privacy) {
            this.privacy = privacy;
            return this;
        }

        public Builder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public Builder setAdsConfigUrl(String url) {
            this.adsConfigUrl = url;
            return this;
        }

        public Builder setMopubAdUnit(String mopubAdUnit) {
            this.mopubAdUnit = mopubAdUnit;
            return this;
        }

        public Builder setStartAppId(String startAppId) {
            this.startAppId = startAppId;
            return this;
        }

        /**
         * Every builder field is copied, including ones left null, so unset values stay null in
         * the result except appName, whose getter maps null to an empty string.
         */
        public Configuration build() {
            Configuration configuration = new Configuration();
            configuration.setAppName(appName);
            configuration.setFlurryApiKey(flurryApiKey);
            configuration.setTestDeviceIds(testDeviceIds);
            configuration.setDebug(isDebug);
            configuration.setSupportedEmail(supportedEmail);
            configuration.setDefaultConfigFile(defaultConfigFile);
            configuration.setPrivacy(privacy);
            configuration.setStoreName(storeName);
            configuration.setAdsConfigUrl(adsConfigUrl);
            configuration.setMopubAdUnit(mopubAdUnit);
            configuration.setStartAppId(startAppId);
            return configuration;
        }
    }
}
