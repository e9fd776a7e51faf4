/*
 * Adapts a connected Bluetooth socket to SocketConnection by feeding its streams into the
 * inherited input and output and closing it together with the connection.
 */
package app.bluetooth;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

import app.item.ItemPreview;
import app.net.SocketConnection;

public class BluetoothSocketThread extends SocketConnection {
   private final BluetoothSocket socket;

   public BluetoothSocketThread(ItemPreview item, BluetoothSocket socket) {
      super(item);
      this.socket = socket;

      try {
         super.input = socket.getInputStream();
         super.output = socket.getOutputStream();
      } catch (IOException e) {
      }

   }

   @Override
   public void close() {
      // The inherited close runs before the Bluetooth socket itself is closed.
      super.close();

      try {
         this.socket.close();
      } catch (IOException e) {
      }

   }
}
