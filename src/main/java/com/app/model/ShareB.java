package com.app.model;

import java.io.Serializable;

/**
 * Content handed to the share action (SystemService.shareContent).
 */
public class ShareB implements Serializable {
}
