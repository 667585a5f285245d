// Stand-in for com.github.druk.dnssd (not served): a service registration; hands on to JmDNS.
package com.github.druk.dnssd;

public interface DNSSDRegistration extends DNSSDService {
}
