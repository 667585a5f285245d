/*
 * Runnable that either starts a cast service's worker tasks or tears down its monitor connections
 * and DNS-SD registrations, depending on the kind fixed at construction. The two-argument
 * constructor sets kind 1, which takes the default branch: it submits CastTask 0 to the service
 * executor, and also CastTask 1 when the service has a monitor pair. The one-argument constructor
 * sets kind 0, the shutdown branch. That branch closes both monitor connections and then stops
 * each registration while holding that registration's lock. Teardown catches every Throwable, so
 * one failing step does not stop the later ones where the nesting allows.
 */
package unnamed;

import com.github.druk.dnssd.DNSSDRegistration;
import com.github.druk.dnssd.DNSSDService;
import com.sydavex.cast.sdk.XileCastService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

public final class CastStopTask implements Runnable
{
    /**
     * Selects the branch in run: 0 is shutdown, and any other value takes the default startup
     * branch.
     */
    public final int kind;
    public final XileCastService service;

    /**
     * The config is not stored; passing it only selects kind 1, the startup path.
     */
    public CastStopTask(CastConfig config, XileCastService service)
    {
        this.kind = 1;
        this.service = service;
    }

    public CastStopTask(XileCastService service)
    {
        this.kind = 0;
        this.service = service;
    }

    @Override
    public final void run()
    {
        XileCastService service = this.service;
        switch ( this.kind )
        {
            default:
                ExecutorService executor = service.executor;
                // Task 0 is always submitted. Task 1 is submitted only when a monitor pair exists,
                // so a service without one runs a single task.
                CastTask primaryTask = new CastTask(service, 0);
                executor.submit(primaryTask);
                if (service.monitor != null) {
                    CastTask secondaryTask = new CastTask(service, 1);
                    executor.submit(secondaryTask);
                }
                break;
            case 0:
                int initialState = XileCastService.INITIAL_STATE;

                // Close both monitor connections; failures are ignored.
                CastHelper pair = service.monitor;
                if (pair != null) {
                    try {
                        Connection first = (Connection) pair.host;
                        try {
                            first.close();
                            // The handle is cleared only after close returns normally. If close
                            // throws, the handle keeps its value, but the second connection is
                            // still closed.
                            first.handle = null;
                        }
                        catch (Throwable ignored) {
                        }

                        // A failure from this connection lands in the outer catch, which leaves
                        // its handle uncleared.
                        Connection second = (Connection) pair.slot;
                        second.close();
                        second.handle = null;
                    }
                    catch (Throwable ignored) {
                    }
                }

                // Stop both DNS-SD registrations under their locks; failures are ignored.
                ServiceRegistrations registrations = service.registrations;
                if (registrations != null) {
                    try {
                        RegistrationHolder primary = registrations.primary;
                        if (primary != null) {
                            try {
                                // Stopping and nulling the registration under the holder's lock
                                // means code that takes the same lock never sees a stopped
                                // registration still stored.
                                ReentrantLock lock = (ReentrantLock) primary.lock;
                                lock.lock();
                                try {
                                    DNSSDService registration = (DNSSDRegistration) primary.registration;
                                    if (registration != null) {
                                        registration.stop();
                                        // Nulling after stop makes a repeated shutdown skip the
                                        // stop call.
                                        primary.registration = null;
                                    }
                                } finally {
                                    lock.unlock();
                                }
                            }
                            catch (Throwable ignored) {
                            }
                        }

                        // Unlike the primary, an exception here goes to the outer catch; the
                        // finally still releases the lock first.
                        RegistrationHolder secondary = registrations.secondary;
                        if (secondary != null) {
                            ReentrantLock lock = (ReentrantLock) secondary.lock;
                            lock.lock();
                            try {
                                DNSSDService registration = (DNSSDRegistration) secondary.registration;
                                if (registration != null) {
                                    registration.stop();
                                    secondary.registration = null;
                                }
                            } finally {
                                lock.unlock();
                            }
                        }
                    }
                    catch (Throwable ignored) {
                    }
                }
                break;
        }
    }
}
