/*
 * Answer to the account login call; it adds nothing to the fields every login shares.
 */
package com.pritaro.sdk.protocol;

public class AccountLoginResponse extends LoginResponse {
}
