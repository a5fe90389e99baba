/*
 * Runs one of seven tasks for a FrontendComponent, chosen by kind, and delivers the outcome
 * through a shared AtomicReference. Kinds 0 and 1 build an AppDescriptor and post a RemoteCall
 * that carries the same AtomicReference. Kinds 2 to 5 and the default read one test flag from the
 * host config for the host's app id.
 */
package app.rpc;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunner implements Runnable {
   public final int kind;
   public final FrontendComponent owner;
   /**
    * Shared with the thread that supplied it; kinds 0 and 1 pass it on to RemoteCall instead of
    * setting it here.
    */
   public final AtomicReference result;

   public TaskRunner(FrontendComponent owner, AtomicReference result, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.result = result;
   }

   // Each reader stores a setting in the result and wakes the thread waiting on it.
   private void readBooleanFlag() {
      // notify requires holding the monitor of result and would otherwise throw
      // IllegalMonitorStateException; the finally block notifies even if the host lookup or the
      // config read throws.
      synchronized (this.result) {
         try {
            ServiceHost host = (ServiceHost)this.owner.host;
            this.result.set(host.config.getBoolean(host.identity().appId(), Flags.TEST_BOOLEAN));
         } finally {
            this.result.notify();
         }
      }
   }

   private void readIntFlag() {
      synchronized (this.result) {
         try {
            ServiceHost host = (ServiceHost)this.owner.host;
            this.result.set(host.config.getInt(host.identity().appId(), Flags.TEST_INT));
         } finally {
            this.result.notify();
         }
      }
   }

   private void readLongFlag() {
      synchronized (this.result) {
         try {
            ServiceHost host = (ServiceHost)this.owner.host;
            this.result.set(host.config.getLong(host.identity().appId(), Flags.TEST_LONG));
         } finally {
            this.result.notify();
         }
      }
   }

   private void readStringFlag() {
      synchronized (this.result) {
         try {
            ServiceHost host = (ServiceHost)this.owner.host;
            this.result.set(host.config.getString(host.identity().appId(), Flags.TEST_STRING));
         } finally {
            this.result.notify();
         }
      }
   }

   private void readDoubleFlag() {
      synchronized (this.result) {
         try {
            ServiceHost host = (ServiceHost)this.owner.host;
            this.result.set(host.config.getDouble(host.identity().appId(), Flags.TEST_DOUBLE));
         } finally {
            this.result.notify();
         }
      }
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            HostComponent component = this.owner;
            SettingsStore settings = ((ServiceHost)component.host).settings;
            // The settings go through ServiceHost.ensureInitialized before savedBundle is read
            // from them.
            ServiceHost.ensureInitialized(settings);
            Bundle bundle = settings.savedBundle.read();
            RemoteClient client = ((ServiceHost)component.host).remote();
            // checkThread and checkInitialized run before buildAppDescriptor, in the same order in
            // both remote kinds.
            client.checkThread();
            client.checkInitialized();
            AppDescriptor descriptor = client.buildAppDescriptor(false);
            // The RemoteCall receives the client, result, descriptor, saved bundle and the number
            // 4; nothing here sets result or notifies on it.
            client.post(new RemoteCall(client, this.result, descriptor, bundle, 4));
            return;
         }
         case 1: {
            RemoteClient client = ((ServiceHost)this.owner.host).remote();
            // The request list holds exactly one int, the code of SGTM_CLIENT, wrapped in an
            // IntListParcel.
            ClientKind[] kinds = {ClientKind.SGTM_CLIENT};
            ArrayList list = new ArrayList<>(1);
            list.add(Integer.valueOf(kinds[0].code));
            IntListParcel request = new IntListParcel(list);
            client.checkThread();
            client.checkInitialized();
            AppDescriptor descriptor = client.buildAppDescriptor(false);
            client.post(new RemoteCall(client, this.result, descriptor, request));
            return;
         }
         case 2:
            readStringFlag();
            return;
         case 3:
            readLongFlag();
            return;
         case 4:
            readIntFlag();
            return;
         case 5:
            readDoubleFlag();
            return;
         // Kind 6 and any other value not matched above read the boolean flag.
         default:
            readBooleanFlag();
            return;
      }
   }
}
