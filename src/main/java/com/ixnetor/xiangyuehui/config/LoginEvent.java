/*
 * Login state changes: a successful login, a logout, and an invalid token.
 */
package com.ixnetor.xiangyuehui.config;

public enum LoginEvent {
    SUCCESS, LOGOUT,TOKENINVALID
}
