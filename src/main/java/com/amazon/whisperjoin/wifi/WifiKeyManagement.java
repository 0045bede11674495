/*
 * InputValidator accepts keys only for WPA_PSK and WEP; NONE carries no secret.
 */
package com.amazon.whisperjoin.wifi;

/**
 * Key management schemes a Wi-Fi network can use; OTHER covers every scheme setup cannot handle.
 */
public enum WifiKeyManagement {
    NONE,
    WPA_PSK,
    WEP,
    OTHER
}
