/*
 * Strips the hyphens from the 36-character random UUID string, leaving 32 hexadecimal characters.
 */
package com.valdanix.common.utils;

import java.util.UUID;

/**
 * 生成32位无连字符的UUID
 */
public class UUIDGenerator {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
