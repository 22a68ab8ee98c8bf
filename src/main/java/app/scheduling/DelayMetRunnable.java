/*
 * Runnable that forwards to one of two static calls on a DelayMetCommandHandler: kind 0 calls a,
 * and any other kind calls b, each with the stored handler.
 */
package app.scheduling;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

public final class DelayMetRunnable implements Runnable {
	public final int kind;
	public final DelayMetCommandHandler handler;

	public DelayMetRunnable(DelayMetCommandHandler commandHandler, int kind) {
		this.kind = kind;
		handler = commandHandler;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				DelayMetCommandHandler.a(handler);
				return;
			default:
				DelayMetCommandHandler.b(handler);
				return;
		}
	}
}
