/*
 * Declares PublicRequestHttp, a public class with no fields or methods.
 */
package com.torbetro.ujob.http;

public class PublicRequestHttp {
}
