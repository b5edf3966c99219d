/*
 * Empty Serializable type; instances carry no data of their own.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class UserInfoList implements Serializable {
}
