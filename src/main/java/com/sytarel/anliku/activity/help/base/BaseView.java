package com.sytarel.anliku.activity.help.base;

/**
 * Description: 共用view接口
 */
public interface BaseView<T> {

}
