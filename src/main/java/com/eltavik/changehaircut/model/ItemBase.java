/*
 * Plain item model with public fields; subclasses set typeId, enabled, checked and label directly
 * in their constructors, while checked, text and selectedIndex can also be changed later through
 * the setters.
 */
package com.eltavik.changehaircut.model;

public class ItemBase extends org.a.a.a_2 {

    public int typeId;
    public boolean checked;
    public boolean enabled;
    public String text;
    public String label;
    public int selectedIndex;

    public ItemBase() {
        super();
    }

    public int getTypeId() {
        return typeId;
    }
    public void setSelectedIndex(int value) {
        this.selectedIndex = value;
    }
    public void setText(String value) {
        this.text = value;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }
    public String getText() {
        return text;
    }

}
