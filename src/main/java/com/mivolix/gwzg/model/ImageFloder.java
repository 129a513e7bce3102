/*
 * Plain bean for one image folder. Nothing ties its values together, so count is whatever the
 * caller sets: setPics does not update it, and it need not match the size of pics.
 */
package com.mivolix.gwzg.model;

import java.util.List;

/**
 * A folder of images on the device: its path, name, first image and images.
 */
public class ImageFloder {
    private String dir;
    private String name;
    private String firstImagePath;
    private int count;
    private List<String> pics;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
