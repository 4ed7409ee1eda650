// Stand-in of the app's backend (used by the tests and the start): a failure answered as {"code":..., "msg":...}.
package com.sytarel.anliku.stub;

/**
 * API failure: code and msg go into the response body as is (301 not logged in, 400 bad param, 403 bad sign, 404 not found, 409 conflict).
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
