/*
 * Serializable wrapper that carries a list of BabyJson under the single field babies.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;
import java.util.List;

public class BabyJsonArray implements Serializable {

    private static final long serialVersionUID = 5997209794131660425L;

    /**
     * Stays null until setBabies is called.
     */
    private List<BabyJson> babies;

    public List<BabyJson> getBabies() {
        return babies;
    }

    public void setBabies(List<BabyJson> babies) {
        this.babies = babies;
    }

	@Override
	public String toString() {
		// Prints the list through the list's own toString.
		return BabyJsonArray.class.getName() + "{" +
				"babies=" + babies +
				'}';
	}
}
