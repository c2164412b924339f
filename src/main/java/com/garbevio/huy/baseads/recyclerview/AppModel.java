/*
 * Holds one listed app's name, description, icon URL and package name; all four are set in the
 * constructor and there are no setters, so a model keeps its values once created.
 */
package com.garbevio.huy.baseads.recyclerview;

/**
 * An app listed by AppstoreAdapter.
 */
public class AppModel {
    private String name;
    private String description;
    private String urlIcon;
    private String packageName;

    public AppModel(String name, String description, String urlIcon, String packageName) {
        this.name = name;
        this.description = description;
        this.urlIcon = urlIcon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getPackageName() {
        return packageName;
    }
}
