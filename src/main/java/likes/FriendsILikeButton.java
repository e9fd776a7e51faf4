/*
 * A list row labelled with the friends-I-like text and the source profile's count. Tapping it
 * plays a click and requests the first page (offset 0) of friends the source profile likes. When
 * that page arrives it opens a LikesScreen of kind FRIENDS_I_LIKE with the page data and the next
 * page number. The static getters let the anonymous callback read the enclosing button's source
 * and owner.
 */
package likes;

import java.util.ArrayList;

import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.server.api.IconCallback;
import app.server.api.IconRequest;
import app.server.api.ListCallback;
import app.ui2.LabeledRow;
import app.ui2.ListDialog;

public class FriendsILikeButton extends LabeledRow {
    private IconRequest source;
    private IconCallback owner;

    /**
     * @param  list  see {@link ListDialog}
     * @param  source  profile whose liked friends are listed
     * @param  owner  passed on to the list entries
     **/
    public FriendsILikeButton(ListDialog list, IconRequest source, IconCallback owner) {
        super(list, list.app.getString(R.string.friends_i_like), source.count);
        this.source = source;
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);

        app.server.loadFriendsILike(source, 0, new ListCallback() {
        @Override
        public void onPageLoaded(ArrayList data, int nextPage) {
            // The screen gets the same source and owner, so its later load-more requests target
            // this profile and its entries report to the same owner.
            view.openScreen(new LikesScreen(app, gameData, view, parent, LikesScreen.FRIENDS_I_LIKE, getSource(FriendsILikeButton.this), data, nextPage, getOwner(FriendsILikeButton.this)));
        }});
    }

    /**  @return  {@link #owner}  **/
    static IconCallback getOwner(FriendsILikeButton self) {
        return self.owner;
    }

    /**  @return  {@link #source}  **/
    static IconRequest getSource(FriendsILikeButton self) {
        return self.source;
    }
}
