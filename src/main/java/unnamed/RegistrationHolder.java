package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * One DNS-SD registration and the lock under which it is made and stopped; also the binding of the
 * device-name dialog (b root, c input field, d done button, e max-length info).
 */
public final class RegistrationHolder {
    public final Object lock = new ReentrantLock();
    public Object registration;
    public Object b;
    public Object c;
    public Object d;
    public Object e;

    public RegistrationHolder() {
    }

    public RegistrationHolder(Object b, Object c, Object d, Object e, int kind) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
