// Stand-in for a Firebase runnable that hands a token answer to its receiver, under the name the first-commit code calls. Not the real library.
package delivery;

import messaging.MessageCenter;

/**
 * Kind 1 hands an error message to the receiver; any other kind hands a token.
 */
public final class DeliveryTask implements Runnable {

    public final int kind;
    public final MessageCenter.Receiver receiver;
    public final String value;

    public DeliveryTask(int kind, MessageCenter.Receiver receiver, String value) {
        this.kind = kind;
        this.receiver = receiver;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 1) {
            receiver.onError(value);
        } else {
            receiver.onToken(value);
        }
    }
}
