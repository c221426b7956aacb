/*
 * Serializable record of client settings: market, units, analytics opt-out flag and a map of
 * notification switches.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.Map;

public class ClientJson implements Serializable {

    private static final long serialVersionUID = -5569224078512925533L;

    private String market;

    private String units;

    /**
     * Primitive boolean, so an instance never given a value reports false rather than null.
     */
    private boolean analyticsOptout;

    /**
     * Keys map to boxed Booleans, so a lookup can return null both for a missing key and for a key
     * stored with a null value.
     */
    private Map<String, Boolean> notifications;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public boolean isAnalyticsOptout() {
        return analyticsOptout;
    }

    public void setAnalyticsOptout(boolean analyticsOptout) {
        this.analyticsOptout = analyticsOptout;
    }

    public Map<String, Boolean> getNotifications() {
        return notifications;
    }

    public void setNotifications(Map<String, Boolean> notifications) {
        this.notifications = notifications;
    }

	@Override
	public String toString() {
		// Prints units, analyticsOptout and notifications; market is left out of the output.
		return ClientJson.class.getName() + "{" +
				"units='" + units + '\'' +
				", analyticsOptout=" + analyticsOptout +
				", notifications=" + notifications +
				'}';
	}
}
