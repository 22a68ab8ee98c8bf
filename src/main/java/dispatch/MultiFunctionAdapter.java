/*
 * One class stands in for many unrelated single-method callbacks. Each instance is built with an
 * index, and most interface methods switch on it to pick a behaviour, with a default branch for
 * any index they do not list. The index is fixed at construction, so an instance always behaves
 * the same way, and only the method of the interface its caller expects matters for it.
 */
package dispatch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.IInterface;

import androidx.arch.core.util.Function;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.OnScreenResultListener;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextInclusionStrategy;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Supplier;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.encoders.proto.ProtobufEncoder;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

/* Implements several single-method callback interfaces; the index selects the behaviour. */
public final class MultiFunctionAdapter implements
		Transformer,
		ComponentFactory,
		TextInclusionStrategy,
		Continuation,
		SplashScreen.KeepOnScreenCondition,
		TransportScheduleCallback,
		SuccessContinuation,
		HostCall,
		OnScreenResultListener,
		Function,
		TextInputLayout.LengthCounter,
		Supplier,
		PrimitiveConstructor.PrimitiveConstructionFunction,
		LibraryVersionComponent.VersionExtractor {
	/**
	 * Selects the branch in every switching method; any value not named in a switch takes that
	 * method's default branch.
	 */
	public final int index;

	public MultiFunctionAdapter(int i) {
		this.index = i;
	}

  private final void clearState() {
  }

	@Override
	public boolean a(Rect parent, Rect child) {
		// Index 2 calls j on the parent with the child; every other index calls a on the child
		// with the parent's c() value.
		switch (this.index) {
			case 2:
				return parent.j(child);
			default:
				return child.a(parent.c());
		}
	}

	@Override
	public Object apply(Object object) {

		// Index 0 passes byte arrays through unchanged, index 6 serializes a messaging event, and
		// anything else calls i() on a PerfMetric; an input of the wrong type throws
		// ClassCastException.
		switch (this.index) {

			case 0:
				return (byte[]) object;

			case 6:
					MessagingClientEventExtension contents =
							(MessagingClientEventExtension) object;
					ProtobufEncoder encoder = ProtoEncoderDoNotUse.a;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					try {
						encoder.a(contents, stream);
					} catch (IOException e) {
						// writing to an in-memory stream does not fail
					}
					// If encoding stopped partway, the bytes written so far are still returned.
					return stream.toByteArray();

			default:
				return ((PerfMetric) object).i();
		}
	}

	@Override
	public String b(Context context) {
		// Index 28 reports the app's target SDK and any other index its minimum SDK, as decimal
		// text such as "26"; an empty string is returned when there is no ApplicationInfo.
		switch (this.index) {
			case 28:
				ApplicationInfo targetInfo = context.getApplicationInfo();
				return targetInfo != null ? String.valueOf(targetInfo.targetSdkVersion) : "";

			default:
				ApplicationInfo info = context.getApplicationInfo();
				return info != null ? String.valueOf(info.minSdkVersion) : "";
		}
	}

	@Override
	public Object c(Key obj) throws GeneralSecurityException {
		// The key is cast first, so a key of the wrong type fails with ClassCastException before
		// any compatibility check; GeneralSecurityException is thrown only when that check returns
		// false.
		switch (this.index) {
			case 26:
					AesCmacKey aesKey = AesCmacKey.class.cast(obj);
					ChunkedAesCmacImpl aesCmac = new ChunkedAesCmacImpl();
					if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.a()) {
						throw new GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.");
					}
					return aesCmac;

			default:
					HmacKey hmacKey = HmacKey.class.cast(obj);
					ChunkedHmacImpl hmac = new ChunkedHmacImpl();
					if (!TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.a()) {
						throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
					}
					return hmac;
		}
	}

	@Override
	public Object d(ComponentContainer container) {
		// Indexes 1 and 7 map to the installations and performance registrars; 13 to 17 and the
		// default map to different factory methods of the sessions registrar.
		switch (this.index) {
			case 1:
					return FirebaseInstallationsRegistrar.a(container);

			case 7:
					return FirebasePerfRegistrar.a(container);

			case 13:
					return FirebaseSessionsRegistrar.f(container);

			case 14:
					return FirebaseSessionsRegistrar.e(container);

			case 15:
					return FirebaseSessionsRegistrar.d(container);

			case 16:
					return FirebaseSessionsRegistrar.c(container);

			case 17:
					return FirebaseSessionsRegistrar.a(container);

			default:
					return FirebaseSessionsRegistrar.b(container);
		}
	}

	@Override
	public Task e(Object object) {
		// Both paths return the same completed task with a null result, so the index makes no
		// difference here.
		switch (this.index) {
			case 11:
					return Tasks.e(null);
		}
		return Tasks.e(null);
	}

	@Override
	public Object f(Task task) {
		switch (this.index) {
			case 4:
					// Index 4 yields 403 and every other index yields -1, both boxed as Integer.
					return (int) 403;
		}
		return -1;
	}

	@Override
	public void g() {
	}

	@Override
	public Object get() {
		// Every call throws, whatever the index.
		throw new IllegalStateException();
	}

	@Override
	public void h(Exception exception) {
	}

	@Override
	public void i() {
	}

	/**
	 * The cast throws ClassCastException unless the target is an IAppHost.
	 */
	@Override
	public void j(IInterface target) {
		((IAppHost) target).invalidate();
	}
}
