/*
 * Application-specific NullPointerException subtype that adds no fields or behaviour.
 */
package com.amazon.comppai;

class ComppaiNullPointerException extends NullPointerException {
}
