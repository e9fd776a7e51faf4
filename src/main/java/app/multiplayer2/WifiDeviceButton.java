/*
 * A list entry for one game found on the local network that joins it when tapped. The tap plays a
 * click, turns on loading and connects to the stored address. A player preview from that
 * connection goes to MultiplayerLobby.joinGame, whose item list gets the local player appended
 * before a MultiplayerLobby is shown. A join error shows its message and closes the preview's
 * owner, and a connection failure shows a fixed cannot-connect message.
 */
package app.multiplayer2;

import java.net.InetAddress;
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

public class WifiDeviceButton extends TextImageWidget {
    private RandomNamedItem hostInfo;
    /**
     * Address of the peer; MultiplayerScreen compares it with equals to decide whether a reply
     * adds a button or relabels one.
     */
    public InetAddress address;

    public WifiDeviceButton(ListDialog listDialog, RandomNamedItem randomNamedItem, InetAddress inetAddress, String label) {
        super(listDialog, 440, 100, label, MiscUtils.loadAssetBitmap("icons/multiplayer/wifi.png"), true);
        this.hostInfo = randomNamedItem;
        this.address = inetAddress;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.app.setLoading(true);
        // Loading stays on until onItems, the error callback or the failure callback clears it.
        this.app.wifiSharer.connect(this.address, this.hostInfo, new ConnectionListener() {
            @Override
            public void onPlayer(final ItemPreview itemPreview) {
                MultiplayerLobby.joinGame(itemPreview, WifiDeviceButton.this.hostInfo, new ItemsListener() {
                    @Override
                    public void onItems(String name, ArrayList arrayList) {
                        WifiDeviceButton.this.app.setLoading(false);
                        // The name reported by joinGame overwrites hostInfo.name before the local
                        // item and the lobby are created.
                        WifiDeviceButton.this.hostInfo.name = name;
                        // The local player's item uses the login's player id and a generated name,
                        // and is appended after the host's entries.
                        arrayList.add((StatefulItem) WifiDeviceButton.this.hostInfo.createItem(LoginHelper.playerId, LoginHelper.makeName(), WifiDeviceButton.this.hostInfo.getData(), true));
                        App app = WifiDeviceButton.this.app;
                        AppView appView = WifiDeviceButton.this.view;
                        PetState petState = WifiDeviceButton.this.gameData;
                        appView.show(new MultiplayerLobby(app, petState, appView, WifiDeviceButton.this.parent, WifiDeviceButton.this.hostInfo, (StatefulItem) itemPreview, arrayList));
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onResult(String message) {
                        WifiDeviceButton.this.app.setLoading(false);
                        WifiDeviceButton.this.app.showMessage(null, message);
                        // The connection behind the preview is closed, since it will not lead to a
                        // lobby.
                        itemPreview.owner.close();
                    }
                });
            }
        }, new Callback() {
            @Override
            public void onDone() {
                // Unlike the Bluetooth path, a connection failure here shows one fixed message
                // with no pairing hint.
                WifiDeviceButton.this.app.setLoading(false);
                WifiDeviceButton.this.app.showMessage(null, WifiDeviceButton.this.app.getString(R.string.cannot_connect_game));
            }
        });
    }
}
