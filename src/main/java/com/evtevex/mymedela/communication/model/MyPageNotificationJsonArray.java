/*
 * Serializable wrapper that carries a list of MyPageNotificationJson entries under notifications.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;

public class MyPageNotificationJsonArray implements Serializable {

    private static final long serialVersionUID = -1169994072187769042L;

    /**
     * Null until setNotifications is called.
     */
    private List<MyPageNotificationJson> notifications;

    public List<MyPageNotificationJson> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<MyPageNotificationJson> notifications) {
        this.notifications = notifications;
    }

	@Override
	public String toString() {
		// Each entry prints through MyPageNotificationJson's own toString.
		return MyPageNotificationJsonArray.class.getName() + "{" +
				"notifications=" + notifications +
				'}';
	}
}
