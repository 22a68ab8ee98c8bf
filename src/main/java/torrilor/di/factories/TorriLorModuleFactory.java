/*
 * Builds one of two modules from the DI container on each invoke. Branch 0 creates a
 * RepositoryModule from the value in di.config cast to NetworkModule, and any other branch creates
 * a RydAppUseCasesModuleImpl from the value in di.appState cast to RepositoryModule.
 */
package torrilor.di.factories;

import com.cyvilio.torrilor.di.TorriLorAppsDI;
import com.cyvilio.torrilor.di.modules.NetworkModule;
import com.cyvilio.torrilor.di.modules.RepositoryModule;
import com.cyvilio.torrilor.di.modules.RydAppUseCasesModuleImpl;

import kotlin.jvm.functions.Function0;

public final class TorriLorModuleFactory implements Function0 {

    public final int branch;
    public final TorriLorAppsDI di;

    public TorriLorModuleFactory(TorriLorAppsDI di, int branch) {
        this.branch = branch;
        this.di = di;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                return new RepositoryModule((NetworkModule) this.di.config.getValue());
            default:
                return new RydAppUseCasesModuleImpl((RepositoryModule) this.di.appState.getValue());
        }
      }
}
