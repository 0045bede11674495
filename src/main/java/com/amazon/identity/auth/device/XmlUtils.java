/*
 * Null-tolerant helpers for reading a W3C DOM tree: finding elements by tag, reading text, and
 * turning child elements into a map. With a null element argument, each helper returns null or
 * false instead of throwing.
 */
package com.amazon.identity.auth.device;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class XmlUtils {
   public static Element findElement(Element element, String tagName) {
      Element found = null;
      if(element != null) {
         // getElementsByTagName searches all descendants in document order. This returns the first
         // match at any depth, unlike findChildElement, which checks only direct children and
         // ignores case.
         NodeList nodeList = element.getElementsByTagName(tagName);
         if(nodeList.getLength() != 0) {
            found = (Element)nodeList.item(0);
         }
      }

      return found;
   }

   public static Map<String, String> childElementsToMap(Element element) {
      HashMap result;
      if(element == null) {
         result = null;
      } else {
         HashMap map = new HashMap();
         NodeList childNodes = element.getChildNodes();

         for(int index = 0; index < childNodes.getLength(); ++index) {
            // Only element children are mapped; a text or comment child, such as
            // whitespace between tags, is skipped.
            Node childNode = childNodes.item(index);
            Element childItem = childNode != null && childNode.getNodeType() == Node.ELEMENT_NODE ? (Element)childNode : null;
            if(childItem != null) {
               // A repeated tag name overwrites the earlier entry. The value is the child's full
               // text content, including that of its descendants.
               map.put(childItem.getTagName(), getText(childItem));
            }
         }

         result = map;
         // An element with no element children yields null rather than an empty map, so callers
         // must check for null.
         if(map.isEmpty()) {
            result = null;
         }
      }

      return result;
   }

   public static Element findChildElement(Element element, String tagName) {
      Element found;
      if(element == null) {
         found = null;
      } else {
         NodeList nodes = element.getChildNodes();

         for(int index = 0; index < nodes.getLength(); ++index) {
            Node childItem = nodes.item(index);
            if(childItem.getNodeType() == Node.ELEMENT_NODE) {
               Element childItemElement = (Element)childItem;
               // The match ignores case, and the first matching direct child wins.
               if(tagName.equalsIgnoreCase(childItemElement.getTagName())) {
                  return childItemElement;
               }
            }
         }

         found = null;
      }

      return found;
   }

   public static String getFirstText(Element element) {
      String text;
      if(element != null) {
         NodeList nodeList = element.getChildNodes();

         for(int index = 0; index < nodeList.getLength(); ++index) {
            Node childItem = nodeList.item(index);
            // Only direct text children are checked. For <a>x<b/>y</a> the result is "x", and an
            // element with only element children gives null.
            if(childItem.getNodeType() == Node.TEXT_NODE) {
               text = ((Text)childItem).getNodeValue();
               return text;
            }
         }

         text = null;
      } else {
         text = null;
      }

      return text;
   }

   public static boolean hasElement(Element element, String tagName) {
      boolean result;
      // Any descendant counts, not only direct children.
      if(element != null && element.getElementsByTagName(tagName).getLength() > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static String getText(Element element) {
      if (element == null) {
         return null;
      }
      // getTextContent joins the text of all descendants, so <a>x<b>y</b></a> gives "xy".
      return element.getTextContent();
   }
}
