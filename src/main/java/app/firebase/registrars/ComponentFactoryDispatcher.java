/*
 * Firebase component factory that builds one of four components by kind, each using the Qualified
 * key captured at construction. Kind 0 assembles a DefaultHeartBeatController directly from the
 * container. Kinds 1 and 2, and any other value, hand the key and container to the messaging,
 * performance and remote config registrars and return whatever those build.
 */
package app.firebase.registrars;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.concurrent.Executor;

public final class ComponentFactoryDispatcher implements ComponentFactory {
   public final int kind;
   public final Qualified qualified;

   public ComponentFactoryDispatcher(Qualified qualified, int kind) {
      this.kind = kind;
      this.qualified = qualified;
   }

   @Override
   public final Object create(ComponentContainer container) {
      switch(this.kind) {
      case 0:
         // Context and FirebaseApp are fetched by class, while the captured qualified key selects
         // the Executor given to the controller.
         return new DefaultHeartBeatController((Context)container.get(Context.class), ((FirebaseApp)container.get(FirebaseApp.class)).d(), container.c(Qualified.unqualified(HeartBeatConsumer.class)), container.b(UserAgentPublisher.class), (Executor)container.e(this.qualified));
      case 1:
         return FirebaseMessagingRegistrar.a(this.qualified, container);
      case 2:
         return FirebasePerfRegistrar.b(this.qualified, container);
      default:
         return RemoteConfigRegistrar.a(this.qualified, container);
      }
   }
}
