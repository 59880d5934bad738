// Stand-in for the Facebook sign-in service.
package com.facebook;

public class FacebookException extends RuntimeException {
}
