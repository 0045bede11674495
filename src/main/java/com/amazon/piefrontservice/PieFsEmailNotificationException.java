/*
 * PieFsException subtype with no members beyond its serialization version.
 */
package com.amazon.piefrontservice;

public class PieFsEmailNotificationException extends PieFsException {
    
    
    private static final long serialVersionUID = -1;
    
    
}
