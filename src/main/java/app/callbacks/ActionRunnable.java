/*
 * Adapts a SwitchLambda to Runnable: each run call invokes the action once, and both branches make
 * that same call whatever kind holds.
 */
package app.callbacks;

public final class ActionRunnable implements Runnable {
    public final SwitchLambda action;
    public final int kind;

    public ActionRunnable(SwitchLambda action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {

                action.invoke();

                break;
            }
            default: {

                action.invoke();

                break;
            }
        }
    }
}
