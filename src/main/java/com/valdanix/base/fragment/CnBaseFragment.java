package com.valdanix.base.fragment;

/**
 * 主页各标签页的基础Fragment
 */
public abstract class CnBaseFragment extends BaseFragment {
}
