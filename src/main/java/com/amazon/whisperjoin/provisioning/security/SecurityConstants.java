/*
 * Shared security values: the scheme enum whose ordinals identify schemes, and the set of
 * Bluetooth characteristics exempt from encryption. The set is immutable, so changing it means
 * changing this constant.
 */
package com.amazon.whisperjoin.provisioning.security;

import com.amazon.whisperjoin.provisioning.constants.BluetoothConstants;
import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.UUID;

public class SecurityConstants {
    /**
     * Schemes are sent as their ordinals, so the order is part of the protocol.
     */
    public enum SecuritySchemes {
        /**
         * Ordinal 0.
         */
        NONE,
        /**
         * Ordinal 1; new schemes go after it so existing ordinals keep their meaning.
         */
        ECDHE_NISTP256_WITH_AES128_GCM
    }

    /**
     * Characteristics of operations that stay plain on an encrypted endpoint: the key exchange
     * itself runs before there is a channel.
     */
    public static final Set<UUID> NON_ENCRYPTED_CHARACTERISTICS = ImmutableSet.of(
            BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_REQ_UUID,
            BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_UUID,
            BluetoothConstants.ECDH_PUBLIC_KEY_EXCHANGE_RESP_DATA_UUID);
}
