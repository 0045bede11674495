/*
 * Holds a name, an optional prefix, and a normalized string form. The public constructor
 * normalizes its input through StringNormalizer with no prefix. parse instead stores the whole
 * input as the normalized form and splits out the prefix. withoutPrefix rebuilds an instance from
 * the name alone through the public constructor.
 */
package com.amazon.identity.auth.device;

public final class QualifiedName
{
    private final String name;
    private final String normalized;
    private final String prefix;
    
    public QualifiedName(final String s) {
        this.normalized = StringNormalizer.normalize(null, s);
        this.prefix = null;
        this.name = s;
    }
    
    private QualifiedName(final String normalized, final String prefix, final String name) {
        this.normalized = normalized;
        this.prefix = prefix;
        this.name = name;
    }
    
    // Splits "prefix/name" at the first '/'; without a '/', the whole string is the name.
    public static QualifiedName parse(final String s) {
        // "ns/a/b" gives prefix "ns" and name "a/b", while "abc" gives a null prefix and name
        // "abc". A null input throws NullPointerException here.
        final int index = s.indexOf(47);
        String substring;
        String substring2;
        if (index == -1) {
            substring = null;
            substring2 = s;
        }
        else {
            substring = s.substring(0, index);
            substring2 = s.substring(index + 1);
        }
        return new QualifiedName(s, substring, substring2);
    }
    
    public String getName() {
        return this.name;
    }
    
    public String getNormalized() {
        return this.normalized;
    }
    
    public String getPrefix() {
        return this.prefix;
    }
    
    /**
     * The result's normalized value is recomputed from the bare name rather than copied.
     */
    public QualifiedName withoutPrefix() {
        return new QualifiedName(this.getName());
    }
}
