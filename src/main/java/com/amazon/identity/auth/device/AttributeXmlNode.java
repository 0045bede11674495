/*
 * Sets one fixed name/value attribute on whatever DOM element it is handed, so the same pair can
 * be applied repeatedly.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Element;

public class AttributeXmlNode extends ElementParser
{
    private final String name;
    private final String value;
    
    public AttributeXmlNode(final String name, final String value) {
        this.name = name;
        this.value = value;
    }
    
    @Override
    void parseElement(final Element element) {
        // Overwrites any existing attribute of the same name on that element.
        element.setAttribute(this.name, this.value);
    }
}
