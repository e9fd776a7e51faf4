/*
 * A searching dialog that lists nearby games over Wi-Fi and Bluetooth and keeps two status icons
 * below the list. reset builds the two discovery listeners, which add a WifiDeviceButton or
 * BluetoothButton for each new peer and only relabel an existing one. update drives them on
 * timers: a Wi-Fi query every 2.0 time units while the host info is visible, and a Bluetooth scan
 * every 10.0 while Bluetooth is supported. Icons are re-chosen at most once per 1.0, and enable
 * callbacks zero nextRefreshTime to force an early refresh. clearReceived stops both scans.
 */
package app.multiplayer2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.items.RandomNamedItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.ui3.Sprite;

import app.bluetooth.DeviceListener;

import sharing.PeerListener;

import app.callback.Callback;
import app.callback.ConfirmCallback;

public class MultiplayerScreen extends ListDialog {
    private Sprite bluetoothIcon;
    /**
     * Time of the next Bluetooth scan; it starts at the default 0.0, so the first update with a
     * positive time scans at once.
     */
    private double nextBluetoothUpdate;
    private DeviceListener bluetoothListener;
    /**
     * Created in reset and passed with every Wi-Fi send; it is the callback that turns Wi-Fi
     * replies into list entries.
     */
    private PeerListener deviceFoundListener;
    private RandomNamedItem info;
    /**
     * Next icon refresh time; setting it to 0.0 makes the next update with a positive time refresh
     * both icons.
     */
    private double nextRefreshTime;
    private double nextWifiUpdate;
    private Sprite wifiIcon;

    public MultiplayerScreen(App app, PetState petState, AppView appView, Screen screen, RandomNamedItem randomNamedItem) {
        super(app, petState, appView, screen, true, app.getString(R.string.searching));
        this.info = randomNamedItem;
        // Spacing between list items scales with the screen: 70 units at scale 1.
        this.itemMargin = this.scale * 70.0f;
        this.wifiIcon = new Sprite((Bitmap) null);
        updateWifiIcon();
        this.bluetoothIcon = new Sprite((Bitmap) null);
        updateBluetoothIcon();
    }

    /**
     * The on icon needs both app-level Bluetooth support and an enabled adapter; the adapter is
     * not queried when support is missing.
     */
    private void updateBluetoothIcon() {
        boolean isEnabled = this.app.isBluetoothActive();
        if (isEnabled) {
            isEnabled = this.app.bluetooth.isEnabled();
        }
        this.bluetoothIcon.setBitmap(MiscUtils.loadAssetBitmap("icons/multiplayer/bluetooth_" + (isEnabled ? "on" : "off") + ".png"));
    }

    private void updateWifiIcon() {
        // Wi-Fi counts as ready only when the host info is visible and the sharer reports an SSID,
        // so an active hotspot alone still shows off. The name is built as wifi_on.png or
        // wifi_off.png.
        boolean wifiReady = this.info.isVisible() && this.app.wifiSharer.getSsid() != null;
        this.wifiIcon.setBitmap(MiscUtils.loadAssetBitmap("icons/multiplayer/wifi_o" + (wifiReady ? "n" : "ff") + ".png"));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        this.wifiIcon.draw(canvas);
        this.bluetoothIcon.draw(canvas);
    }

    @Override
    public void clearReceived() {
        super.clearReceived();
        // Wi-Fi scanning is stopped in every case, Bluetooth only where supported, mirroring how
        // update starts them.
        this.app.wifiSharer.stopScan();
        if (this.app.isBluetoothActive()) {
            this.app.bluetooth.stopScan();
        }
    }

    @Override
    public void getCost() {
        if (this.closed) {
            return;
        }
        // When Bluetooth is supported and the host info is not visible, an open dialog asks for
        // Bluetooth to be enabled; the callback forces an icon refresh.
        if (this.app.isBluetoothActive() && !this.info.isVisible()) {
            this.app.bluetooth.ensureEnabled(new Callback() {
                @Override
                public void onDone() {
                    MultiplayerScreen.this.nextRefreshTime = 0.0d;
                }
            });
        }
        super.getCost();
    }

