/*
 * Pairs a quantity with its unit through plain getters and setters.
 */
package com.evtevex.mymedela.communication.model;

import java.io.Serializable;

/**
 * A quantity with its unit, e.g. 120 "ml" or 3.2 "kg".
 */
public class VolumeJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Double, so an absent quantity stays null instead of 0.0.
	 */
	private Double quantity;
	private String unit;

	public Double getQuantity() {
		return quantity;
	}

	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		// Quantity prints unquoted and unit quoted: 120.0 and "ml" give ...{quantity=120.0,
		// unit='ml'}.
		return VolumeJson.class.getName() + "{quantity=" + quantity + ", unit='" + unit + "'}";
	}
}
