// Stand-in of the app's backend (used by the tests and the start): a failure answered as {"code":..., "msg":...}.
package com.sytarel.anliku.stub;

/**
 * 接口失败：code 与 msg 原样进入响应体（301 未登录，400 参数错误，403 签名错误，404 不存在，409 冲突）。
 */
final class ApiError extends RuntimeException {
    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    static ApiError badParam(String msg) {
        return new ApiError(400, msg);
    }

    static ApiError notFound(String msg) {
        return new ApiError(404, msg);
    }

    static ApiError conflict(String msg) {
        return new ApiError(409, msg);
    }
}
