/*
 * Maps an integer branch to one of nine use cases, each built on invoke around a single repository
 * taken from the module's repositories. Branches 0 and 4 through 7 all use the value from
 * priceRepository cast to OrderRepository. Branches 1 and 2 use voucherRepository as a
 * PoiRepository, and branch 3 uses poiRepository as a VouchersRepository. Every other value
 * returns GetLastOnGoingEVOrderUseCase over orderRepository.
 */
package app.torrilor.repository;

import com.cyvilio.torrilor.api.domain.repository.OrderRepository;
import com.cyvilio.torrilor.api.domain.repository.PoiRepository;
import com.cyvilio.torrilor.api.domain.repository.RydOrderRepository;
import com.cyvilio.torrilor.api.domain.repository.VouchersRepository;
import com.cyvilio.torrilor.api.domain.usecase.ApplyDiscountUseCase;
import com.cyvilio.torrilor.api.domain.usecase.AuthorizeOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.CreateOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.EndOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.GetOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsByIdUseCase;
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsPollingByIdUseCase;
import com.cyvilio.torrilor.api.domain.usecase.ProcessPendingOrderUseCase;
import com.cyvilio.torrilor.di.modules.UseCasesModule;

import kotlin.jvm.functions.Function0;

public final class UseCaseFactory implements Function0 {
    /**
     * The explicit cases are 0 to 7; any other number, including negative or larger values, falls
     * to the default and never throws.
     */
    public final int branch;
    public final UseCasesModule useCasesModule;

    public UseCaseFactory(UseCasesModule useCasesModule, int branch) {
        this.branch = branch;
        this.useCasesModule = useCasesModule;
    }

    @Override
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                // The cast succeeds only if the object held in priceRepository is an
                // OrderRepository; otherwise invoke throws ClassCastException.
                return new ProcessPendingOrderUseCase((OrderRepository) useCasesModule.repositories.priceRepository.getValue());
            case 1:
                return new GetPoiDetailsPollingByIdUseCase((PoiRepository) useCasesModule.repositories.voucherRepository.getValue());
            case 2:
                return new GetPoiDetailsByIdUseCase((PoiRepository) useCasesModule.repositories.voucherRepository.getValue());
            case 3:
                return new ApplyDiscountUseCase((VouchersRepository) useCasesModule.repositories.poiRepository.getValue());
            case 4:
                return new EndOrderUseCase((OrderRepository) useCasesModule.repositories.priceRepository.getValue());
            case 5:
                return new CreateOrderUseCase((OrderRepository) useCasesModule.repositories.priceRepository.getValue());
            case 6:
                return new GetOrderUseCase((OrderRepository) useCasesModule.repositories.priceRepository.getValue());
            case 7:
                return new AuthorizeOrderUseCase((OrderRepository) useCasesModule.repositories.priceRepository.getValue());
            default:
                // Catch-all case: for example, branch 8 and branch -1 both produce this use case.
                return new GetLastOnGoingEVOrderUseCase((RydOrderRepository) useCasesModule.repositories.orderRepository.getValue());
        }
    }
}
