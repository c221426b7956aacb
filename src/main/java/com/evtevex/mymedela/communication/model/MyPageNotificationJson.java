/*
 * One notification entry: a section name with the list of integer notification values current for
 * it.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;

public class MyPageNotificationJson implements Serializable {

    private static final long serialVersionUID = 783611823560584038L;

    private String section;

    /**
     * Boxed Integers; the list may be null, and elements may be null too.
     */
    private List<Integer> currentNotifications;

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public List<Integer> getCurrentNotifications() {
        return currentNotifications;
    }

    public void setCurrentNotifications(List<Integer> currentNotifications) {
        this.currentNotifications = currentNotifications;
    }

    @Override
    public String toString() {
    	// Section and list are joined with no separator, so the output reads like
    	// section='x'currentNotifications=[1, 2].
    	return MyPageNotificationJson.class.getName() + "{" +
    			"section='" + section + '\'' +
    			"currentNotifications=" + currentNotifications +
    			'}';
    }
}
