/*
 * Combines the client settings and the mother's profile into one serializable object.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class ProfileJson implements Serializable {

    private static final long serialVersionUID = -3374911452699994670L;

    private ClientJson client;

    private MotherJson mother;

    public ClientJson getClient() {
        return client;
    }

    public void setClient(ClientJson client) {
        this.client = client;
    }

    public MotherJson getMother() {
        return mother;
    }

    public void setMother(MotherJson mother) {
        this.mother = mother;
    }

	@Override
	public String toString() {
		// Nested objects print through their own toString; client and mother are joined with no
		// separator between them.
		return ProfileJson.class.getSimpleName() + "{" +
				"client=" + client +
				"mother=" + mother +
				'}';
	}
}
