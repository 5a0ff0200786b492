package com.pritaro.sdk.protocol;

/**
 * Answer to the fast login call; it adds nothing to the fields every login shares.
 */
public class FastLoginResponse extends LoginResponse {
}
