package com.lenovo.leos.push;

/**
 * Gives the Ethernet MAC address on devices whose Wi-Fi reports none; a device build sets one in
 * PsUserServerToolkitL.inter.
 */
public interface PsDeviceMacAddrInterface {

    /**
     * Consulted only on devices whose Wi-Fi reports no MAC address.
     */
    String getEthernetMacAddress();
}
