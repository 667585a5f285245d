package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server side of utilcodex's MessengerUtils, under the name the copied handler uses (the
 * library's own fields are private): clients register their Messenger by id (what 0), leave (what
 * 1), and a message sent (what 2) goes on to every client.
 */
public class MessengerUtils$ServerService extends Service {
    /** The code of a message sent to the clients. */
    public static final int d = 2;
    public final ConcurrentHashMap<Integer, Messenger> a = new ConcurrentHashMap<>();
    private Messenger messenger;

    @Override
    public IBinder onBind(Intent intent) {
        if (messenger == null) {
            messenger = new Messenger(new MessageDispatchHandler(4, this));
        }
        return messenger.getBinder();
    }

    /** Sends a copy of the message to each client; a client that is gone is dropped. */
    public void a(Message message) {
        for (Map.Entry<Integer, Messenger> client : a.entrySet()) {
            try {
                client.getValue().send(Message.obtain(message));
            } catch (RemoteException e) {
                a.remove(client.getKey());
            }
        }
    }
}
