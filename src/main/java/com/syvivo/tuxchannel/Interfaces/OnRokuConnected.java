package com.syvivo.tuxchannel.Interfaces;

import com.syvivo.tuxchannel.CusomClasses.Endpoint;

public interface OnRokuConnected {
    /**
     * The serial (ESN) and the Endpoint arrive together in one call.
     */
    void onRokuConnected(String esn, Endpoint rokuEndpoint);
}
