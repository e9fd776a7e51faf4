/*
 * A list entry for one discovered Bluetooth device that joins the host's game over that device
 * when tapped. The tap plays a click and asks the Bluetooth helper to make sure the radio is
 * enabled. It then shows the loading state and connects by device name. When a player preview
 * arrives, MultiplayerLobby.joinGame fetches the lobby name and item list, and the button opens a
 * MultiplayerLobby with the local player appended. Every outcome clears the loading state:
 * success, a join error, or a connection failure.
 */
package app.multiplayer2;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.items.ItemsListener;
import app.items.RandomNamedItem;
import app.items.StatefulItem;
import app.multiplayer.MultiplayerLobby;
import app.network.LoginHelper;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

import app.callback.Callback;
import app.callback.ErrorCallback;

public class BluetoothButton extends TextImageWidget {
    /**
     * Matching key: MultiplayerScreen compares this with each newly reported device name, so a
     * device found again only relabels its existing button.
     */
    public String deviceName;
    private RandomNamedItem hostInfo;

    public BluetoothButton(ListDialog listDialog, RandomNamedItem randomNamedItem, String deviceName, String label) {
        super(listDialog, 440, 100, label, MiscUtils.loadAssetBitmap("icons/multiplayer/bluetooth.png"), true);
        this.deviceName = deviceName;
        this.hostInfo = randomNamedItem;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        // Everything after the click waits for ensureEnabled's callback, so no connect is
        // attempted before that callback runs.
        this.app.bluetooth.ensureEnabled(new Callback() {
            @Override
            public void onDone() {
                BluetoothButton.this.app.setLoading(true);
                BluetoothButton.this.app.bluetooth.connect(BluetoothButton.this.deviceName, BluetoothButton.this.hostInfo, new ConnectionListener() {
                    @Override
                    public void onPlayer(final ItemPreview itemPreview) {
                        MultiplayerLobby.joinGame(itemPreview, BluetoothButton.this.hostInfo, new ItemsListener() {
                            @Override
                            public void onItems(String name, ArrayList arrayList) {
                                BluetoothButton.this.app.setLoading(false);
                                BluetoothButton.this.hostInfo.name = name;
                                // The local player is appended after the entries the host sent,
                                // built from the login's player id, a generated name and
                                // hostInfo's data.
                                arrayList.add((StatefulItem) BluetoothButton.this.hostInfo.createItem(LoginHelper.playerId, LoginHelper.makeName(), BluetoothButton.this.hostInfo.getData(), true));
                                App app = BluetoothButton.this.app;
                                AppView appView = BluetoothButton.this.view;
                                PetState petState = BluetoothButton.this.gameData;
                                // hostInfo.name was overwritten first, so the lobby is built with
                                // the name the host reported, the connected player's preview and
                                // the combined list.
                                appView.show(new MultiplayerLobby(app, petState, appView, BluetoothButton.this.parent, BluetoothButton.this.hostInfo, (StatefulItem) itemPreview, arrayList));
                            }
                        }, new ErrorCallback() {
                            @Override
                            public void onResult(String message) {
                                BluetoothButton.this.app.setLoading(false);
                                BluetoothButton.this.app.showMessage(null, message);
                                // Closing the preview's owner drops the connection that joinGame
                                // could not turn into a lobby.
                                itemPreview.owner.close();
                            }
                        });
                    }
                }, new Callback() {
                    @Override
                    public void onDone() {
                        BluetoothButton.this.app.setLoading(false);
                        String string = BluetoothButton.this.app.getString(R.string.cannot_connect_bluetooth_device);
                        // A paired device gets the unpair hint appended to the base message,
                        // joined by a space.
                        if (BluetoothButton.this.app.bluetooth.isPaired(BluetoothButton.this.deviceName)) {
                            string = string + " " + BluetoothButton.this.app.getString(R.string.unpair_bluetooth_device);
                        }
                        BluetoothButton.this.app.showMessage(null, string);
                    }
                });
            }
        });
    }
}
