/*
 * A menu item with a home icon that lists who visited the source profile. Tapping it plays a click
 * and requests the first visitors page (offset 0). The returned rows and next page number open a
 * LikesScreen of kind VISITORS. The static getters give the anonymous callback access to the
 * enclosing button's source and owner.
 */
package likes;

import java.util.ArrayList;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.server.api.ListCallback;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class VisitorsButton extends TextImageWidget {
    private IconRequest source;
    private IconCallback owner;

    /**
     * @param  list  see {@link ListDialog}
     * @param  source  profile whose visitors are listed
     * @param  owner  passed on to the list entries
     **/
    public VisitorsButton(ListDialog list, IconRequest source, IconCallback owner) {
        super(list, 440, 100, list.app.getString(R.string.visitors), MiscUtils.loadAssetBitmap("icons/home.png"), true);
        this.source = source;
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);

        // The nextPage delivered with this first page becomes the screen's offset, which its
        // load-more button uses.
        app.server.loadVisitors(source, 0, new ListCallback() {
        @Override
        public void onPageLoaded(ArrayList data, int nextPage) {
            // The same source and owner are handed on so paging and entry taps stay tied to this
            // profile.
            view.openScreen(new LikesScreen(app, gameData, view, parent, LikesScreen.VISITORS, getSource(VisitorsButton.this), data, nextPage, getOwner(VisitorsButton.this)));
        }});
    }

    /**  @return  {@link #owner}  **/
    static IconCallback getOwner(VisitorsButton self) {
        return self.owner;
    }

    /**  @return  {@link #source}  **/
    static IconRequest getSource(VisitorsButton self) {
        return self.source;
    }
}
