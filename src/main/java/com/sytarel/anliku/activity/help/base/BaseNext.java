/*
 * Declares the two BaseResponse callbacks, setList and setNextList, that every paged list View
 * here extends.
 */
package com.sytarel.anliku.activity.help.base;

import com.sytarel.anliku.mdlibrary.okhttp.Response.BaseResponse;

/**
 * Description: 分页接口
 */
public interface BaseNext {
    void setList(BaseResponse response);
    void setNextList(BaseResponse response);
}
