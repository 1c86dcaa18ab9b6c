/* Stand-in for the Facebook SDK 3 Response: an answer from the stand-in graph. */
package com.facebook;

public class Response {
}
