package com.sytarel.anliku.activity.help.base;

/**
 * Description: 共有presenter接口
 */
public interface BasePresenter {
}
