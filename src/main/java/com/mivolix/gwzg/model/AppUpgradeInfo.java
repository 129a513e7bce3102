/*
 * Serializable upgrade description: whether to upgrade and whether it is forced, the Android
 * version code, the download path, the name, the size and the notes.
 */
package com.mivolix.gwzg.model;

import java.io.Serializable;

public class AppUpgradeInfo implements Serializable{
    private static final long serialVersionUID = 3696327715747175165L;

    public boolean upgrade;
    public String name;
    public String size;
    public boolean forcedUpgrade;
    public int versionCodeAndroid;
    public String upgradeDesc;
    public String pathAndroid;
}
