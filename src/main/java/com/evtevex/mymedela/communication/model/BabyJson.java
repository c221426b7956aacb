/*
 * Serializable holder for one baby's name, identifier and birth measurements, with getters,
 * setters and a readable toString.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

public class BabyJson implements Serializable {

	private static final long serialVersionUID = -3587095365590227086L;

	private String name;

	private String babyId;

	/**
	 * Weight and height share the VolumeJson type, declared together here.
	 */
	private VolumeJson birthWeight, birthHeight;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBabyId() {
		return babyId;
	}

	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}

	public VolumeJson getBirthWeight() {
		return birthWeight;
	}

	public void setBirthWeight(VolumeJson birthWeight) {
		this.birthWeight = birthWeight;
	}

	public VolumeJson getBirthHeight() {
		return birthHeight;
	}

	public void setBirthHeight(VolumeJson birthHeight) {
		this.birthHeight = birthHeight;
	}

	@Override
	public String toString() {
		// Prints all four fields under the fully qualified class name; the nested measurements
		// appear through VolumeJson's own toString.
		return BabyJson.class.getName() + "{" + "name='" + name + '\'' + ", babyId='" + babyId + '\'' + ", birthWeight=" + birthWeight + ", birthHeight=" + birthHeight + '}';
	}
}
