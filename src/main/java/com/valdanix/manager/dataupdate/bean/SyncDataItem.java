/*
 * Plain holder that ties a class, one of its reflected methods and an UpdateParam together in
 * public fields.
 */
package com.valdanix.manager.dataupdate.bean;

import java.lang.reflect.Method;

public class SyncDataItem {

	public Method method;
	public Class clazz;
	public UpdateParam param;

	public SyncDataItem(Class clazz, Method method, UpdateParam param) {
		super();
		this.clazz = clazz;
		this.method = method;
		this.param = param;
	}
}
