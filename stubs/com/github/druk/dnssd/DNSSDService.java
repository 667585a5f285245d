// Stand-in for com.github.druk.dnssd (the DNS-SD library, not served): a running DNS-SD
// operation that can be stopped. Registrations are done by JmDNS (org.jmdns:jmdns).
package com.github.druk.dnssd;

public interface DNSSDService {
    void stop();
}
