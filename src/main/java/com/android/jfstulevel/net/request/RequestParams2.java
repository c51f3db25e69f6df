package com.android.jfstulevel.net.request;

import java.util.Map;

/**
 * Read and edit access to a request's key-value parameters. Keys are unique, so a repeated key
 * keeps only its last value.
 */
public interface RequestParams2 {

    /**
     * 移除指定Key的参数行
     *
     * @param key 参数Key
     * @return 参数列表非空时返回true,否则返回false
     */
    boolean removeParameter(String key);

    /**
     * 清空所有的参数行
     *
     * @return 参数列表非空时返回true,否则返回false
     */
    boolean clear();

    /**
     * 取得参数个数
     *
     * @return 参数个数
     */
    int count();

    /**
     * 取得指定Key的参数Value
     *
     * @param key 参数的Key
     * @return 返回指定Key的参数Value, Key不存在则返回null
     */
    Object getParameter(String key);

    /**
     * 取得参数列表
     *
     * @return Key-Value形式的Map集合
     */
    Map<String, Object> getParameters();
}
