/*
 * Drives the Bluetooth link between two devices. Hosting opens an RFCOMM server socket on a
 * background thread and starts a BluetoothSocketThread and a HandshakeThread for each accepted
 * client. Joining finds the address among discovered or bonded devices, connects on a worker
 * thread and hands the socket to LoginHelper.login. Discovery results arrive through the receiver
 * from getDiscoveryReceiver, which acts only once startDiscovery has set a listener and only if it
 * is registered with the filter from createDiscoveryFilter. These threads and the caller share
 * socket, serverSocket and accepting, and stop tears all three down.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.UUID;

import me.pou.apq.App;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.Callback;
import app.callback.ConfirmCallback;
import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.net.HandshakeThread;
import app.network.LoginHelper;
import app.network.RequestFactory;

public class Connector {
   /**
    * Null when the device has no Bluetooth adapter; the permission helpers and most public methods
    * test it before use.
    */
   private BluetoothAdapter adapter;
   /**
    * Client socket written by the connect worker; it is null until the first connect, in which
    * case closeSocket's exception is caught and ignored.
    */
   private BluetoothSocket socket;
   private BluetoothServerSocket serverSocket;
   /**
    * True while the accept loop should continue; closeServer clears it and only closes
    * serverSocket when it was true.
    */
   private boolean accepting;
   /**
    * Set by the first refused permission request in enableBluetooth, so only later refusals offer
    * to open the app settings.
    */
   private boolean connecting;
   private DeviceListener listener;
   /**
    * elapsedRealtime in milliseconds of the last discoverable request; 0 before any request.
    */
   private long lastDiscoverableRequest;
   /**
    * Devices reported by discovery, kept to one entry per address by the receiver and searched
    * first by connect.
    */
   private ArrayList discoveredDevices;
   private App app;
   private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // Ignores other actions and any broadcast arriving before startDiscovery has set a
         // listener.
         if ("android.bluetooth.device.action.FOUND".equals(intent.getAction()) && Connector.this.discoveredDevices != null && Connector.this.listener != null) {
            BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            boolean known = false;
            Iterator iterator = Connector.this.discoveredDevices.iterator();

            while(iterator.hasNext()) {
               if (((BluetoothDevice)iterator.next()).getAddress().equals(device.getAddress())) {
                  known = true;
               }
            }

            // A device already listed by address is not added twice, but the listener below is
            // still told about it, so it can hear the same address more than once.
            if (!known) {
               Connector.this.discoveredDevices.add(device);
            }

            Connector.this.listener.onDeviceFound(device.getAddress(), device.getName());
         }

      }
   };

   public Connector(App app) {
      this.app = app;
      this.adapter = BluetoothAdapter.getDefaultAdapter();
      this.discoveredDevices = new ArrayList();
   }

   // Scan mode 23 is connectable and discoverable; the request is repeated after five minutes.
   private void requestDiscoverable() {
      try {
         // Skips the request while the adapter is already in mode 23 and no more than 300000 ms
         // have passed: a request at 1000000 ms suppresses calls up to 1300000 ms, and a call at
         // 1300001 ms asks again.
         if (this.adapter.getScanMode() == 23 && SystemClock.elapsedRealtime() <= this.lastDiscoverableRequest + 300000L) {
            return;
         }

         this.lastDiscoverableRequest = SystemClock.elapsedRealtime();
         Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
         // Asks for 600 seconds of visibility; any failure to start the activity is swallowed by
         // the catch.
         intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 600);
         this.app.startActivity(intent);
      } catch (Exception e) {
      }

   }

   private boolean hasConnectPermission() {
      // Below API 31 only the adapter must exist; from 31 the BLUETOOTH_CONNECT runtime permission
      // is also required.
      return this.adapter != null && (App.sdkLevel < 31 || this.app.hasPermission("android.permission.BLUETOOTH_CONNECT"));
   }

   private boolean hasScanPermission() {
      return this.adapter != null && (App.sdkLevel < 31 || this.app.hasPermission("android.permission.BLUETOOTH_SCAN"));
   }

   public boolean isAvailable() {
      return this.adapter != null;
   }

   public void enableBluetooth() {
      if (this.adapter != null) {
         if (App.sdkLevel >= 31) {
            // Request code 3, asking for scan, connect and advertise permissions together; a
            // granted result continues straight on to requestDiscoverable.
            this.app.requestPermissions(Arrays.asList("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"), 3, new ConfirmCallback() {
               // Opens this app's details page in system settings, only when the user answered
               // yes.
               private void openAppSettings(boolean confirmed) {
                  if (confirmed) {
                     Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                     intent.setData(Uri.fromParts("package", Connector.this.app.getPackageName(), (String)null));
                     Connector.this.app.startActivityForResult(intent, 1000);
                  }

               }

               @Override
               public void onResult(boolean granted) {
                  if (granted) {
                     Connector.this.requestDiscoverable();
                  } else if (Connector.this.connecting) {
                     Connector.this.app.showYesNo("Open App Settings?", "To enable Bluetooth you must click on Permissions > Nearby devices > Allow", (confirmed) -> {
                        openAppSettings(confirmed);
                     });
                  } else {
                     Connector.this.connecting = true;
                  }

               }
            });
         } else {
            this.requestDiscoverable();
         }
      }

   }

   /**
    * Rewrites the bluetoothDevices preference, a JSON array, without every object whose "a" string
    * equals address; any exception before the commit leaves the stored array unchanged.
    */
   public void removeSavedDevice(String address) {
      try {
         JSONArray remaining = new JSONArray();
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.app);
         JSONArray saved = new JSONArray(preferences.getString("bluetoothDevices", "[]"));
         int length = saved.length();

         for(int i = 0; i < length; ++i) {
            JSONObject device = saved.optJSONObject(i);
            if (!device.optString("a").equals(address)) {
               remaining.put(device);
            }
         }

         preferences.edit().putString("bluetoothDevices", remaining.toString()).commit();
      } catch (Exception e) {
      }

   }

   /**
    * Tears down any earlier server, discovery run and client socket before listening again; does
    * nothing without connect permission.
    */
   public void startServer(final RequestFactory factory, final ConnectionListener connectionListener) {
      if (this.hasConnectPermission()) {
         this.closeServer();
         this.cancelDiscoveryIfActive();
         this.closeSocket();
         (new Thread() {
            public void run() {
               try {
                  // The service UUID is parsed from factory.getName(), so both devices must use a
                  // factory whose name is the same UUID string; a name that is not a UUID throws
                  // into the outer catch and no server starts.
                  Connector.this.serverSocket = Connector.this.adapter.listenUsingRfcommWithServiceRecord("Pou", UUID.fromString(factory.getName()));

                  try {
                     // Set only after the listen call succeeds, so isServerRunning stays false
                     // when listening fails.
                     Connector.this.accepting = true;

                     while(Connector.this.accepting) {
                        // accept blocks until a client connects; closeServer closing serverSocket
                        // makes it throw, which ends the loop.
                        BluetoothSocket clientSocket = Connector.this.serverSocket.accept();
                        // Each accepted client gets a fresh id from LoginHelper.nextId(), whereas
                        // connect uses 0 for the joining side.
                        ItemPreview item = factory.createRequest(LoginHelper.nextId(), "", (JSONObject)null, false);
                        item.owner = new BluetoothSocketThread(item, clientSocket);
                        item.owner.start();
                        // The handshake reports the connected player back through the caller's
                        // listener.
                        HandshakeThread handshake = new HandshakeThread(item, new ConnectionListener() {
                           @Override
                           public void onPlayer(ItemPreview connected) {
                              connectionListener.onPlayer(connected);
                           }
                        });
                        handshake.start();
                     }
                  } catch (IOException e) {
                     boolean stillAccepting = Connector.this.accepting;
                  }

                  // Reached after the loop ends; if accepting is still true because accept failed
                  // by itself, this clears it and closes the server socket.
                  Connector.this.closeServer();
               } catch (Exception e) {
               }

            }
         }).start();
      }
   }

   public void startDiscovery(DeviceListener deviceListener) {
      if (this.hasScanPermission()) {
         this.listener = deviceListener;
         // Found devices arrive asynchronously through discoveryReceiver, not as a return value.
         this.adapter.startDiscovery();
      }
   }

   public void stop() {
      if (this.adapter != null) {
         this.closeServer();
         this.cancelDiscoveryIfActive();
         this.closeSocket();
      }
   }

   public void closeSocket() {
      try {
         this.socket.close();
      } catch (Exception e) {
      }

   }

   public void closeServer() {
      if (this.accepting) {
         this.accepting = false;

         try {
            this.serverSocket.close();
         } catch (Exception e) {
         }
      }

   }

   public void cancelDiscoveryIfActive() {
      if (this.hasScanPermission()) {
         if (this.adapter.isDiscovering()) {
            this.adapter.cancelDiscovery();
         }

      }
   }

   /**
    * Looks the address up in discovered devices, then bonded ones; if neither has it, callback is
    * called and the saved entry removed.
    */
   public void connect(final String address, final RequestFactory factory, final ConnectionListener connectionListener, final Callback callback) {
      if (this.hasConnectPermission()) {
         // Joining stops any hosting and drops the previous client socket before looking up the
         // target.
         this.closeServer();
         this.closeSocket();
         BluetoothDevice found = null;
         ArrayList devices = this.discoveredDevices;
         if (devices != null) {
            Iterator iterator = devices.iterator();

            while(iterator.hasNext()) {
               BluetoothDevice device = (BluetoothDevice)iterator.next();
               if (device.getAddress().equals(address)) {
                  found = device;
                  break;
               }
            }
         }

         if (found == null) {
            Iterator bonded = this.adapter.getBondedDevices().iterator();

            while(bonded.hasNext()) {
               BluetoothDevice device = (BluetoothDevice)bonded.next();
               if (device.getAddress().equals(address)) {
                  found = device;
                  break;
               }
            }
         }

         if (found != null) {
            final BluetoothDevice target = found;
            (new Thread(new Runnable() {
               public void run() {
                  try {
                     // Same UUID derivation as startServer, so it must match the host's factory
                     // name.
                     Connector.this.socket = target.createRfcommSocketToServiceRecord(UUID.fromString(factory.getName()));
                     // connect blocks until the remote server accepts or the attempt fails, so it
                     // runs on this worker thread.
                     Connector.this.socket.connect();
                     ItemPreview item = factory.createRequest(0, "", (JSONObject)null, false);
                     item.owner = new BluetoothSocketThread(item, Connector.this.socket);
                     LoginHelper.login(item, connectionListener, callback);
                     item.owner.start();
                  } catch (Exception e) {
                     // Any failure, including a bad UUID or refused connection, ends in
                     // callback.onDone().
                     callback.onDone();
                  }

               }
            })).start();
         } else {
            callback.onDone();
            this.removeSavedDevice(address);
         }
      }
   }

   public void enable(final Callback callback) {
      if (this.adapter != null) {
         if (!this.adapter.isEnabled()) {
            // From API 31 only permissions are requested and callback runs on grant; earlier
            // levels store the callback and ask the user with request code 1.
            if (App.sdkLevel >= 31) {
               this.app.requestPermissions(Arrays.asList("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"), 3, new ConfirmCallback() {
                  @Override
                  public void onResult(boolean granted) {
                     // A refused request never calls callback.
                     if (granted) {
                        callback.onDone();
                     }

                  }
               });
            } else {
               this.app.activityResultCallback = callback;
               Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
               this.app.startActivityForResult(intent, 1);
            }
         } else {
            // Already enabled: callback runs at once on the caller's thread.
            callback.onDone();
         }
      }

   }

   /**
    * Returns an empty string without connect permission or when the adapter reports no name.
    */
   public String getDeviceName() {
      if (!this.hasConnectPermission()) {
         return "";
      } else {
         String name = this.adapter.getName();
         return name != null ? name : "";
      }
   }

   public IntentFilter createDiscoveryFilter() {
      return new IntentFilter("android.bluetooth.device.action.FOUND");
   }

   public BroadcastReceiver getDiscoveryReceiver() {
      return this.discoveryReceiver;
   }

   /**
    * Reports whether the scan mode is 23, the same test requestDiscoverable uses, rather than
    * whether a discovery scan is running.
    */
   public boolean isDiscovering() {
      if (!this.hasScanPermission()) {
         return false;
      } else {
         return this.adapter.getScanMode() == 23;
      }
   }

   public boolean isEnabled() {
      return this.adapter != null && this.adapter.isEnabled();
   }

   /**
    * Reflects the accepting flag, so it is true between a successful listen and either closeServer
    * or an accept failure.
    */
   public boolean isServerRunning() {
      return this.accepting;
   }

   /**
    * False without connect permission; otherwise a linear search of bonded devices by address.
    */
   public boolean isBonded(String address) {
      if (!this.hasConnectPermission()) {
         return false;
      } else {
         Iterator iterator = this.adapter.getBondedDevices().iterator();

         while(iterator.hasNext()) {
            BluetoothDevice device = (BluetoothDevice)iterator.next();
            if (device.getAddress().equals(address)) {
               return true;
            }
         }

         return false;
      }
   }

   public boolean isReady() {
      return this.isEnabled();
   }

   /* Other names the lobby and the search screen use */
   public boolean isDiscoverable() {
      return this.isDiscovering();
   }

   /**
    * Starts the permission and discoverable flow of enableBluetooth.
    */
   public void makeDiscoverable() {
      this.enableBluetooth();
   }

   public void ensureEnabled(Callback callback) {
      this.enable(callback);
   }

   public boolean isPaired(String address) {
      return this.isBonded(address);
   }

   public void scan(DeviceListener deviceListener) {
      this.startDiscovery(deviceListener);
   }

   public void stopScan() {
      this.cancelDiscoveryIfActive();
   }

   public void stopHosting() {
      this.closeServer();
   }
}
