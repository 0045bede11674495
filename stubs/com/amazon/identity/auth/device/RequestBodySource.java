// Stand-in for the identity SDK's RequestBodySource (not served by any registry): gives an
// authenticator the connection being signed and its request body.
package com.amazon.identity.auth.device;

public abstract class RequestBodySource<T> {
    private final T owner;

    protected RequestBodySource(T owner) {
        this.owner = owner;
    }

    public T getOwner() {
        return owner;
    }

    public abstract byte[] getBody();
}
