/*
 * A list row labelled with the friends-who-like-me text. Tapping it plays a click and requests the
 * first page (offset 0) of profiles that like the source profile. The returned page and next page
 * number open a LikesScreen of kind FRIENDS_WHO_LIKE_ME. The static getters give the anonymous
 * callback access to the enclosing button's source and owner.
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

public class FriendsWhoLikeMeButton extends LabeledRow {
    private IconRequest source;
    private IconCallback owner;

    /**
     * @param  list  see {@link ListDialog}
     * @param  source  profile whose admirers are listed
     * @param  owner  passed on to the list entries
     **/
    public FriendsWhoLikeMeButton(ListDialog list, IconRequest source, IconCallback owner) {
        // The row's number is taken from source.gameType.
        super(list, list.app.getString(R.string.friends_who_like_me), source.gameType);
        this.source = source;
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);

        app.server.loadFriendsWhoLikeMe(source, 0, new ListCallback() {
        @Override
        public void onPageLoaded(ArrayList data, int nextPage) {
            // Passing source and owner on lets the screen's load-more requests and its entries
            // keep working against this profile.
            view.openScreen(new LikesScreen(app, gameData, view, parent, LikesScreen.FRIENDS_WHO_LIKE_ME, getSource(FriendsWhoLikeMeButton.this), data, nextPage, getOwner(FriendsWhoLikeMeButton.this)));
        }});
    }

    /**  @return  {@link #owner}  **/
    static IconCallback getOwner(FriendsWhoLikeMeButton self) {
        return self.owner;
    }

    /**  @return  {@link #source}  **/
    static IconRequest getSource(FriendsWhoLikeMeButton self) {
        return self.source;
    }
}
