/*
 * Gson model of the whole ads document: a version, global ad settings, ad unit collections keyed
 * by name, and notification settings. ConfigManager stores it as JSON and reads it back. isEnable
 * depends on whether ads_config is present and on its flag. toString renders a multi-line summary
 * of every unit collection and its networks for logging.
 */
package com.cyrorex.common.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.Set;

public class AdManagement {

    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("ads_config")
    @Expose
    private AdConfig adConfig;

    /**
     * Keys are the names under ad_units in the JSON. Each maps to an ordered list of units plus
     * first and next values.
     */
    @SerializedName("ad_units")
    @Expose
    private Map<String, AdUnitCollection> adUnits;

    @SerializedName("notification_config")
    @Expose
    private NotificationConfig notificationConfig;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public Map<String, AdUnitCollection> getAdUnits() {
        return adUnits;
    }

    public void setAdUnits(Map<String, AdUnitCollection> adUnits) {
        this.adUnits = adUnits;
    }

    /**
     * Ads count as off when ads_config is absent, unlike AdConfig, where a missing enable flag
     * means on.
     */
    public boolean isEnable() {
        return adConfig != null && adConfig.isEnable();
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("- Ads verion " + getVersion()).append("\n");
        builder.append("- Ads enable: " + isEnable()).append("\n");
        builder.append("- Ads unit").append("\n");
        // Each key produces one line with its first and next values, then one line per unit
        // showing its network and enabled flag.
        final Set<String> keySet = adUnits.keySet();
        for (String key : keySet) {
            builder.append("  * " + key);
            builder.append("\n");
            AdUnitCollection collection = adUnits.get(key);
            builder.append("      + first " + collection.getFirst());
            builder.append(" - ");
            builder.append("\t");
            builder.append("next " + collection.getNext());
            builder.append("\n");

            builder.append("      + Ad collections: ");
            builder.append("\n");
            for (AdUnitItem unit : collection.getUnits()) {
                builder.append("        ..." + unit.getAdNetwork());
                builder.append("\t  - ");
                builder.append(unit.isEnable());
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
