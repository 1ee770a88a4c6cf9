/*
 * Keys start at 1, unlike ordinal(), so match attribute values through getKey, never ordinal().
 */
package com.valdanix.widget.photo.entity;

/**
 * 添加照片的方式：相册、拍照、两者可选；key 与 attrs 中 plv_select_model 的取值一致
 */
public enum PhotoViewSelectModelEnum {
    PHOTO_SHOW_MODEL_PIC(1),
    PHOTO_SHOW_MODEL_TAKE(2),
    PHOTO_SHOW_MODEL_PIC_TAKE(3);

    private final int key;

    PhotoViewSelectModelEnum(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
