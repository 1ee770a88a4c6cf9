/*
 * Here keys equal the ordinals 0 and 1, but lookups should still use getKey. isShowModel tests a
 * raw attribute int.
 */
package com.valdanix.widget.photo.entity;

/**
 * 照片控件模式：展示（只看）或编辑（可添加）；key 与 attrs 中 plv_show_model 的取值一致
 */
public enum PhotoViewShowModelEnum {
    PHOTO_SHOW_MODEL_SHOW(0),
    PHOTO_SHOW_MODEL_EDIT(1);

    private final int key;

    PhotoViewShowModelEnum(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public static boolean isShowModel(int key) {
        // Any value other than 0, including unknown ones, counts as not show mode.
        return key == PHOTO_SHOW_MODEL_SHOW.key;
    }
}
