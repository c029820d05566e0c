/*
 * Mutable pairing of an integer key with a string value.
 */
package com.eltavik.changehaircut.model;

public class KeyValuePair {
	public int key;
	public String value;

	public KeyValuePair(int key, String value) {
		this.key = key;
		this.value = value;
	}
}
