// Stand-in for com.github.druk.dnssd (not served): told when a registration is up or has failed.
package com.github.druk.dnssd;

public interface RegisterListener {
    void serviceRegistered(DNSSDRegistration registration, int flags, String serviceName, String regType, String domain);

    void operationFailed(DNSSDService service, int errorCode);
}
