/*
 * A menu item with a star icon that loads the top-likes list in one request and opens it as a
 * TOP_LIKES LikesScreen. No source profile or owner is passed. Entries on that screen therefore
 * have no owner, so tapping one opens the profile through the server.
 */
package likes;

import java.util.ArrayList;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.server.api.ListCallback;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class TopLikesButton extends TextImageWidget {
    /**
     * @param  list  see {@link ListDialog}
     **/
    public TopLikesButton(ListDialog list) {
        super(list, 440, 100, list.app.getString(R.string.top_likes), MiscUtils.loadAssetBitmap("icons/star.png"), true);
    }

    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);

        app.server.loadTopLikes(new ListCallback() {
        @Override
        public void onPageLoaded(ArrayList data, int nextPage) {
            view.openScreen(new LikesScreen(app, gameData, view, parent, LikesScreen.TOP_LIKES, null, data, nextPage, null));
        }});
    }
}
