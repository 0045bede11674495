/*
 * A NetworkCallException subtype that adds no members of its own.
 */
package com.amazon.comppai.networking;

public class PieFsNetworkCallException extends NetworkCallException {

}