    @Override
    public boolean onTouch(float x, float y) {
        // Icons are checked only when the list did not handle the touch; the method returns true
        // in every case, so touches never pass through.
        if (!super.onTouch(x, y)) {
            String message;
            if (this.wifiIcon.pressAt(x, y, false)) {
                this.app.musicPlayer.play(SoundPlayer.click);
                // With the host info visible, the Wi-Fi message has three cases: a named network
                // (its SSID replaces '#'), acting as a hotspot, or disconnected. Otherwise Wi-Fi
                // play is reported as unavailable.
                if (this.info.isVisible()) {
                    String ssid = this.app.wifiSharer.getSsid();
                    if (ssid != null) {
                        message = this.app.getString(R.string.wifi_connected).replace("#", ssid) + " " + this.app.getString(R.string.wifi_connected_searching);
                    } else if (this.app.wifiSharer.isHotspot()) {
                        message = this.app.getString(R.string.wifi_hotspot) + " " + this.app.getString(R.string.wifi_hotspot_searching);
                    } else {
                        message = this.app.getString(R.string.wifi_disconnected) + " " + this.app.getString(R.string.wifi_disconnected_searching);
                    }
                } else {
                    message = this.app.getString(R.string.wifi_cannot_play);
                }
                this.app.showMessage(null, message);
            } else if (this.bluetoothIcon.pressAt(x, y, false)) {
                this.app.musicPlayer.play(SoundPlayer.click);
                if (this.app.isBluetoothActive()) {
                    this.app.bluetooth.ensureEnabled(new Callback() {
                        @Override
                        public void onDone() {
                            // If the adapter is still off after ensureEnabled, the player is asked
                            // again; a yes runs ensureEnabled once more and forces an icon
                            // refresh.
                            if (MultiplayerScreen.this.app.bluetooth.isEnabled()) {
                                MultiplayerScreen.this.app.showMessage(null, MultiplayerScreen.this.app.getString(R.string.bluetooth_connected_searching));
                            } else {
                                MultiplayerScreen.this.app.showYesNo(null, MultiplayerScreen.this.app.getString(R.string.bluetooth_disconnected_searching), new ConfirmCallback() {
                                    @Override
                                    public void onResult(boolean confirmed) {
                                        if (confirmed) {
                                            MultiplayerScreen.this.app.bluetooth.ensureEnabled(new Callback() {
                                                @Override
                                                public void onDone() {
                                                    MultiplayerScreen.this.nextRefreshTime = 0.0d;
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    this.app.showMessage(null, this.app.getString(R.string.no_bluetooth_support));
                }
            }
        }
        return true;
    }

    @Override
    public void hasGathered() {
        super.hasGathered();
        // The icons sit side by side around centerX with a gap of padding between them. Wi-Fi's
        // right edge is at centerX - padding/2 and Bluetooth's left edge at centerX + padding/2,
        // with both bottoms 10 scaled units above the dialog bottom.
        this.wifiIcon.teleportTo((this.centerX - (this.padding / 2.0f)) - this.wifiIcon.width, (this.bottom - (this.scale * 10.0f)) - this.wifiIcon.height);
        this.bluetoothIcon.teleportTo(this.centerX + (this.padding / 2.0f), this.wifiIcon.y);
    }

    @Override
    public void update(double now) {
        super.update(now);
        // Wi-Fi query every 2.0 time units, carrying the host info's id under the gI key, with
        // deviceFoundListener passed along for replies.
        if (now > this.nextWifiUpdate) {
            this.nextWifiUpdate = 2.0d + now;
            if (this.info.isVisible()) {
                try {
                    this.app.wifiSharer.send(new JSONObject().put("gI", this.info.info.getId()), this.deviceFoundListener);
                } catch (JSONException e) {
                }
            }
        }
        if (now > this.nextBluetoothUpdate) {
            // The Bluetooth timer advances even when Bluetooth is unsupported; no scan is started
            // in that case.
            this.nextBluetoothUpdate = 10.0d + now;
            if (this.app.isBluetoothActive()) {
                this.app.bluetooth.scan(this.bluetoothListener);
            }
        }
        if (now > this.nextRefreshTime) {
            // Example: at now 5.3 the icons refresh, and the next refresh waits until now exceeds
            // 6.3.
            this.nextRefreshTime = now + 1.0d;
            updateWifiIcon();
            updateBluetoothIcon();
        }
    }

    @Override
    protected ArrayList reset() {
        final MultiplayerScreen multiplayerScreen = this;
        this.deviceFoundListener = new PeerListener() {
            @Override
            public void onPeerFound(InetAddress inetAddress, String label) {
                WifiDeviceButton wifiDeviceButton;
                // Linear search for a Wi-Fi button with an equal address. The variable is set to
                // null when the loop runs out, because it may still hold a non-matching button
                // from the last check.
                Iterator it = MultiplayerScreen.this.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        wifiDeviceButton = null;
                        break;
                    }
                    Widget widget = (Widget) it.next();
                    if (!(widget instanceof WifiDeviceButton)) {
                        continue;
                    }
                    wifiDeviceButton = (WifiDeviceButton) widget;
                    if (wifiDeviceButton.address.equals(inetAddress)) {
                        break;
                    }
                }
                // A repeat report only updates the label, so this listener adds at most one button
                // per address.
                if (wifiDeviceButton != null) {
                    wifiDeviceButton.setLabel(label);
                } else {
                    MultiplayerScreen.this.addItem(new WifiDeviceButton((ListDialog) multiplayerScreen, MultiplayerScreen.this.info, inetAddress, label));
                }
            }
        };
        this.bluetoothListener = new DeviceListener() {
            @Override
            public void onDeviceFound(String deviceName, String label) {
                BluetoothButton bluetoothButton;
                Iterator it = MultiplayerScreen.this.items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        bluetoothButton = null;
                        break;
                    }
                    Widget widget = (Widget) it.next();
                    if (!(widget instanceof BluetoothButton)) {
                        continue;
                    }
                    bluetoothButton = (BluetoothButton) widget;
                    // Bluetooth buttons are matched by device name string, the same way Wi-Fi ones
                    // are matched by address.
                    if (bluetoothButton.deviceName.equals(deviceName)) {
                        break;
                    }
                }
                if (bluetoothButton != null) {
                    bluetoothButton.setLabel(label);
                } else {
                    MultiplayerScreen.this.addItem(new BluetoothButton((ListDialog) multiplayerScreen, MultiplayerScreen.this.info, deviceName, label));
                }
            }
        };
        return new ArrayList<>();
    }
}
