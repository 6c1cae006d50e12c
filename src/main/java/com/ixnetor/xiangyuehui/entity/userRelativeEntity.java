package com.ixnetor.xiangyuehui.entity;

import java.io.Serializable;

/**
 * The "user_relative" object of a contact; no member is read.
 */
public class userRelativeEntity implements Serializable {
}
