/*
 * Builds a value on demand, choosing what to build from the kind number fixed at construction.
 * invoke maps each kind from 0 to 28 to one factory step. The results are Unit or a boxed 5, JSON
 * instances, a message digest, the main thread's id, map state objects, serializers for order and
 * product models, screen controllers, network module objects, use cases held by an SDK container,
 * or a coroutine dispatcher. Kinds 6, 7 and 21 to 24 construct a new object on every call. kind is
 * the only state, so one instance may be invoked repeatedly.
 */
package app.compat2;

import android.os.Looper;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.maps.android.compose.CameraPositionState;
import com.google.maps.android.compose.CameraPositionStateKt;
import com.cyvilio.native_tanktaler_android.auto.fuel_selection.RydCarFuelSelectionScreenController;
import com.cyvilio.native_tanktaler_android.auto.map.RydCarMapScreenController;
import com.cyvilio.native_tanktaler_android.core.common.coroutines.DefaultCoroutineDispatcherProvider;
import com.cyvilio.network.common.DefaultJsonConfiguration;
import com.cyvilio.ryd.utils.HashGenerator;
import com.cyvilio.ryd.utils.RydLog;
import com.cyvilio.torrilor.api.core.model.OrderState;
import com.cyvilio.torrilor.api.data.model.PosStatusDto;
import com.cyvilio.torrilor.api.data.model.orders.OrderProductAttributesDto;
import com.cyvilio.torrilor.api.data.model.orders.OrderTypeDto;
import com.cyvilio.torrilor.api.data.model.orders.requests.AuthorizeOrderDto;
import com.cyvilio.torrilor.api.data.model.orders.requests.PaymentTokenDto;
import com.cyvilio.torrilor.api.data.model.products.GasPumpStatusDto;
import com.cyvilio.torrilor.api.data.model.products.ProductAttributesDto;
import com.cyvilio.torrilor.api.data.model.products.ProductFacilityDto;
import com.cyvilio.torrilor.api.data.model.products.ProductTypeDto;
import com.cyvilio.torrilor.api.domain.model.product.ProductType;
import com.cyvilio.torrilor.api.domain.usecase.EndOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.GetLastOnGoingEVOrderUseCase;
import com.cyvilio.torrilor.api.domain.usecase.GetPoiDetailsByIdUseCase;
import com.cyvilio.torrilor.di.modules.NetworkModule;
import com.cyvilio.torrilor.di.modules.NetworkModule$logger$2$1;
import com.cyvilio.torrilor.sdk.TorriLor;

import app.lambdas2.LambdaDispatcher;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.JsonKt;

public final class SingletonProvider implements Function0 {
    /**
     * Selects the branch in invoke; any value outside 0 to 28, including negatives, takes the
     * default branch.
     */
    public final int kind;

    public SingletonProvider(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any Throwable from a branch, including checked ones such as NoSuchAlgorithmException, is
        // rethrown unchanged through sneakyThrow, since invoke declares no checked exceptions.
        try {
            switch (this.kind) {
                case 0:
                    return Unit.INSTANCE;
                case 1:
                    // Autoboxed to Integer 5 because invoke returns Object.
                    return 5;
                case 2:
                    Lazy lazy2 = DefaultJsonConfiguration.json;
                    return JsonKt.a(new LambdaDispatcher(11));
                case 3:
                    Lazy lazy3 = com.cyvilio.network.platform.DefaultJsonConfiguration.defaultJson;
                    return JsonKt.a(new LambdaDispatcher(13));
                case 4:
                    ReentrantLock reentrantLock = HashGenerator.lock;
                    try {
                        // SHA-256 is tried first; if getInstance throws, SHA-1 is returned
                        // instead, and a failure there leaves the catch block and reaches the
                        // outer handler.
                        return MessageDigest.getInstance("SHA-256");
                    } catch (Exception unused) {
                        return MessageDigest.getInstance("SHA-1");
                    }
                case 5:
                    ArrayList arrayList = RydLog.bleepList;
                    // Returns the main looper thread's id as a boxed Long, whichever thread invoke
                    // runs on.
                    return Looper.getMainLooper().getThread().getId();
                case 6:
                    StaticProvidableCompositionLocal staticProvidableCompositionLocal = CameraPositionStateKt.a;
                    // Each call yields a fresh camera state, so a caller that needs one shared
                    // position has to keep the returned instance.
                    return new CameraPositionState();
                case 7:
                    return new GoogleMapOptions();
                case 8:
                    // Kinds 8 to 20 each return a serializer built by the named model class.
                    return OrderState.buildSerializer();
                case 9:
                    return PosStatusDto.createSerializer();
                case 10:
                    return OrderProductAttributesDto.createSerializer();
                case 11:
                    return OrderProductAttributesDto.Unknown.createSerializer2();
                case 12:
                    return OrderTypeDto.buildSerializer();
                case 13:
                    return AuthorizeOrderDto.createSerializer();
                case 14:
                    return PaymentTokenDto.createSealedSerializer();
                case 15:
                    return GasPumpStatusDto.createSerializer();
                case 16:
                    return ProductAttributesDto.createSealedSerializer();
                case 17:
                    return ProductAttributesDto.Unknown.createObjectSerializer();
                case 18:
                    return ProductFacilityDto.buildEnumSerializer();
                case 19:
                    return ProductTypeDto.buildEnumSerializer();
                case 20:
                    return ProductType.serializer2();
                case 21:
                    return new RydCarFuelSelectionScreenController();
                case 22:
                    return new RydCarMapScreenController();
                case 23:
                    return new NetworkModule();
                case 24:
                    return new NetworkModule$logger$2$1();
                case 25:
                    // Kinds 25 to 27 read the value held by the SDK's dependency container; the
                    // cast fixes its static type and throws ClassCastException if the held value
                    // has another type.
                    return (EndOrderUseCase) TorriLor.getTorriLorDI().useCases.endOrderUseCase.getValue();
                case 26:
                    return (GetPoiDetailsByIdUseCase) TorriLor.getTorriLorDI().useCases.getPoiDetailsByIdUseCase.getValue();
                case 27:
                    return (GetLastOnGoingEVOrderUseCase) TorriLor.getTorriLorDI().useCases.getLastOnGoingEvOrderUseCase.getValue();
                case 28:
                    DefaultCoroutineDispatcherProvider defaultCoroutineDispatcherProvider = DefaultCoroutineDispatcherProvider.instance;
                    return Dispatchers.c;
                default:
                    DefaultCoroutineDispatcherProvider defaultCoroutineDispatcherProvider2 = DefaultCoroutineDispatcherProvider.instance;
                    return Dispatchers.a;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and no
        // value is ever returned.
        throw (T) thrown;
    }
}
