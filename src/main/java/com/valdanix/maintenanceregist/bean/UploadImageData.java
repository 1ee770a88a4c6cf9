/*
 * A pending image upload stored in the "UploadImageData" table, keyed by a caller-supplied fileId,
 * with the image kept as Base64 text.
 */
package com.valdanix.maintenanceregist.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UploadImageData")
public class UploadImageData {
    /**
     * autoGen is false, so fileId must be set before saving.
     */
    @Column(name = "fileId", isId = true, autoGen = false)
    public String fileId;
    @Column(name = "base64Str")
    public String base64Str;
    @Column(name = "fileName")
    public String fileName;
    @Column(name = "type")
    public int type;
}
