/*
 * Public fields pairing an int image id with a service name.
 */
package com.mellavan.mssclient.modal;

public class StationServiceItem {

    public int imageId;
    public String serviceName;

    public StationServiceItem(int imageId, String serviceName) {
        this.imageId = imageId;
        this.serviceName = serviceName;
    }
}
