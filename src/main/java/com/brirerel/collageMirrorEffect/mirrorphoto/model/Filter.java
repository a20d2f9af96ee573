package com.brirerel.collageMirrorEffect.mirrorphoto.model;

/**
 * One entry of the filter picker: its icon and name. The list index is the filter number
 * DataBinder.applyFilter turns into a GPUImage filter.
 */
public class Filter {
    int icon;
    String name;

    public Filter(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
