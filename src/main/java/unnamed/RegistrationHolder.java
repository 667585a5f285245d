package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/** One DNS-SD registration and the lock under which it is made and stopped. */
public final class RegistrationHolder {
    public final Object lock = new ReentrantLock();
    public Object registration;
}
