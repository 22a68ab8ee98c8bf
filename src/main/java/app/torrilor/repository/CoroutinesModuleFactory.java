/*
 * Produces one of two coroutine-related objects on each invoke call, selected by the branch fixed
 * at construction. Branch 0 yields a new CoroutineDispatchers. Any other branch builds a
 * CoroutineScope from a job and the IO dispatcher taken from the module's dispatcher value. Each
 * call creates a new object, and nothing is cached here.
 */
package app.torrilor.repository;

import com.cyvilio.torrilor.di.modules.CoroutinesModule;
import com.cyvilio.torrilor.platform.CoroutineDispatchers;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;

public final class CoroutinesModuleFactory implements Function0 {

    /**
     * 0 selects the dispatchers holder; every other value, negative ones included, selects the
     * scope.
     */
    public final int branch;
    public final CoroutinesModule module;

    public CoroutinesModuleFactory(CoroutinesModule module, int branch) {
        this.branch = branch;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                return new CoroutineDispatchers();
            default:
                // Supervisor scope running on the IO dispatcher
                CompletableJob job = SupervisorKt.b();
                CoroutineDispatchers dispatchers = (CoroutineDispatchers) this.module.dispatcher.getValue();
                DefaultIoScheduler ioScheduler = dispatchers.ioDispatcher;
                CoroutineContext context = CoroutineContext.Element.DefaultImpls.plus((JobSupport) job, ioScheduler);
                return CoroutineScopeKt.CoroutineScope(context);
        }
    }
}
