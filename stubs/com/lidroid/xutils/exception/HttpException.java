/*
 * Stand-in for xUtils' HttpException (not served by a registry): the failure a download reports.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
