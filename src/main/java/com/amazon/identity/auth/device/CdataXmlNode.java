/*
 * Appends a CDATA section holding fixed text to a given DOM element, created from that element's
 * own document.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Element;

public class CdataXmlNode extends ElementParser
{
    private final String text;
    
    public CdataXmlNode(final String text) {
        this.text = text;
    }
    
    @Override
    void parseElement(final Element element) {
        // The section must come from the element's owner document, because DOM nodes cannot be
        // appended across documents.
        element.appendChild(element.getOwnerDocument().createCDATASection(this.text));
    }
}
