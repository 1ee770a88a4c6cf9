/*
 * Contract for building an upload packet string and its body.
 */
package com.valdanix.baidu.location.bean;

public interface Uploader {
    String uploadByte();

    String otherParams();
}
