/*
 * Built exactly like ItemVariantA, so only the class itself tells the two apart.
 */
package com.eltavik.changehaircut.model;

public class ItemVariantB extends ItemBase {

	
	public ItemVariantB(int typeId, boolean enabled, boolean checked, String label) {
		super();
		this.typeId = typeId;
		this.enabled = enabled;
		this.checked = checked;
		this.label = label;
	}
}
