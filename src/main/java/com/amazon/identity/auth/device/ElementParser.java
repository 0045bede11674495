/*
 * Base type for objects that consume a parsed DOM element through parseElement.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Element;

public abstract class ElementParser {
   abstract void parseElement(Element element);
}
