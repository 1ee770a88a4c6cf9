/*
 * Declares an empty class with no fields or methods.
 */
package com.valdanix.app.czhw.eat.entity;

public class EatCollectDataInfo {


}
