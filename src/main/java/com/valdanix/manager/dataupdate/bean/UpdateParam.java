package com.valdanix.manager.dataupdate.bean;

import java.util.HashMap;
import java.util.Map;

public class UpdateParam {

	public boolean isBody;
	/**
	 * 更新的url
	 */
	public String url;
	/**
	 * 更新时传递的参数
	 */
	public Map<String, Object> params = new HashMap<>();
	/**
	 * 更新没有参数的接口,默认是true
	 */
	public boolean withParameter = true;
	/**
	 * 更新时外层的包名
	 */
	public String name = "基础";
	/**
	 * 更新时的Bean 名称
	 */
	public String beanName = "Person";
	/**
	 * 当前数据在内存中的对象
	 */
	public Object objectBean;
	/**
	 * 是Get请求吗
	 */
	public boolean isGet;

	/**
	 * 再多的有参数的同步
	 * 
	 * @param url
	 *            http地址
	 * @param params
	 *            请求的参数
	 * @param nameBean
	 *            bean对象的键
	 */
	public UpdateParam(String url, Map<String, Object> params, String nameBean) {
		super();
		this.url = url;
		this.params = params;
		this.beanName = nameBean;
	}

	/**
	 * 更多的params有参数的同步
	 * 
	 * @param url
	 *            http地址
	 * @param params
	 *            请求参数
	 * @param name
	 *            bean对象的包名
	 * @param beanName
	 *            bean对象的键名
	 */
	public UpdateParam(String url, Map<String, Object> params, String name, String beanName) {
		this.url = url;
		this.params = params;
		this.name = name;
		this.beanName = beanName;
	}

	/**
	 * 更新时的参数
	 * 
	 * @param url
	 *            http 请求路径
	 * @param params
	 *            请求参数
	 * @param withParameter
	 *            是否需要参数
	 * @param isGet
	 *            是get还是post请求
	 * @param name
	 *            Json对象的最外层的包名
	 * @param beanName
	 *            Json对象的键名
	 */
	public UpdateParam(String url, Map<String, Object> params, boolean withParameter, boolean isGet, String name,
			String beanName) {
		super();
		this.url = url;
		this.params = params;
		this.withParameter = withParameter;
		this.isGet = isGet;
		this.name = name;
		this.beanName = beanName;
	}

}
