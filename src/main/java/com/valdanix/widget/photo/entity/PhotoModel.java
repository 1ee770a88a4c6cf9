/*
 * A persisted xUtils table row describing one photo. It holds a local or remote path, an optional
 * thumbnail, a type, an upload flag and a foreign key. Every public constructor ends in the
 * private seven-argument one. That constructor falls back to a generated UUID when the id is blank
 * and derives the file name for local photos. Base64 content is computed lazily from the photo
 * path and cached. Equality and hashing use only the id.
 */
package com.valdanix.widget.photo.entity;

import android.text.TextUtils;

import com.valdanix.common.utils.FileUtils;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.common.utils.UUIDGenerator;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PhotoModel")
public class PhotoModel implements Serializable {

    /**
     * Primary key of the PhotoModel table; constructors never leave it blank, but setId can
     * replace it.
     */
    @Column(name = "id", isId = true)
    private String id;

    @Column(name = "photoName")
    private String photoName;

    @Column(name = "photoPath")
    private String photoPath;

    @Column(name = "thumbnailPhotoPath")
    private String thumbnailPhotoPath;

    @Column(name = "photoBase64")
    private String photoBase64;

    /**
     * -1 is the type assigned by every constructor that takes no photoType argument.
     */
    @Column(name = "photoType")
    private int photoType = -1;

    /**
     * 本地图片标志位
     */
    @Column(name = "isLocalPhoto")
    private boolean isLocalPhoto = false;

    /**
     * 是否上传的标志位
     */
    @Column(name = "isUpload")
    private boolean isUpload = true;

    @Column(name = "foreignKeyId")
    private String foreignKeyId;

    /**
     * Sets only the id; the name, paths and foreign key stay null and the flags keep their field
     * defaults.
     */
    public PhotoModel() {
        this.id = UUIDGenerator.getUUID();
    }

    public PhotoModel(boolean isLocalPhoto, String photoPath) {
        // Passes "" as the id, which the private constructor tests with
        // StringUtils.isNotEmptyWithNull before generating a UUID.
        this("", "", isLocalPhoto, photoPath, "");
    }

    public PhotoModel(boolean isLocalPhoto, String photoPath, String thumbnailPhotoPath) {
        this("", "", isLocalPhoto, photoPath, thumbnailPhotoPath);
    }

    public PhotoModel(String id, boolean isLocalPhoto, String photoPath) {
        this(id, "", isLocalPhoto, photoPath, "");
    }

    public PhotoModel(String id, boolean isLocalPhoto, String photoPath, String thumbnailPhotoPath) {
        this(id, "", isLocalPhoto, photoPath, thumbnailPhotoPath);
    }

    /**
     * Chains to the six-argument constructor with photoType -1, which in turn passes isUpload
     * true.
     */
    public PhotoModel(String id, String foreignKeyId, boolean isLocalPhoto, String photoPath, String thumbnailPhotoPath) {
        this(id, foreignKeyId, -1, isLocalPhoto, photoPath, thumbnailPhotoPath);
    }

    /**
     * Leaves thumbnailPhotoPath as "" rather than null.
     */
    public PhotoModel(String id, String foreignKeyId, int photoType, boolean isLocalPhoto, String photoPath) {
        this(id, isLocalPhoto, photoPath, photoType, true, foreignKeyId, "");
    }

    public PhotoModel(String id, String foreignKeyId, int photoType, boolean isLocalPhoto, String photoPath, String thumbnailPhotoPath) {
        this(id, isLocalPhoto, photoPath, photoType, true, foreignKeyId, thumbnailPhotoPath);
    }

    /**
     * The parameter order differs from the public constructors: photoPath comes before photoType,
     * and foreignKeyId follows isUpload. Check argument positions when adding callers.
     */
    private PhotoModel(String id, boolean isLocalPhoto, String photoPath, int photoType, boolean isUpload, String foreignKeyId, String thumbnailPhotoPath) {
        if (StringUtils.isNotEmptyWithNull(id)) {
            this.id = id;
        } else {
            this.id = UUIDGenerator.getUUID();
        }

        this.isLocalPhoto = isLocalPhoto;
        this.photoPath = photoPath;
        this.photoType = photoType;
        this.isUpload = isUpload;
        this.foreignKeyId = foreignKeyId;
        this.thumbnailPhotoPath = thumbnailPhotoPath;
        // Remote photos keep a null photoName unless setPhotoName is called.
        if (isLocalPhoto) {
            this.photoName = FileUtils.getFileNameByPath(photoPath);
        }
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id changes equals and hashCode, so a model must not be re-keyed while it sits
     * in a hash-based collection.
     */
    public void setId(String id) {
        this.id = id;
    }

    public boolean isLocalPhoto() {
        return isLocalPhoto;
    }

    public void setLocalPhoto(boolean localPhoto) {
        isLocalPhoto = localPhoto;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getThumbnailPhotoPath() {
        return thumbnailPhotoPath;
    }

    public void setThumbnailPhotoPath(String thumbnailPhotoPath) {
        this.thumbnailPhotoPath = thumbnailPhotoPath;
    }

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    /**
     * 仅本地图片可转换，采取Base64进行传送
     */
    public String getPhotoBase64() {
        // Remote photos throw IllegalStateException instead of returning an encoding.
        if (!isLocalPhoto()) {
            throw new IllegalStateException("非本地图片不可转换");
        }
        // Caches the first non-empty encoding. A later setPhotoPath does not refresh it, while an
        // empty result is recomputed on the next call.
        if (TextUtils.isEmpty(photoBase64)) {
            setPhotoBase64(this.photoPath);
        }
        return photoBase64;
    }

    /**
     * Takes a file path, not Base64 text; it stores the encoding of the file at that path.
     */
    public void setPhotoBase64(String realPhotoPath) {
        this.photoBase64 = FileUtils.getImageBase64Str(realPhotoPath);
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getForeignKeyId() {
        return foreignKeyId;
    }

    public void setForeignKeyId(String foreignKeyId) {
        this.foreignKeyId = foreignKeyId;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on id; hashCode is derived from id as well, so hash-based
        // collections treat equal models as the same.
        if (o instanceof PhotoModel) {
            return id.equals(((PhotoModel) o).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
