package com.pritaro.sdk.protocol;

/**
 * Answer to the guest login call; it adds nothing to the fields every login shares.
 */
public class GuestLoginResponse extends LoginResponse {
}
