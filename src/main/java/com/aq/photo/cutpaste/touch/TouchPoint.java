/*
 * Plain mutable holder that CutView fills with each touch event's x and y.
 */
package com.aq.photo.cutpaste.touch;

/**
 * Mutable point holding position and delta. toString prints only the position, e.g. "3.0, 4.0".
 */
public class TouchPoint {
	public TouchPoint() {
		super();
	}

	public float x;
	public float y;
	public float dx;
	public float dy;

	public String toString() {
		return "" + x + ", " + y;
	}
}
