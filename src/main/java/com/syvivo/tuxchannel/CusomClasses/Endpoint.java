package com.syvivo.tuxchannel.CusomClasses;

/**
 * ECP address of a discovered Roku, as its SSDP answer gives it in LOCATION, for example
 * "http://192.168.1.20:8060/". toString gives it back in the form RokuTask takes as its ip.
 */
public class Endpoint {
    private String mAddress;

    public Endpoint(String address) {
        mAddress = address;
    }

    @Override
    public String toString() {
        return mAddress;
    }
}
