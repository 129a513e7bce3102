package com.mivolix.gwzg.activity.imageupload.model;

import java.util.List;

/**
 * 相册bean
 */
public class ImageBucket {
    /**
     * 总数
     */
    public int count = 0;
    /**
     * 文件夹名字
     */
    public String bucketName;
    /**
     * 是否选中
     */
    public boolean selected = false;
    /**
     * 该文件夹下的图片列表
     */
    public List<ImageItem> imageList;
}
