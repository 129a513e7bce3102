/*
 * Describes one picture: thumbnail, source and compressed paths, an id and a selection flag, with
 * fastjson reading sourcePath from the url key and imageId from the id key. Equality and hashing
 * rest on sourcePath alone, so two items with the same path count as equal whatever their other
 * fields hold.
 */
package com.mivolix.gwzg.activity.imageupload.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 图片item，bean对象
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = -7188270558443739436L;

    /**
     * 缩略图路径
     */
    public String thumbnailPath;
    /**
     * 图片路径
     */
    @JSONField(name = "url")
    public String sourcePath;
    /**
     * 压缩图片路径
     */
    public String compressedPath;

    /**
     * 图片id
     */
    @JSONField(name = "id")
    public String imageId;

    /**
     * 是否选中
     */
    public boolean isSelected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageItem imageItem = (ImageItem) o;

        return sourcePath.equals(imageItem.sourcePath);

    }

    @Override
    public int hashCode() {
        return sourcePath.hashCode();
    }
}
