package com.amazon.whisperjoin.provisioning;

import java.util.Arrays;

/**
 * Simple data class that holds the necessary data to identify or act on second device elected to be
 * provisioned Note that detailed information exists in {@link RadioInfo}
 */
public class ProvisioningEndpoint {
    /**
     * Identity lives in endpointDiscriminator alone; name and radio info do not take part in
     * equals or hashCode.
     */
    public final String endpointName;
    public final RadioInfo radioInfo;
    final byte[] endpointDiscriminator;

    public ProvisioningEndpoint(String aEndpointName, RadioInfo aRadioInfo, byte[] aEndpointDiscriminator) {
        endpointName = aEndpointName;
        radioInfo = aRadioInfo;
        // Copies the array so later changes by the caller cannot alter equality or the hash code;
        // a null array throws NullPointerException.
        endpointDiscriminator = Arrays.copyOf(aEndpointDiscriminator, aEndpointDiscriminator.length);
    }

    public byte[] getEndpointDiscriminator() {
        // Returns a copy to keep the stored discriminator unchangeable from outside.
        return endpointDiscriminator.clone();
    }

    public String getEndpointName() {
        return endpointName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProvisioningEndpoint)) {
            return false;
        }
        ProvisioningEndpoint other = (ProvisioningEndpoint) obj;
        return Arrays.equals(this.endpointDiscriminator, other.endpointDiscriminator);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(endpointDiscriminator);
    }

    @Override
    public String toString() {
        return String.format("Endpoint Name:[%s], Discriminator[%s]", endpointName, Arrays.toString(endpointDiscriminator));
    }
}
